/*
 * Background task that reports a push notification click to the server as a JSON post containing
 * device id, network type and task id, then logs the response.
 */
package com.bs.ads;

import android.util.Log;

import org.json.JSONObject;

import app.util.HttpUtil;

public class PushClickReportTask implements Runnable {

    public final AdLandingPage page;
    public final long taskId;

    public PushClickReportTask(AdLandingPage page, long taskId) {
        this.page = page;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        String net;
        // With no active network, "0" is reported; otherwise the numeric type from AdUtils is sent
        // as a string.
        if (AdUtils.getActiveNetworkInfo(page.getActivity()) == null) {
            net = "0";
        } else {
            net = String.valueOf(AdUtils.getNetworkType(page.getActivity()));
        }
        try {
            JSONObject appInfo = new JSONObject().put("deviceid", AdConfig.getInstance().deviceId).put("net", net).put("taskid", taskId);
            // The channel setting serves as the base URL, and the report path is concatenated onto
            // it directly with no separator handling, so a trailing slash in the channel would be
            // doubled.
            String baseUrl = AdConfig.getInstance()
                    .channel;
            String response = HttpUtil.post(String.format("%s%s", baseUrl, "/api/ReportPush.ashx"),
                    appInfo.toString(), null, 0L);
            // Failures are only logged, with no retry.
            Log.d(AdLandingPage.getTag(), "PUSH_CLICK_POST_RES: " + response);
        } catch (Exception e) {
            Log.e(AdLandingPage.getTag(), "run: ", e);
        }
    }
}
