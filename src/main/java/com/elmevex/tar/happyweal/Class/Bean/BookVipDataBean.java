/*
 * Gson reply for the VIP card: text state, a msg string and data as one BookVipBean, which holds
 * the card's image and price.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The VIP membership card: its image and price.
 */
public class BookVipDataBean {
    private String state;
    private String msg;
    /**
     * Gson leaves this null when the reply omits data, so check it before reading the card.
     */
    private BookVipBean data;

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

    public BookVipBean getData() {
        return data;
    }

    public void setData(BookVipBean data) {
        this.data = data;
    }
}
