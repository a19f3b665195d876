package com.elmevex.tar.happyweal.Class.Bean;

/**
 * A bubble of happiness diamonds waiting on the home page. Its fields are public as well as
 * exposed through getters; opid, the id sent back to claim the bubble, is read directly too.
 */
public class WealBean {
    public String uid;
    public String opid;
    /**
     * The amount of diamonds, as text holding a decimal number.
     */
    public String count;
    /**
     * Not in the reply: the home page sets it from the reply's names list.
     */
    public String name;
    /**
     * Set on the client once the bubble is on screen, so it is drawn only once.
     */
    public boolean isShow;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
