/*
 * Holds one lottery entry as string fields plus a boolean selection flag, with a getter and setter
 * for each and a toString that prints them all. LotteryGoingdata keeps a List of these objects.
 * Implementing Serializable lets instances be written with Java serialization. That also needs
 * every field to be serializable, and the String and boolean fields here are.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class GoingLottery implements Serializable{
    @Override
    public String toString() {
        // String values are wrapped in single quotes but isChoose is printed bare. A field that
        // was never set prints as null, e.g. img='null'.
        return "GoingLottery{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", issue='" + issue + '\'' +
                ", num='" + num + '\'' +
                ", img='" + img + '\'' +
                ", starttime='" + starttime + '\'' +
                ", opentime='" + opentime + '\'' +
                ", addtime='" + addtime + '\'' +
                ", win_level='" + win_level + '\'' +
                ", send='" + send + '\'' +
                ", send_time='" + send_time + '\'' +
                ", lotterynum='" + lotterynum + '\'' +
                ", lotterytime='" + lotterytime + '\'' +
                ", last='" + last + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }

    /**
     * Like the other String fields, these default to null until their setters run.
     */
    private String lotterynum;
    private String lotterytime;
    private String last;
    /**
     * Being a primitive, isChoose starts as false on construction. No other field or method here
     * changes it, so only setChoose does.
     */
    private boolean isChoose;

    /**
     * Together with setChoose this follows the JavaBean boolean pattern, so JavaBean introspection
     * sees a property named "choose", not "isChoose".
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Fields may be declared after the methods that use them. Declaration order has no effect on
     * access or on what toString prints.
     */
    private String img;



    private String num;
    private String addtime;
    private String id;
    private String uid;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getWin_level() {
        return win_level;
    }

    public void setWin_level(String win_level) {
        this.win_level = win_level;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    private String issue;



    private String starttime;
    private String opentime;

    private String win_level;
    private String send;
    private String send_time;

    public String getLotterynum() {
        return lotterynum;
    }

    public void setLotterynum(String lotterynum) {
        this.lotterynum = lotterynum;
    }

    public String getLotterytime() {
        return lotterytime;
    }

    public void setLotterytime(String lotterytime) {
        this.lotterytime = lotterytime;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
