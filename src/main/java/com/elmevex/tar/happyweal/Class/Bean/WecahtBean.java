package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The WeChat account of a WeChat login that has no phone bound yet.
 */
public class WecahtBean {
    private String unionid;
    private String openid;
    private String nickname;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
