// Stand-in for PictureSelector 2.x's picker screen (com.luck.picture.lib.PictureSelectorActivity): opens
// the system image picker, crops the pick to the asked aspect ratio around its centre, saves it in the
// cache dir and returns its path ("cut_path").
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PictureSelectorActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                int ax = getIntent().getIntExtra("aspect_x", 0), ay = getIntent().getIntExtra("aspect_y", 0);
                if (ax > 0 && ay > 0) {
                    // 2.x lets the user crop; here the widest ax:ay box that fits is cut from the
                    // centre: a 4000x3000 pick at 1:1 gives w = h = 3000, starting at x 500, y 0.
                    int w = Math.min(bitmap.getWidth(), bitmap.getHeight() * ax / ay), h = w * ay / ax;
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
                }
                File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                setResult(RESULT_OK, new Intent().putExtra("cut_path", file.getPath()));
            } catch (Exception e) {
                Log.e("PictureSelector", "crop failed", e);
            }
        }
        finish();
    }
}
