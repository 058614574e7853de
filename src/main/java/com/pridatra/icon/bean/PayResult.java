/*
 * Copies the "resultStatus" and "result" entries of a payment answer map into public fields; an
 * absent key leaves its field null, and a null map throws.
 */
package com.pridatra.icon.bean;

import java.util.Map;

/** Alipay's payV2 answer; resultStatus "9000" means paid. */
public class PayResult {
    public String resultStatus;
    public String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
