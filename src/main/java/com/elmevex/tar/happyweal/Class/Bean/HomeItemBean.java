package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One entry of a home page section. Which fields are set depends on the section: a book has
 * name, img and try2; a NOW course title, small_num and thumb_img; a goods title, index_img,
 * count_price and goods_id; a news item title, auth, img and url.
 */
public class HomeItemBean {
    private String id;
    private String name;
    /**
     * A single path for a book, but a list of paths for a news item, so it is kept untyped.
     */
    private Object img;
    private String try2;
    private String title;
    private String small_num;
    /**
     * A full address, not a path.
     */
    private String thumb_img;
    private String index_img;
    private String count_price;
    private String auth;
    private String url;
    private String goods_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getImg() {
        return img;
    }

    public void setImg(Object img) {
        this.img = img;
    }

    public String getTry2() {
        return try2;
    }

    public void setTry2(String try2) {
        this.try2 = try2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmall_num() {
        return small_num;
    }

    public void setSmall_num(String small_num) {
        this.small_num = small_num;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getCount_price() {
        return count_price;
    }

    public void setCount_price(String count_price) {
        this.count_price = count_price;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
