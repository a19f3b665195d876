/*
 * Holds one shop's details: identity and contact texts, two lists of image paths and two counts.
 * It implements Serializable and travels inside EXGoodsDetail, so each non-transient field must be
 * serializable for an Intent to carry it. The Strings and ints always are. The two lists are
 * serializable only when the List implementation set into them is.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop. Serializable, because EXGoodsDetail holds one and travels in Intents.
 */
public class ShopDetailBean implements Serializable {
    /**
     * All text fields start as null until they are set.
     */
    private String shop_id;
    private String name;
    private String logo;
    private String address;
    /**
     * phone and open_time are free text, and nothing here checks their format.
     */
    private String phone;
    private String open_time;
    private String detail;
    /**
     * Paths of the shop's photos.
     */
    private List<String> shop_img;
    /**
     * Paths of the shop's licence images.
     */
    private List<String> zizhi;
    /**
     * group_count and goods_count are ints, so an unset count reads as 0 rather than null, unlike
     * the String fields.
     */
    private int group_count;
    /**
     * Stored as given, so nothing stops a negative value.
     */
    private int goods_count;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getShop_img() {
        return shop_img;
    }

    public void setShop_img(List<String> shop_img) {
        this.shop_img = shop_img;
    }

    public List<String> getZizhi() {
        return zizhi;
    }

    public void setZizhi(List<String> zizhi) {
        this.zizhi = zizhi;
    }

    public int getGroup_count() {
        return group_count;
    }

    public void setGroup_count(int group_count) {
        this.group_count = group_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }
}
