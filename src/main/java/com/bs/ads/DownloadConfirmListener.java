/*
 * Positive-button handler for the download confirmation dialog shown by WebDownloadListener off
 * Wi-Fi; it starts the download and shows a toast.
 */
package com.bs.ads;

import android.content.DialogInterface;
import android.widget.Toast;

public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final WebDownloadListener owner;
    public final String fileName;

    public final String url;
    public DownloadConfirmListener(WebDownloadListener owner, String fileName, String url) {
        this.owner = owner;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AdLandingPage page = this.owner.page;
        // The file name doubles as the label and the subtitle is empty, the same as on the Wi-Fi
        // path in WebDownloadListener.
        AdLandingPage.bindDownloadService(page, page.getActivity(), fileName, fileName, "", url);
        Toast.makeText(this.owner.page.getActivity(), "开始下载", Toast.LENGTH_LONG).show();
    }
}
