/*
 * Holds the SDK's shared settings in one process-wide instance that callers read and change
 * through the accessors or the public fields. Defaults come from BuildConfig and fixed names for
 * the cache directory and the device id file. deviceId, channel, requestSign, userTag, timestamp
 * and debug keep Java defaults until something sets them.
 */
package com.bs.ads;

/**
 * The SDK's settings: the app id, the device id file's names, and what the config request answers.
 */
public class AdConfig {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these fields.
     */
    public static final AdConfig INSTANCE = new AdConfig();

    public String appId = BuildConfig.tag;
    public String sourceName = BuildConfig.FLAVOR;
    public String cacheDirName = "app_bs_ads";
    public String deviceIdFileName = "device_id";
    public String deviceId;
    public String channel;
    public String requestSign;
    public String userTag;
    public int timestamp;
    public boolean debug;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
