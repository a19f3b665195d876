package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One row of money history. The wallet's income and expense history and the dividend withdrawals
 * (FansMoneyBean.pay_list) both parse into it. A withdrawal carries its amount as real_money and
 * no revenue, so getMoney falls back to real_money and revenue starts as "-", money out.
 */
public class WithdrawHistoryBean {
    private String money;
    private String real_money;
    /**
     * The sign shown before the amount: "+" for money in, "-" for money out.
     */
    private String revenue = "-";
    private String time;

    public String getMoney() {
        return money != null ? money : real_money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The ARGB colour of the amount: red for money in, dark grey for money out.
     */
    public int getMoneyColor() {
        return "+".equals(revenue) ? 0xFFFF5A3C : 0xFF333333;
    }
}
