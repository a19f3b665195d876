/*
 * Holds the raffle goods shown on the invite screen, together with the user's rank. Every field is
 * text, counts and prices included. A reader that needs numbers must parse them and handle null or
 * non-numeric text itself, because nothing here converts or checks a value.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The raffle goods on the invite screen, with the user's rank.
 */
public class ShopLotteryInviteGoodsInfo {
    private String title;
    /**
     * People needed for the draw, as text holding a whole number.
     */
    private String lottery_num;
    /**
     * People who have joined, as text holding a whole number.
     */
    private String now_num;
    /**
     * lottery_time is kept as text and is not parsed here.
     */
    private String lottery_time;
    /**
     * count_price and price are separate texts, and nothing here relates one to the other.
     */
    private String count_price;
    private String price;
    /**
     * promote_count is text as well, so it has to be parsed before any sum.
     */
    private String promote_count;
    private String index_img;
    /**
     * rank is text. Compared as strings, "10" comes before "9", so it must be parsed before
     * ordering.
     */
    private String rank;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLottery_num() {
        return lottery_num;
    }

    public void setLottery_num(String lottery_num) {
        this.lottery_num = lottery_num;
    }

    public String getNow_num() {
        return now_num;
    }

    public void setNow_num(String now_num) {
        this.now_num = now_num;
    }

    public String getLottery_time() {
        return lottery_time;
    }

    public void setLottery_time(String lottery_time) {
        this.lottery_time = lottery_time;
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

    public String getPromote_count() {
        return promote_count;
    }

    public void setPromote_count(String promote_count) {
        this.promote_count = promote_count;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
