/*
 * Wraps the reply for bought or collected books as a state text and a list of PaidBookBean
 * entries. The list may be null.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * The books the user bought or collected.
 */
public class PaidBook {
    private String state;
    private List<PaidBookBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<PaidBookBean> getData() {
        return data;
    }

    public void setData(List<PaidBookBean> data) {
        this.data = data;
    }
}
