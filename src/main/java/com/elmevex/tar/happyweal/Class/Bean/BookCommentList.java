package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * A page of comments on a book, or of the user's own comments.
 */
public class BookCommentList {
    private String state;
    private List<BookCommentBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<BookCommentBean> getData() {
        return data;
    }

    public void setData(List<BookCommentBean> data) {
        this.data = data;
    }
}
