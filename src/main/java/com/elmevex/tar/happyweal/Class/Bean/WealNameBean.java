package com.elmevex.tar.happyweal.Class.Bean;

/**
 * A name the home page gives to a bubble.
 */
public class WealNameBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
