package com.bs.ads;

/** The config URL (one %s: the source name); ConfigLoader.load sets it from the ad_server_url setting. */
public class ApiEndpoints {
    public static String CONFIG_URL;
}
