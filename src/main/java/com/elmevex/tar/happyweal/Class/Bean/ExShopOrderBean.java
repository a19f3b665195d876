/*
 * One row of a shop's order list, filled by Gson: id, order number, pay time and status, all as
 * text.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One order in a shop's order list.
 */
public class ExShopOrderBean {
    private String id;
    private String order_num;
    private String paytime;
    /**
     * "2" means the order waits to be shipped.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    /**
     * Test for "2" with equals. This class does not tell the other values apart.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
