/*
 * Wraps the free lottery banner reply as state and msg texts and a list of LoteryBanners. Each
 * banner has one imageurl that is relative to the site root.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * The banners of the free lottery page.
 */
public class LotteryBanner {
    private String state;
    private String msg;
    /**
     * Stored as given, so it can be null or empty.
     */
    private List<LoteryBanners> data;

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

    public List<LoteryBanners> getData() {
        return data;
    }

    public void setData(List<LoteryBanners> data) {
        this.data = data;
    }
}
