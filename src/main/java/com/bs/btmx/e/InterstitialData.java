package com.bs.btmx.e;

/**
 * What InterstitialAdPopWindow shows: its image (e.g. from a bid's ad URLs).
 */
public class InterstitialData {
    public ImageAsset image;

    public InterstitialData(ImageAsset image) {
        this.image = image;
    }

    public ImageAsset getImage() {
        return image;
    }
}
