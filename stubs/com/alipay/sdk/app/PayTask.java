// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing. No payment is ever made, so
// payV2 answers unpaid: 4000 (order failed) for an empty order string, else 6001 (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean empty = TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("memo", empty ? "订单支付失败" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
