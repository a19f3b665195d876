package com.elmevex.tar.happyweal.Class.uis;

/**
 * Reply of the Alipay sign requests: the signed order string for PayTask.payV2. The book and NOW
 * endpoints put it at the top level ({"sign":"..."}); the shop endpoints wrap it
 * ({"state","msg","data":{"sign":"..."}}).
 */
public class ZhiFuBaoResult {
    private String state;
    private String msg;
    private String sign;
    private Data data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getSign() {
        return sign;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
