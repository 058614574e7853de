/*
 * Downloads the video at the given URL into the file path on whatever thread runs this task.
 * onADLoad is sent only after the download call returns.
 */
package com.bs.ads;

import java.io.File;

public class VideoCacheTask implements Runnable {

	public final String cacheKey;
	public final String path;
	public final RewardVideoAd video;

	public VideoCacheTask(RewardVideoAd video, String url, String filePath) {
		this.video = video;
		this.cacheKey = url;
		this.path = filePath;
	}

	@Override
	public void run() {
		AdTracker.download(cacheKey, new File(path), null, 1);
		video.listener.onADLoad();
	}

}
