/*
 * Describes one home page section. flag picks its kind, title and subTitle label it, and list
 * holds its HomeItemBean entries. Only plain accessors exist, and nothing checks flag against the
 * four kinds.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * One section of the home page.
 */
public class HomeBean {
    /**
     * The kind of the section: "book", "now", "shop" or "news".
     */
    private String flag;
    private String title;
    private String subTitle;
    /**
     * One entry type serves every kind of section, so a reader chooses which fields to use by
     * looking at flag.
     */
    private List<HomeItemBean> list;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<HomeItemBean> getList() {
        return list;
    }

    public void setList(List<HomeItemBean> list) {
        this.list = list;
    }
}
