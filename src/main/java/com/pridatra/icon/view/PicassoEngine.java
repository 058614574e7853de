/*
 * Adapts PictureSelector's image engine to Picasso: each load goes through Picasso's shared
 * instance straight into the given view, and the engine keeps no state of its own.
 */
package com.pridatra.icon.view;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.squareup.picasso.Picasso;

/** PictureSelector's image engine, drawing with Picasso. */
public class PicassoEngine implements ImageEngine {

    public static PicassoEngine createPicassoEngine() {
        return new PicassoEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }
}
