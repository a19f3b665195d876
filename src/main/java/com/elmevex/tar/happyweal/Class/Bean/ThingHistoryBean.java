package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One day's three good things. An unused thing is an empty string.
 */
public class ThingHistoryBean {
    private String thing_1;
    private String thing_2;
    private String thing_3;
    /**
     * Starts with the date as yyyy-MM-dd.
     */
    private String createtime;

    public String getThing_1() {
        return thing_1;
    }

    public void setThing_1(String thing_1) {
        this.thing_1 = thing_1;
    }

    public String getThing_2() {
        return thing_2;
    }

    public void setThing_2(String thing_2) {
        this.thing_2 = thing_2;
    }

    public String getThing_3() {
        return thing_3;
    }

    public void setThing_3(String thing_3) {
        this.thing_3 = thing_3;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
