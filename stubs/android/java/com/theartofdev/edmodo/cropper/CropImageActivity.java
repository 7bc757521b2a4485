package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the cropper's screen: cuts the largest centred area of the asked aspect ratio out
 * of the picture, saves it as a JPEG in the cache and returns its Uri.
 */
public class CropImageActivity extends Activity {
    /**
     * No crop screen is shown and the cut is made at once, while the library's activity lets the
     * user move and confirm the crop window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, picture.getWidth());
            int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, picture.getHeight());
            int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                    (picture.getHeight() - height) / 2, width, height);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream o = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
