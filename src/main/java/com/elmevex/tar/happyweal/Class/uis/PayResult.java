package com.elmevex.tar.happyweal.Class.uis;

import java.util.Map;

/**
 * The map Alipay's PayTask.payV2 returns: resultStatus ("9000" paid, "8000" processing, "6001"
 * cancelled, "6002" network error, "5000" duplicate request) and result (the signed reply to
 * verify).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if (key.equals("resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (key.equals("result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
