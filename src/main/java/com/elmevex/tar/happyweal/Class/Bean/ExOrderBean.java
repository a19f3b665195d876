package com.elmevex.tar.happyweal.Class.Bean;

/**
 * A user's order, in the order list and on the pay screen. money and fare are amounts as
 * text.
 */
public class ExOrderBean {
    private String id;
    private String order_num;
    private String goods_id;
    private String shop_id;
    private String title;
    /**
     * The shop's name.
     */
    private String name;
    private String index_img;
    private String spe_name;
    private String createtime;
    private String delivery_name;
    private String delivery_num;
    private String price;
    private String group_price;
    private String count_price;
    private String money;
    private String fare;
    /**
     * "1" group buy, "2" free claim with diamonds, "3" bought alone, "4" raffle.
     */
    private String buy_way;
    /**
     * A whole number as text, 0 to 6; see getStatusName.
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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getSpe_name() {
        return spe_name;
    }

    public void setSpe_name(String spe_name) {
        this.spe_name = spe_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getBuy_way() {
        return buy_way;
    }

    public void setBuy_way(String buy_way) {
        this.buy_way = buy_way;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * buy_way as a number: 1 for a group buy, 2 for a free claim with diamonds, 3 for a goods bought
     * alone and 4 for a raffle.
     */
    public int getBuyType() {
        return Integer.parseInt(buy_way);
    }

    /**
     * The text for status: 0 to pay, 1 waiting for the group to fill, 2 to ship, 3 shipped, 4 to
     * comment, 5 done, 6 refunded. These are the states the order list's tabs and row buttons
     * follow.
     */
    public String getStatusName() {
        switch (status) {
            case "0":
                return "待付款";
            case "1":
                return "待成团";
            case "2":
                return "待发货";
            case "3":
                return "待收货";
            case "4":
                return "待评价";
            case "5":
                return "已完成";
            case "6":
                return "已退款";
            default:
                return "";
        }
    }
}
