/*
 * Serializable record of sixteen string fields, each stored and returned unchanged by a getter and
 * setter pair, plus a toString that prints every field. Nothing here parses or checks a value, so
 * fields named for ids, counts, days and times stay text, and any number or date handling falls to
 * the caller. All fields start out null, and each setter accepts null or an empty string as given.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class CouponBean implements Serializable{
    /**
     * Every field is a String, even where the name suggests a number or a time; compared as text,
     * "10" sorts before "9", so parse before comparing.
     */
    private String id;
    private String uid;
    private String name;
    private String inviteid;
    private String invitename;
    private String typeid;
    private String useorder;
    private String description;
    private String quantity;
    private String status;
    private String addtime;
    private String gettime;
    private String validityday;
    private String books;
    private String validitytime;
    private String usetime;

    @Override
    public String toString() {
        // Each field is printed as name='value' in declaration order, joined by commas. A null
        // field prints the text null between the quotes, so an unset field and one holding the
        // word null look the same. With only id set to 5, the output starts CouponBean{id='5',
        // uid='null', and the remaining fourteen fields follow.
        return "CouponBean{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", inviteid='" + inviteid + '\'' +
                ", invitename='" + invitename + '\'' +
                ", typeid='" + typeid + '\'' +
                ", useorder='" + useorder + '\'' +
                ", description='" + description + '\'' +
                ", quantity='" + quantity + '\'' +
                ", status='" + status + '\'' +
                ", addtime='" + addtime + '\'' +
                ", gettime='" + gettime + '\'' +
                ", validityday='" + validityday + '\'' +
                ", books='" + books + '\'' +
                ", validitytime='" + validitytime + '\'' +
                ", usetime='" + usetime + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInviteid() {
        return inviteid;
    }

    public void setInviteid(String inviteid) {
        this.inviteid = inviteid;
    }

    public String getInvitename() {
        return invitename;
    }

    public void setInvitename(String invitename) {
        this.invitename = invitename;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getUseorder() {
        return useorder;
    }

    public void setUseorder(String useorder) {
        this.useorder = useorder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }

    public String getValidityday() {
        return validityday;
    }

    public void setValidityday(String validityday) {
        this.validityday = validityday;
    }

    public String getBooks() {
        return books;
    }

    public void setBooks(String books) {
        this.books = books;
    }

    public String getValiditytime() {
        return validitytime;
    }

    public void setValiditytime(String validitytime) {
        this.validitytime = validitytime;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }
}
