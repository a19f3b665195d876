/*
 * One open group of a group-buy goods, filled by Gson: the goods and group it belongs to, the
 * starter's icon and nickname, how many more people it needs and when it ends.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * An open group of a group-buy goods.
 */
public class ExGroupBuyBean {
    private String goods_id;
    private String group_id;
    private String icon;
    private String nickname;
    /**
     * How many more people the group needs.
     */
    private int last;
    /**
     * Kept as text as sent, so any countdown must parse it first.
     */
    private String end_time;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * An int, so a missing key reads as 0, the same as a group that needs no more people.
     */
    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
