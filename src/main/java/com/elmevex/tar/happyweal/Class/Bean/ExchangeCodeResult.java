/*
 * Wraps the redeemed-code reply as a state text and a list of ExchangeCodeHistoryInfo entries.
 * Neither is checked, so data can be null or empty.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * The codes the user has redeemed.
 */
public class ExchangeCodeResult {
    private String state;
    private List<ExchangeCodeHistoryInfo> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ExchangeCodeHistoryInfo> getData() {
        return data;
    }

    public void setData(List<ExchangeCodeHistoryInfo> data) {
        this.data = data;
    }
}
