/*
 * Gson reply for one comment: state as text and data as a single BookComtDetailBean rather than a
 * list, null when the key is absent.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One comment, opened from a book's comment list.
 */
public class BookComtDetail {
    private String state;
    private BookComtDetailBean data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BookComtDetailBean getData() {
        return data;
    }

    public void setData(BookComtDetailBean data) {
        this.data = data;
    }
}
