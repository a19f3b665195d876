/*
 * Holds three money amounts as strings with getter and setter pairs, and all three start at "0".
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class MyProfitBean implements Serializable{
    /**
     * Because of these initial values, a new instance reports "0" instead of null. The setters
     * still accept null, and the getters then return null.
     */
    private String total_money="0";
    private String today_money="0";
    private String last_money="0";

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getToday_money() {
        return today_money;
    }

    public void setToday_money(String today_money) {
        this.today_money = today_money;
    }

    public String getLast_money() {
        return last_money;
    }

    public void setLast_money(String last_money) {
        this.last_money = last_money;
    }
}
