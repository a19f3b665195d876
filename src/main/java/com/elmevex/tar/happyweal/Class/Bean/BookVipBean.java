/*
 * Serializable holder of two strings, vipimg and vipprice, each stored and returned unchanged by
 * its setter and getter; both start out null and nothing is checked or parsed.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class BookVipBean implements Serializable{
    private String vipimg;
    private String vipprice;

    public String getVipimg() {
        return vipimg;
    }

    public void setVipimg(String vipimg) {
        this.vipimg = vipimg;
    }

    public String getVipprice() {
        return vipprice;
    }

    public void setVipprice(String vipprice) {
        this.vipprice = vipprice;
    }
}
