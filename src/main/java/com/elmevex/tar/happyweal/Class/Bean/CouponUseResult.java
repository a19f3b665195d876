package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The {state, msg} reply of redeeming a code or using a coupon on a book.
 */
public class CouponUseResult {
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
