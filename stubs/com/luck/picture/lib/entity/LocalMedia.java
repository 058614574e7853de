// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity): one picked image. The
// cropped file lies in the app's cache dir, so it is both the crop ("cut path") and the copy in the
// app's own storage that 2.x names the Android Q path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    public final String cutPath;

    public LocalMedia(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getAndroidQToPath() {
        return cutPath;
    }
}
