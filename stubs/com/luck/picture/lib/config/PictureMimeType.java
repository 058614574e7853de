// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): the image kind.
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
