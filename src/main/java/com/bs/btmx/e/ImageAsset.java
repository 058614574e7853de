/*
 * Wraps an image's URL array, kept as passed in.
 */
package com.bs.btmx.e;

public class ImageAsset {
    public String[] urls;

    public ImageAsset(String[] urls) {
        this.urls = urls;
    }

    public String[] getUrls() {
        return urls;
    }
}
