/*
 * Holds task status for a user as three String flags and an int invite count, each a public field
 * with accessors.
 */
package com.elmevex.tar.happyweal.Class.Bean;

public class TaskBean {
    public String getIs_has_good_thing() {
        return is_has_good_thing;
    }



    /**
     * The field is public, so it can be set without setIs_has_good_thing.
     */
    public String is_has_good_thing;

    public void setIs_has_good_thing(String is_has_good_thing) {
        this.is_has_good_thing = is_has_good_thing;
    }


    public String getIs_today_login() {
        return is_today_login;
    }

    public void setIs_today_login(String is_today_login) {
        this.is_today_login = is_today_login;
    }

    public String is_today_login;

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public String getIs_att() {
        return is_att;
    }

    public void setIs_att(String is_att) {
        this.is_att = is_att;
    }

    /**
     * invite_count is an int and reads 0 when unset, while the String flags read null.
     */
    public int invite_count;
    public String is_att;




}
