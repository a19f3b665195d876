package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The {state, msg} reply of claiming a lottery number and of posting a book comment.
 */
public class AddLotery {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
