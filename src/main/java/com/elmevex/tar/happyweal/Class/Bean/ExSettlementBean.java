/*
 * Serializable holder of a list of ExShopOrderDetail entries and two float totals, all set and
 * read through plain getters and setters.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;
import java.util.List;

public class ExSettlementBean implements Serializable {
    private List<ExShopOrderDetail> list;

    /**
     * Both floats start at 0f rather than null, so an unset total reads as zero; a float keeps
     * only about seven significant digits.
     */
    private float fenrun = 0f;
    private float total_money = 0f;

    public List<ExShopOrderDetail> getList() {
        return list;
    }

    public void setList(List<ExShopOrderDetail> list) {
        this.list = list;
    }

    public float getFenrun() {
        return fenrun;
    }

    public void setFenrun(float fenrun) {
        this.fenrun = fenrun;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }
}
