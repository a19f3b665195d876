package com.elmevex.tar.happyweal.Class.Bean;

/**
 * A reply whose state is a number rather than a string, so it is compared with == 1.
 */
public class CommonBean2 {
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
