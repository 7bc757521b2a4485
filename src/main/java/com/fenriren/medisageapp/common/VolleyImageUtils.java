package com.fenriren.medisageapp.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture before it is shown or uploaded.
 */
public final class VolleyImageUtils {

    private VolleyImageUtils() {
    }

    /**
     * Decodes the picture at srcPath at the largest power-of-two reduction that still keeps it at
     * least reqWidth by reqHeight, and writes it to dstPath as a JPEG of the given quality
     * (0-100). For example, a 4000x3000 photo asked for at 200x200 is written at 250x187. Throws
     * IOException when the picture cannot be decoded or the copy cannot be written.
     */
    public static void compress(String srcPath, String dstPath, int reqWidth, int reqHeight, int quality)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + srcPath);
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + srcPath);
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot write " + dstPath);
            }
        } finally {
            bitmap.recycle();
        }
    }
}
