/*
 * The team leader's details as Gson maps them: name, sex, phone, city and area, plus the
 * acount_name, account_num and acount_address fields.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The team leader's details. The acount_ spellings are the keys the server uses.
 */
public class ExLeaderBean {
    private String head_name;
    /**
     * "1" or "0".
     */
    private String sex;
    private String phone;
    private String city;
    private String area;
    private String acount_name;
    /**
     * account_num is spelled differently from its two neighbours. Each field name is the JSON key
     * Gson reads and writes, so renaming any of them, even to match the others, stops that value
     * from being filled or sent.
     */
    private String account_num;
    private String acount_address;

    public String getHead_name() {
        return head_name;
    }

    public void setHead_name(String head_name) {
        this.head_name = head_name;
    }

    /**
     * The value is text, so compare it with "1" or "0" using equals. A missing key leaves it null.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAcount_name() {
        return acount_name;
    }

    public void setAcount_name(String acount_name) {
        this.acount_name = acount_name;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getAcount_address() {
        return acount_address;
    }

    public void setAcount_address(String acount_address) {
        this.acount_address = acount_address;
    }
}
