/*
 * Pairs an int img with a textname string, with getters, setters and a toString that prints img
 * unquoted and textname in quotes.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class MeGridviewData implements Serializable{
    @Override
    public String toString() {
        return "MeGridviewData{" +
                "img=" + img +
                ", textname='" + textname + '\'' +
                '}';
    }

    /**
     * Unlike the String img in GoingLottery, this img is an int and defaults to 0.
     */
    private int img;
    private String textname;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTextname() {
        return textname;
    }

    public void setTextname(String textname) {
        this.textname = textname;
    }
}
