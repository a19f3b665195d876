/*
 * Stand-in for com.alipay.sdk.app (the Alipay SDK is served by no registry): billing is not run, so
 * every payment answers at once as cancelled by the user, resultStatus "6001" in the result map
 * Alipay's SDK documents (keys resultStatus, result, memo).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** activity: the screen the Alipay flow would show over. */
    public PayTask(Activity activity) {
    }

    /**
     * orderInfo: the signed order string from the app's server; isShowPayLoading: whether a loading
     * view shows while paying. Called off the main thread; answers unpaid.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
