// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): the chain ChangeIconFragment
// builds; forResult opens PictureSelectorActivity (system image picker + crop) for the fragment.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

public class PictureSelector {
    public final Fragment fragment;
    public boolean enableCrop;
    public int aspectRatioX, aspectRatioY;

    public PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** Only images are offered (the system picker is asked for image/*). */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    /** Draws the gallery grid in 2.x; the system picker draws its own. */
    public PictureSelector imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelector isEnableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    /** Options of 2.x's crop screen; the crop here is a fixed centre crop without rotation or dragging. */
    public PictureSelector rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelector isDragFrame(boolean drag) {
        return this;
    }

    public PictureSelector withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    /** The system picker (without multiple selection) gives one image. */
    public PictureSelector maxSelectNum(int max) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PictureSelectorActivity.class);
        if (enableCrop) {
            intent.putExtra("aspect_x", aspectRatioX).putExtra("aspect_y", aspectRatioY);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked (and cropped) image, or null when the result holds none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        String path = data.getStringExtra("cut_path");
        return path == null ? null : Collections.singletonList(new LocalMedia(path));
    }
}
