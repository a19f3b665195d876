/*
 * One comment in a book's comment list or in the user's own comments, filled by Gson from reply
 * keys of the same names. Counts and times stay text as sent, and only ifzan is a number.
 */
package com.elmevex.tar.happyweal.Class.Bean;

public class BookCommentBean {
    /**
     * BookComtDetailBean has no id field, so a row of this list is where a comment's id is kept.
     */
    private String id;
    private String uname;
    /**
     * The like count as text, shown as is and counted up by one after a like.
     */
    private String zan;
    private String content;
    /**
     * 1 when the current user already liked the comment.
     */
    private int ifzan;
    private String re_count;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * The count is text, so counting it up by one means parsing it first, and a null or
     * non-numeric value fails at that parse.
     */
    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Compare with 1. A missing key leaves the int at 0, which reads as not liked.
     */
    public int getIfzan() {
        return ifzan;
    }

    public void setIfzan(int ifzan) {
        this.ifzan = ifzan;
    }

    public String getRe_count() {
        return re_count;
    }

    public void setRe_count(String re_count) {
        this.re_count = re_count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
