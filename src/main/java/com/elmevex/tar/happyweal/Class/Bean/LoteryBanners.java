package com.elmevex.tar.happyweal.Class.Bean;

/**
 * imageurl is relative to the site root.
 */
public class LoteryBanners {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
