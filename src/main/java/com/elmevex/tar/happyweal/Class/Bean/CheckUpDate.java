/*
 * Gson reply of the version check: text state and msg, with data as one CheckUpDateBean whose
 * update flag, description and APK path decide whether a download is offered.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The reply of the version check.
 */
public class CheckUpDate {
    private String state;
    private String msg;
    private CheckUpDateBean data;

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

    /**
     * Null when the reply lacks data, so check it before reading update.
     */
    public CheckUpDateBean getData() {
        return data;
    }

    public void setData(CheckUpDateBean data) {
        this.data = data;
    }
}
