package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The reply of liking a comment or collecting a book. For a collection data is "1" when the
 * book is now collected and "0" when it no longer is.
 */
public class ZanBean {
    private String state;
    private String data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
