package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * A list of books: the recommended grid, new books, search results and coupon books.
 */
public class BookBean {
    private String state;
    private List<BooksDetail> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<BooksDetail> getData() {
        return data;
    }

    public void setData(List<BooksDetail> data) {
        this.data = data;
    }
}
