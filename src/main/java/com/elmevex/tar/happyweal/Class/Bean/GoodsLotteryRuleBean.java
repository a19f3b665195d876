/*
 * Carries lottery rule values for one goods item, stored as received, mostly as strings plus one
 * int schedule, each with accessors. Nothing here parses or checks the values, so counts and times
 * that need arithmetic must be converted by the caller.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class GoodsLotteryRuleBean implements Serializable {

    private String lottery_count;
    private String lottery_num;
    private String now_num;
    private String join_people;
    /**
     * schedule is the only int field, so it reads 0 when never set, while every String field here
     * reads null.
     */
    private int schedule;
    private String promote_count;
    private String lottery_time;
    private String take;
    private String tz;
    private String wfare;

    public String getLottery_time() {
        return lottery_time;
    }

    public void setLottery_time(String lottery_time) {
        this.lottery_time = lottery_time;
    }

    public String getLottery_count() {
        return lottery_count;
    }

    public void setLottery_count(String lottery_count) {
        this.lottery_count = lottery_count;
    }

    public String getLottery_num() {
        return lottery_num;
    }

    public void setLottery_num(String lottery_num) {
        this.lottery_num = lottery_num;
    }

    public String getNow_num() {
        return now_num;
    }

    public void setNow_num(String now_num) {
        this.now_num = now_num;
    }

    public String getJoin_people() {
        return join_people;
    }

    public void setJoin_people(String join_people) {
        this.join_people = join_people;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }



    public String getPromote_count() {
        return promote_count;
    }

    public void setPromote_count(String promote_count) {
        this.promote_count = promote_count;
    }

    /**
     * wfare has only a getter. Because the field is private, it can change only from inside the
     * class or through tools that write fields directly.
     */
    public String getWfare() {
        return wfare;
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

    /**
     * ps is declared last but acts like the other fields: private, null until setPs is called.
     */
    private String ps;
}
