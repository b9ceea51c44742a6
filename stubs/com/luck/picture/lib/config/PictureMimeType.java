package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2's PictureMimeType (not served here). */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
