package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * News categories and news pages share this reply. Unlike the other replies its state is a
 * number, and 0 means success.
 */
public class Advice {
    private int state;
    private List<AdviceTitle> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<AdviceTitle> getData() {
        return data;
    }

    public void setData(List<AdviceTitle> data) {
        this.data = data;
    }
}
