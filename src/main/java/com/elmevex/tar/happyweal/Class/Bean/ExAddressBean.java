/*
 * A delivery address as the server sends it, filled by Gson by field name. Because it is
 * Serializable so that it can pass whole through an Intent extra, every field must stay
 * serializable; all are String now.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

/**
 * A delivery address. Serializable, because the address picker hands it back in an Intent.
 */
public class ExAddressBean implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String area;
    private String address;
    /**
     * "1" marks the default address.
     */
    private String deft;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * deft is a String, so test for "1" with equals, not ==. A null value means the address is not
     * marked as default.
     */
    public String getDeft() {
        return deft;
    }

    public void setDeft(String deft) {
        this.deft = deft;
    }
}
