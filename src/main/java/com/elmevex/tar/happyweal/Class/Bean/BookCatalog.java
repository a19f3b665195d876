/*
 * Gson reply with one book's chapters: state as text and data as a list of BookCatalogBean, each
 * chapter Serializable so the list can be passed on whole.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * The chapters of one book.
 */
public class BookCatalog {
    private String state;
    /**
     * Gson leaves this null when the reply has no data key.
     */
    private List<BookCatalogBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<BookCatalogBean> getData() {
        return data;
    }

    public void setData(List<BookCatalogBean> data) {
        this.data = data;
    }
}
