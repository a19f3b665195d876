/*
 * Holds a user's profile, mostly as public fields with accessors. Two getters derive their result
 * instead of returning the stored value. getBookVip compares the current time with viptime through
 * TimeDateUtils, and getCount reformats count to four decimals. Some fields start with non-null
 * values: nickname and count are "", shop_id is "0", and head_id is "".
 */
package com.elmevex.tar.happyweal.Class.Bean;

import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;

public class UserBean {
    public String nickname   ="";
    public String count      ="";
    /**
     * shop_id starts as "0", so a new instance reports "0" instead of null.
     */
    public String shop_id      ="0";
    public int power;
    public String state;
    public String createtime;
    public String logintime;

    public String getViptime() {
        return viptime;
    }

    public void setViptime(String viptime) {
        this.viptime = viptime;
    }

    public String viptime;
    public String mobile;
    public String address;


    /**
     * Recomputes isBookVip on every call and overwrites whatever setBookVip stored. The result is
     * true only when TimeDateUtils.getNowTime() is strictly less than timeStrToSecond(viptime), so
     * an equal value gives false. A value passed to setBookVip is seen only through direct reads
     * of the field before the next call to this getter.
     */
    public Boolean getBookVip() {
        if(TimeDateUtils.getNowTime()<TimeDateUtils.timeStrToSecond(viptime)){
            isBookVip=true;
        }else {
            isBookVip=false;
        }
        return isBookVip;
    }

    public void setBookVip(Boolean bookVip) {
        isBookVip = bookVip;
    }

    /**
     * Starts false, then holds the last value written by getBookVip or setBookVip.
     */
    public Boolean isBookVip=false;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String   icon;
    public String headimgurl;
    public String openid;
    public String unionid;
    public String disable_count;
    public String rec_uid;
    public String rec_code;

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String is_attention;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String uid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRec_code() {
        return rec_code;
    }

    public void setRec_code(String rec_code) {
        this.rec_code = rec_code;
    }

    public String getRec_uid() {
        return rec_uid;
    }

    public void setRec_uid(String rec_uid) {
        this.rec_uid = rec_uid;
    }


    public int getWechat_status() {
        return wechat_status;
    }

    public void setWechat_status(int wechat_status) {
        this.wechat_status = wechat_status;
    }

    /**
     * Unlike most fields here, wechat_status is private. It is an int and defaults to 0.
     */
    private int wechat_status;






    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        // count must hold a number first: the initial "" or a null makes Double.parseDouble throw.
        // The result always has four decimals, e.g. "12.5" gives "12.5000". The decimal separator
        // follows the default locale.
        double temp = Double.parseDouble(count);
        return String.format("%.4f",temp);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDisable_count() {
        return disable_count;
    }

    public void setDisable_count(String disable_count) {
        this.disable_count = disable_count;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    /**
     * head_id starts as "", so getHead_id returns "" rather than null until it is set.
     */
    private String head_id="";




    public String getHead_id() {
        return head_id;
    }

    public void setHead_id(String head_id) {
        this.head_id = head_id;
    }

}
