/*
 * Holds the payment parameters the server signs for one order, filled by Gson from the JSON keys
 * that match the field names. They are read only through getters, and every value, the timestamp
 * included, is a string.
 */
package com.elmevex.tar.happyweal.Class.uis;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay parameters the server signs for an order; they fill a PayReq one to one.
 */
public class PayResultData {
    private String appid;
    private String partnerid;
    private String prepayid;
    // "package" is a Java keyword
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * There are no setters; Gson writes the private fields directly by reflection.
     */
    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // The text contains every field, the signature included.
        return "PayResultData{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", package=" + packageValue + ", noncestr=" + noncestr + ", timestamp=" + timestamp
                + ", sign=" + sign + "}";
    }
}
