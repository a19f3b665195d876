/*
 * Holds the text pieces of an invitation: sid, blessing, three invite_n strings, info and remark,
 * all String fields with getter and setter pairs. The class is Serializable and has only String
 * fields, so an instance can be serialized whole. toString prints all seven fields.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;

public class InviteWordBean  implements Serializable {

    private String sid;

    @Override
    public String toString() {
        // The print order differs from the declaration order. invite_n3 appears after remark, and
        // each value sits in single quotes, with null for unset fields.
        return "InviteWordBean{" +
                "sid='" + sid + '\'' +
                ", blessing='" + blessing + '\'' +
                ", invite_n1='" + invite_n1 + '\'' +
                ", invite_n2='" + invite_n2 + '\'' +
                ", info='" + info + '\'' +
                ", remark='" + remark + '\'' +
                ", invite_n3='" + invite_n3 + '\'' +
                '}';
    }

    private String blessing;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getBlessing() {
        return blessing;
    }

    public void setBlessing(String blessing) {
        this.blessing = blessing;
    }

    public String getInvite_n1() {
        return invite_n1;
    }

    public void setInvite_n1(String invite_n1) {
        this.invite_n1 = invite_n1;
    }

    public String getInvite_n2() {
        return invite_n2;
    }

    public void setInvite_n2(String invite_n2) {
        this.invite_n2 = invite_n2;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInvite_n3() {
        return invite_n3;
    }

    public void setInvite_n3(String invite_n3) {
        this.invite_n3 = invite_n3;
    }

    /**
     * These fields come after the accessors that use them. Like sid and blessing, each defaults to
     * null.
     */
    private String invite_n1;
    private String invite_n2;
    private String info;
    private String remark;
    private String invite_n3;
}
