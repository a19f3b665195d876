package com.elmevex.tar.happyweal.Class.uis;

/**
 * Reply of the WeChat Pay sign requests. The book and NOW endpoints put the parameters at the top
 * level ({"sign":{...}}); the shop endpoints wrap them ({"state","msg","data":{"sign":{...}}}).
 */
public class PayResultDatas {
    private String state;
    private String msg;
    private PayResultData sign;
    private Data data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public PayResultData getSign() {
        return sign;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private PayResultData sign;

        public PayResultData getSign() {
            return sign;
        }
    }
}
