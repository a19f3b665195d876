/*
 * Describes one size or spec option of a goods item: its id and name, a selection flag, stock, and
 * three price strings. Two of the price getters turn null into "".
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class GoodsSizeBean implements Serializable {

    /**
     * spe_id starts as "0", so a new instance reports "0" until a setter replaces it.
     */
    private String spe_id = "0";
    private String spe_name;

    /**
     * This is a boxed Boolean that starts at false. If setSelected(null) is called, getSelected
     * returns null, and unboxing that in a condition throws NullPointerException.
     */
    private Boolean isSelected = false;
    private String price;
    private String stock;
    private String group_price;
    private String count_price;

    public String getSpe_id() {
        return spe_id;
    }

    public void setSpe_id(String spe_id) {
        this.spe_id = spe_id;
    }

    public String getSpe_name() {
        return spe_name;
    }

    public void setSpe_name(String spe_name) {
        this.spe_name = spe_name;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Returns "" instead of null so callers can concatenate it or test its length without a null
     * check. An explicit setGroup_price(null) also reads back as "".
     */
    public String getGroup_price() {
        if(group_price==null){
            return "";
        }
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    /**
     * Applies the same null-to-"" rule as getGroup_price. price and stock have no such guard and
     * return null when unset.
     */
    public String getCount_price() {
        if(count_price==null){
            return "";
        }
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
}
