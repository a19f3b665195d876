/*
 * Serializable holder of a start time string, an int invite_count and five more strings, each with
 * a plain getter and setter that store and return values unchanged, with no defaults beyond null
 * and 0.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class ExGoodsZuanRule implements Serializable {

    /**
     * starttime : 2018-12-04 0:00:00
     * invite_count : 3
     * limit : 21
     */
    private String starttime;
    /**
     * An int, so it reads as 0 until set, while limit beside it stays text even though the sample
     * above shows a number.
     */
    private int invite_count;
    private String limit;
    private String wfare;
    private String take;
    private String tz;
    private String ps;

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

    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

    /**
     * Returns null when unset, whereas ExGoodsGroupRule.getWfare answers "0" in that case.
     */
    public String getWfare() {
        return wfare;
    }

    public void setWfare(String wfare) {
        this.wfare = wfare;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
