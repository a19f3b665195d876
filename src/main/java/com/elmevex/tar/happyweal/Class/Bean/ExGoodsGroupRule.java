/*
 * Serializable holder of nine string settings and an int total, each with a plain getter and
 * setter; getWfare is the one getter that alters what it returns.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class ExGoodsGroupRule implements Serializable {
    /**
     * Named like EXGoodsDetail's fields but kept as unparsed text; no getter here checks that it
     * holds a number.
     */
    private String people_max;
    private String group_price;
    private String price;
    private String end_hour;
    private String user_limit;
    private String wfare;
    private String take;
    private String tz;
    private String ps;
    /**
     * Starts at 0 and, being an int, can never be null, unlike the string fields beside it.
     */
    private int total = 0;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPeople_max() {
        return people_max;
    }

    public void setPeople_max(String people_max) {
        this.people_max = people_max;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUser_limit() {
        return user_limit;
    }

    public void setUser_limit(String user_limit) {
        this.user_limit = user_limit;
    }

    public String getEnd_hour() {
        return end_hour;
    }

    public void setEnd_hour(String end_hour) {
        this.end_hour = end_hour;
    }

    public String getWfare() {
        // Only null becomes "0"; an empty string is returned as "", unlike EXGoodsDetail.getTotal,
        // which also treats empty as missing. Callers that parse the result as a number still have
        // to handle "".
        if(wfare==null){
            return "0";
        }
        return wfare;
    }

    public void setWfare(String wfare) {
        this.wfare = wfare;
    }

    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }
}
