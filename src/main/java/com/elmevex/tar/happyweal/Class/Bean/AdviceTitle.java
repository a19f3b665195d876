package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One news category (cid, name) or one news item (id, title, auth, style, img, url); both
 * lists use this bean, each filling its own fields.
 */
public class AdviceTitle {
    private String cid;
    private String name;
    private String id;
    private String title;
    private String auth;
    /**
     * Layout of a news row: "1" several images, "2" a small image, "3" a large image.
     */
    private String style;
    /**
     * Image paths relative to the site root. A row shows the first one, or up to three for style "1".
     */
    private String[] img;
    private String url;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String[] getImg() {
        return img;
    }

    public void setImg(String[] img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
