/*
 * Pairs a book id and a duration text with the BooksDetail that carries the book's name, author
 * and cover. The id is stored apart from bookInfo.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * A bought or collected book. bookInfo carries its name, author and cover.
 */
public class PaidBookBean {
    private String bookid;
    /**
     * Kept as text and never parsed here.
     */
    private String duration;
    private BooksDetail bookInfo;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public BooksDetail getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BooksDetail bookInfo) {
        this.bookInfo = bookInfo;
    }
}
