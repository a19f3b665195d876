package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One raffle the user joined. statusDesc is not in the reply: setStatus derives it, so the list
 * calls setStatus(getStatus()) on a freshly parsed bean before showing the text.
 */
public class MyGoodsLotteryBean {
    private String goods_id;
    private String index_img;
    private String title;
    private String lucky_count;
    private String rank;
    /**
     * 2 means friends' help is still needed, so the row offers the fetch-code button and opens
     * the invite screen. 7 hides the rank.
     */
    private int status;
    private String statusDesc;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLucky_count() {
        return lucky_count;
    }

    public void setLucky_count(String lucky_count) {
        this.lucky_count = lucky_count;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the status and sets statusDesc to its text: 1 waiting for the draw, 2 waiting for
     * friends' help, 3 won, 4 not won, 7 ended. Any other value gives an empty text.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 1:
                statusDesc = "待开奖";
                break;
            case 2:
                statusDesc = "待助力";
                break;
            case 3:
                statusDesc = "已中奖";
                break;
            case 4:
                statusDesc = "未中奖";
                break;
            case 7:
                statusDesc = "已结束";
                break;
            default:
                statusDesc = "";
                break;
        }
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
