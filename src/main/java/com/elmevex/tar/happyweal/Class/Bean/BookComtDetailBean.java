/*
 * The fields of a comment as the detail page shows them, reused for each reply in ComtsComt. It
 * has no id, so the comment's id must come from elsewhere, such as BookCommentBean.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One comment as the detail page shows it, and one reply to it.
 */
public class BookComtDetailBean {
    private String uname;
    private String content;
    private String zan;
    private String re_count;
    /**
     * 1 when the current user already liked the comment.
     */
    private int ifzan;
    private String createtime;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Kept as text like the list's zan, so it must be parsed before any arithmetic.
     */
    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getRe_count() {
        return re_count;
    }

    public void setRe_count(String re_count) {
        this.re_count = re_count;
    }

    /**
     * Compare with 1. A missing key leaves the int at 0, the same as not liked.
     */
    public int getIfzan() {
        return ifzan;
    }

    public void setIfzan(int ifzan) {
        this.ifzan = ifzan;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
