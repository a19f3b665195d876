/*
 * Carries four count values as strings, each a public field with a getter and setter. Values are
 * stored as received and not parsed, so any arithmetic needs a conversion by the caller, and every
 * field is null until set.
 */
package com.elmevex.tar.happyweal.Class.Bean;

public class WealInfoBean {
    public String getPower_count() {
        return power_count;
    }

    public void setPower_count(String power_count) {
        this.power_count = power_count;
    }

    public String power_count;//所有用户的算力数量

    public String getYestoday_count() {
        return yestoday_count;
    }

    public void setYestoday_count(String yestoday_count) {
        this.yestoday_count = yestoday_count;
    }

    public String yestoday_count;//昨日

    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String all_count;//已发放

    public String getMy_top_num() {
        return my_top_num;
    }

    public void setMy_top_num(String my_top_num) {
        this.my_top_num = my_top_num;
    }

    public String my_top_num;//我的排行
}
