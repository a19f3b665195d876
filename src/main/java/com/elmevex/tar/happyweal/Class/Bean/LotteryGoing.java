package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The current lottery issue. data is a single object, not a list.
 */
public class LotteryGoing {
    private String state;
    private String msg;
    private LotteryGoingdata data;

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

    public LotteryGoingdata getData() {
        return data;
    }

    public void setData(LotteryGoingdata data) {
        this.data = data;
    }
}
