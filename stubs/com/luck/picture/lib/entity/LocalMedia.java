package com.luck.picture.lib.entity;

/** Stand-in for PictureSelector 2's LocalMedia (not served here): a picked file's local path. */
public class LocalMedia {

    private final String cutPath;

    public LocalMedia(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCutPath() {
        return cutPath;
    }
}
