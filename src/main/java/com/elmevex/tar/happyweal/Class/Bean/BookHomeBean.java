package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * The banners of a poster list (books home, shop home, group buys, raffles).
 */
public class BookHomeBean {
    private String state;
    private List<BookBannerBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<BookBannerBean> getData() {
        return data;
    }

    public void setData(List<BookBannerBean> data) {
        this.data = data;
    }
}
