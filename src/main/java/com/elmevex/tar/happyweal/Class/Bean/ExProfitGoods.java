/*
 * Serializable holder of eight string fields for one entry shaped like the sample line above, each
 * with a plain getter and setter. Nothing parses the text, so the sample's fenrun with a decimal
 * point and its numeric up_time stay strings.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

//{"id":"16","title":"sssssssss","name":"333333","fenrun":"26.4","up_time":"1545190898","count":"4"}
public class ExProfitGoods implements Serializable{
    /**
     * Declared apart from the other fields but treated the same way: null until set and returned
     * unchanged.
     */
    private String index_img;

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    private String id;
    private String title;
    private String name;
    /**
     * Held as text, and the sample gives it with a decimal point, so reading it as a number needs
     * a decimal parse, not Integer.parseInt.
     */
    private String fenrun;
    private String up_time;
    private String count;
    private String group_price;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getFenrun() {
        return fenrun;
    }

    public void setFenrun(String fenrun) {
        this.fenrun = fenrun;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }
}
