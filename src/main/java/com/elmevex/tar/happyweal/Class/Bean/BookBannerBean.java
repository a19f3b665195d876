package com.elmevex.tar.happyweal.Class.Bean;

/**
 * imageurl is relative to the site root. A banner with an empty linkurl opens the book bookid
 * instead of a web page.
 */
public class BookBannerBean {
    private String imageurl;
    private String linkurl;
    private String bookid;
    private String title;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
