/*
 * Holds a flat set of system settings: many public String fields and one int huaweiing, each with
 * a getter and setter. Only getIscanoutput replaces a missing value with a default. Because every
 * field is public, code can read or write it directly. A direct read of iscanoutput skips that "0"
 * default.
 */
package com.elmevex.tar.happyweal.Class.Bean;

public class SystemParaBean {





    public int getHuaweiing() {
        return huaweiing;
    }

    public void setHuaweiing(int huaweiing) {
        this.huaweiing = huaweiing;
    }

    /**
     * The explicit 0 matches the default an int field would get anyway, so an unset huaweiing
     * reads 0.
     */
    public int huaweiing=0;

    public String getDoing() {
        return doing;
    }

    public void setDoing(String doing) {
        this.doing = doing;
    }

    /**
     * doing is null until setDoing or a direct write gives it a value.
     */
    public String doing;



    public String getFans_money_status() {
        return fans_money_status;
    }

    public void setFans_money_status(String fans_money_status) {
        this.fans_money_status = fans_money_status;
    }

    public String getFans_money_rule() {
        return fans_money_rule;
    }

    public void setFans_money_rule(String fans_money_rule) {
        this.fans_money_rule = fans_money_rule;
    }

    /**
     * The status and rule values are stored as given. No check ties the rule to the status.
     */
    public String fans_money_status;
    public String fans_money_rule;




    public String getShare_money_rule() {
        return share_money_rule;
    }

    public void setShare_money_rule(String share_money_rule) {
        this.share_money_rule = share_money_rule;
    }

    public String getPromote_rule() {
        return promote_rule;
    }

    public void setPromote_rule(String promote_rule) {
        this.promote_rule = promote_rule;
    }

    /**
     * These two rule strings are kept unparsed, and each stays null until set.
     */
    public String share_money_rule;
    public String promote_rule;




    public String getHome_url() {
        return home_url;
    }

    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    /**
     * home_url is kept as a plain String. It is not checked or parsed here.
     */
    public String home_url;




    /**
     * Returns "0" when iscanoutput is null, so callers can compare the result without a null
     * check. For example, an unset field gives "0", and a set value, including "", is returned as
     * is.
     */
    public String getIscanoutput() {
        if(iscanoutput==null){
            return "0";
        }
        return iscanoutput;
    }

    public void setIscanoutput(String iscanoutput) {
        this.iscanoutput = iscanoutput;
    }

    /**
     * Reading this public field directly gives null when it is unset, unlike the getter above.
     */
    public String iscanoutput;


    public String getShare_content_download() {
        return share_content_download;
    }

    public void setShare_content_download(String share_content_download) {
        this.share_content_download = share_content_download;
    }

    public String getShare_content_thing_has() {
        return share_content_thing_has;
    }

    public void setShare_content_thing_has(String share_content_thing_has) {
        this.share_content_thing_has = share_content_thing_has;
    }

    public String getShare_content_thing() {
        return share_content_thing;
    }

    public void setShare_content_thing(String share_content_thing) {
        this.share_content_thing = share_content_thing;
    }

    public String getHome_banner() {
        return home_banner;
    }

    public void setHome_banner(String home_banner) {
        this.home_banner = home_banner;
    }

    public String getDownload_path() {
        return download_path;
    }

    public void setDownload_path(String download_path) {
        this.download_path = download_path;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * Version values are plain strings. Nothing here compares or parses them, so any ordering
     * check is up to the caller.
     */
    public String getVersion_ios() {
        return version_ios;
    }

    public void setVersion_ios(String version_ios) {
        this.version_ios = version_ios;
    }

    public String getVersion_android() {
        return version_android;
    }

    public void setVersion_android(String version_android) {
        this.version_android = version_android;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAndroid_download_path() {
        return android_download_path;
    }

    public void setAndroid_download_path(String android_download_path) {
        this.android_download_path = android_download_path;
    }

    public String getIos_download_path() {
        return ios_download_path;
    }

    public void setIos_download_path(String ios_download_path) {
        this.ios_download_path = ios_download_path;
    }

    /**
     * every_minute_out_put is kept as a string. Arithmetic needs a parse by the caller, and
     * Double.parseDouble throws on null or on text that is not a number.
     */
    public String getEvery_minute_out_put() {
        return every_minute_out_put;
    }

    public void setEvery_minute_out_put(String every_minute_out_put) {
        this.every_minute_out_put = every_minute_out_put;
    }

    public String getGood_thing_power() {
        return good_thing_power;
    }

    public void setGood_thing_power(String good_thing_power) {
        this.good_thing_power = good_thing_power;
    }

    public String getInvite_get_power() {
        return invite_get_power;
    }

    public void setInvite_get_power(String invite_get_power) {
        this.invite_get_power = invite_get_power;
    }

    /**
     * These fields are declared after their accessors. Each is null until set, and its getter
     * returns it unchanged.
     */
    public String home_banner;
    public String good_thing_power;
    public String invite_get_power;
    public String download_path;
    public String announcement;
    public String version_ios;
    public String version_android;
    public String tel;
    public String android_download_path;
    public String ios_download_path;
    public String every_minute_out_put;
    public String share_content_download;
    public String share_content_thing_has;
    public String share_content_thing;

}
