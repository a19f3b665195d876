package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * A book. img is a path relative to the site root. Serializable, because it travels in
 * Intents; DataManager also stores the playing book as JSON.
 */
public class BooksDetail implements Serializable {
    private String id;
    private String name;
    private String img;
    private String auth;
    private String info;
    /**
     * The book's introduction as HTML.
     */
    private String content;
    private String trys;
    private String tastes;
    /**
     * "1" when the user bought the book, "0" when not.
     */
    private String ifOrder;
    /**
     * "1" when the user collected the book.
     */
    private String ifFav;
    private String duration;
    /**
     * catalogList and playingIndex are not in the reply: the player keeps the chapters
     * being played and the current one here, and the bean is stored as the playing book.
     */
    private List<BookCatalogBean> catalogList;
    private int playingIndex;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTrys() {
        return trys;
    }

    public void setTrys(String trys) {
        this.trys = trys;
    }

    public String getTastes() {
        return tastes;
    }

    public void setTastes(String tastes) {
        this.tastes = tastes;
    }

    public String getIfOrder() {
        return ifOrder;
    }

    public void setIfOrder(String ifOrder) {
        this.ifOrder = ifOrder;
    }

    public String getIfFav() {
        return ifFav;
    }

    public void setIfFav(String ifFav) {
        this.ifFav = ifFav;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<BookCatalogBean> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<BookCatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }
}
