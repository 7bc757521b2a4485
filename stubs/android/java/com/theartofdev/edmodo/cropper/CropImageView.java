package com.theartofdev.edmodo.cropper;

/** Stand-in: only the guideline setting that callers name. */
public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines { OFF, ON_TOUCH, ON }
}
