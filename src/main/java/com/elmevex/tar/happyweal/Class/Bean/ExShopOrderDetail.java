/*
 * An order with its buyer, goods, amounts, payment, delivery and settlement fields, filled by Gson
 * from the reply keys. The same class serves the order detail, refund and settlement screens and
 * each settled entry, so any one reply fills only some fields and leaves the rest null. Field
 * names are the JSON keys, so renaming one stops it from being filled. Because ExSettlementBean
 * keeps a list of these and the class is Serializable, every field must stay serializable; all are
 * String now.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

/**
 * An order as the order detail, refund and settlement screens show it, and a settlement in
 * the settled list. Every value is text. Serializable, because ExSettlementBean holds a list of
 * them.
 */
public class ExShopOrderDetail implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
     * removing or renaming any member changes it, and a copy serialized with the older shape then
     * throws InvalidClassException when read.
     */
    private String id;
    private String order_num;
    /**
     * shop_order_num is a separate key from order_num, and nothing here links one to the other or
     * derives one from the other.
     */
    private String shop_order_num;
    private String name;
    private String mobile;
    private String area;
    private String address;
    private String title;
    private String spe_name;
    private String count;
    /**
     * Amounts and count stay strings as sent. Any sum, such as money plus fare, needs parsing
     * first, and a null or non-numeric value fails at that parse, not here.
     */
    private String money;
    private String real_money;
    private String fare;
    private String pay_way;
    private String get_way;
    /**
     * get_way_desc arrives as its own key next to get_way, and this class does not keep the two in
     * step.
     */
    private String get_way_desc;
    /**
     * An order fills createtime while a settlement fills create_time, so a screen that shows both
     * kinds must read whichever one is non-null.
     */
    private String createtime;
    /**
     * Creation time of a settlement, which uses this key rather than createtime.
     */
    private String create_time;
    private String paytime;
    /**
     * delivery_name and delivery_num may be absent from a reply, in which case Gson leaves them
     * null.
     */
    private String delivery_name;
    private String delivery_num;
    private String index_img;
    /**
     * Same key as ExOrderBean.buy_way, whose comment lists the values. Here it stays text and
     * there is no getBuyType, so compare with equals.
     */
    private String buy_way;
    /**
     * group_price, count_price and price are kept side by side, and the class does not choose
     * among them.
     */
    private String group_price;
    private String count_price;
    private String price;
    private String fenrun;
    private String shop_order_money;
    /**
     * For a settlement, "0" means not paid out yet.
     */
    private String status;
    private String reason;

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

    public String getShop_order_num() {
        return shop_order_num;
    }

    public void setShop_order_num(String shop_order_num) {
        this.shop_order_num = shop_order_num;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpe_name() {
        return spe_name;
    }

    public void setSpe_name(String spe_name) {
        this.spe_name = spe_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMoney() {
        return money;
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

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getGet_way() {
        return get_way;
    }

    public void setGet_way(String get_way) {
        this.get_way = get_way;
    }

    public String getGet_way_desc() {
        return get_way_desc;
    }

    public void setGet_way_desc(String get_way_desc) {
        this.get_way_desc = get_way_desc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public String getDelivery_num() {
        return delivery_num;
    }

    public void setDelivery_num(String delivery_num) {
        this.delivery_num = delivery_num;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getBuy_way() {
        return buy_way;
    }

    public void setBuy_way(String buy_way) {
        this.buy_way = buy_way;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getCount_price() {
        return count_price;
    }

    public void setCount_price(String count_price) {
        this.count_price = count_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFenrun() {
        return fenrun;
    }

    public void setFenrun(String fenrun) {
        this.fenrun = fenrun;
    }

    public String getShop_order_money() {
        return shop_order_money;
    }

    public void setShop_order_money(String shop_order_money) {
        this.shop_order_money = shop_order_money;
    }

    /**
     * Compare the text with "0" using equals. What other values mean depends on which reply filled
     * the bean.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
