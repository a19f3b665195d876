/*
 * Gson reply listing the replies to one comment. Each entry reuses BookComtDetailBean, the same
 * shape BookComtDetail uses for the comment itself.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * The replies to one comment.
 */
public class ComtsComt {
    private String state;
    private List<BookComtDetailBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<BookComtDetailBean> getData() {
        return data;
    }

    public void setData(List<BookComtDetailBean> data) {
        this.data = data;
    }
}
