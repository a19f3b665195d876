/*
 * Wraps one page of the user's coupons as a state text and a list of CouponBean entries. Each is
 * stored as given, with no checks.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * A page of the user's coupons.
 */
public class MineCoupon {
    private String state;
    private List<CouponBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<CouponBean> getData() {
        return data;
    }

    public void setData(List<CouponBean> data) {
        this.data = data;
    }
}
