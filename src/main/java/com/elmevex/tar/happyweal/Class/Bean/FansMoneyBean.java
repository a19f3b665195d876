/*
 * Holds two money strings and a list of WithdrawHistoryBean entries. Unlike the other beans here
 * it does not implement Serializable, and its fields are public as well as reachable through
 * getters and setters.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

public class FansMoneyBean {
    /**
     * total_money           : 0.00          //提现总额
     * last_money           : 0.00          //累计佣金
     */
    public String total_money;
    /**
     * Both money fields stay text such as 0.00, so sums or comparisons need a decimal parse first.
     */
    public String last_money;
    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getLast_money() {
        return last_money;
    }

    public void setLast_money(String last_money) {
        this.last_money = last_money;
    }

    public List<WithdrawHistoryBean> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<WithdrawHistoryBean> pay_list) {
        this.pay_list = pay_list;
    }

    /**
     * pay_list       : [{"real_money":"1"，"name":"sdf","account":"1234","time":"111"},{"real_money":"123"，
     * "name":"sdfddd","account":"12d34","time":"1112"}]    //提现明细
     */
    public List<WithdrawHistoryBean> pay_list;
}
