package com.bs.ads;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String tag = "600035";
  public static final String APPLICATION_ID = "com.bs.btmx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ad_yHot_nWb_n";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.6.30";

  public static final String flavor = "ad_y,hot_n,wb_n";
  public static final String FLAVOR_ad = "ad_y";
  public static final String FLAVOR_hot = "hot_n";
  public static final String FLAVOR_wb = "wb_n";

}
