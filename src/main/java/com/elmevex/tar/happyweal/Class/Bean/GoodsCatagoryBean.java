package com.elmevex.tar.happyweal.Class.Bean;

import java.util.List;

/**
 * A goods category, with its sub-categories nested in child.
 */
public class GoodsCatagoryBean {
    private String id;
    private String name;
    /**
     * The next level of categories.
     */
    private List<GoodsCatagoryBean> child;
    /**
     * Set on the client when the row is tapped, never by the server.
     */
    private Boolean isSelected = false;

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

    public List<GoodsCatagoryBean> getChild() {
        return child;
    }

    public void setChild(List<GoodsCatagoryBean> child) {
        this.child = child;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
