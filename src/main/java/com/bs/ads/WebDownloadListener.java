/*
 * Handles downloads triggered in the landing page's web view. On Wi-Fi the download service is
 * bound immediately. Otherwise a confirmation dialog is shown, and its positive button does the
 * same through DownloadConfirmListener.
 */
package com.bs.ads;

import android.webkit.DownloadListener;
import android.widget.Toast;

public class WebDownloadListener implements DownloadListener {

    public final AdLandingPage page;

    public WebDownloadListener(AdLandingPage page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {
        try {
            // The file name is everything after the last slash, query string included: a URL
            // ending in "/files/app.apk?v=2" gives "app.apk?v=2". A URL with no slash gives the
            // whole URL, since lastIndexOf returns -1.
            int lastSlashIndex = url.lastIndexOf("/");
            String fileName = url.substring(lastSlashIndex + 1);
            if (AdUtils.isWifiConnected(this.page.getActivity())) {
                AdLandingPage.bindDownloadService(this.page, this.page.getActivity(), fileName, fileName, "", url);
                Toast.makeText(this.page.getActivity(), "开始下载", Toast.LENGTH_LONG).show();
            } else {
                AdUtils.showDialog(this.page.getActivity(),
                        ResourceUtils.getDrawableId(this.page.getActivity(), "ad_max_notification_small"),
                        "下载文件",
                        "是否下载", new DownloadConfirmListener(this, fileName, url));
            }
        } catch (Exception e) {
            // Any failure here only prints a stack trace, and no download starts.
            e.printStackTrace();
        }
    }
}
