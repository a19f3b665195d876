package com.elmevex.tar.happyweal.Class.Bean;

public class CheckUpDateBean {
    /**
     * 1 when a newer version should be installed.
     */
    private int update;
    private String description;
    /**
     * Address of the APK to download.
     */
    private String path;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
