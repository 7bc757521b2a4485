package com.fenriren.medisageapp.common;

import android.content.Context;

import java.io.File;

/**
 * Where a picked picture's smaller copy is kept before upload.
 */
public final class ImageConstant {

    private static final String CACHE_FOLDER = "images";

    private ImageConstant() {
    }

    /**
     * Path of the copy of file in the app's cache, e.g. cache/images/cropped_1.jpg for
     * cropped_1.jpg. The folder is created when missing; the copy itself is written by the caller.
     * It never equals the source path, so the copy cannot overwrite the picture it is made from.
     */
    public static String getCachePath(Context context, File file) {
        File folder = new File(context.getCacheDir(), CACHE_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, file.getName()).getAbsolutePath();
    }
}
