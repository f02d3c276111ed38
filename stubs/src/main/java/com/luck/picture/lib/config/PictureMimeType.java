// Stand-in for PictureSelector 2.x (no registry serves it): the media kinds the pickers are opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final String PNG = ".png";

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /**
     * 2 for a video MIME type, 1 for anything else.
     */
    public static int isPictureType(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? 2 : 1;
    }
}
