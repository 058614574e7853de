package com.bs.ads;

import android.util.Log;

import org.json.JSONObject;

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
        if (StringDecoder.getNetworkInfo(page.getActivity()) == null) {
            net = "0";
        } else {
            net = String.valueOf(StringDecoder.getNetworkType(page.getActivity()));
        }
        try {
            JSONObject appInfo = new JSONObject().put("deviceid", DeviceInfo.getInstance().getDeviceId()).put("net", net).put("taskid", taskId);
            String baseUrl = ConfigLoader.getInstance()
                    .channel;
            PostResult response = HttpPoster.post(String.format("%s%s", baseUrl, "/api/ReportPush.ashx"),
                    appInfo.toString());
            Log.d(AdLandingPage.getTag(), "PUSH_CLICK_POST_RES: " + response.getBody());
        } catch (Exception e) {
            Log.e(AdLandingPage.getTag(), "run: ", e);
        }
    }
}
