/*
 * Gson reply for one book's detail: text state and a single BooksDetail in data, which is
 * Serializable and so can travel in Intents.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The detail of one book.
 */
public class BookDetaBean {
    private String state;
    private BooksDetail data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BooksDetail getData() {
        return data;
    }

    public void setData(BooksDetail data) {
        this.data = data;
    }
}
