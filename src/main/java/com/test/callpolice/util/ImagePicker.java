/*
 * Launches PictureSelector screens from an Activity for picking, capturing, cropping and
 * previewing photos and videos. Every launcher except previewImages ends with
 * forResult(PictureConfig.CHOOSE_REQUEST), so the chosen media come back to that Activity's result
 * callback under one shared request code, and the caller cannot tell from the code alone which
 * launcher ran. The gallery launchers share most settings: four thumbnails per row, PNG output,
 * half-size thumbnails, compression with a minimum size of 100, crop quality 90 and GIFs hidden.
 */
package com.test.callpolice.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.test.callpolice.R;

import java.util.List;


public class ImagePicker {

    /**
     * Single pick over both images and videos, with the in-gallery camera tile hidden and videos
     * limited to between 1 and 16 seconds.
     */
    public static void openMediaGallery(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .videoMaxSecond(16)
                .videoMinSecond(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Lets the user choose one to three images with cropping off; selectList is passed as the
     * current selection, so earlier picks show as already checked when the gallery reopens.
     */
    public static void openMultiImagePicker(Activity activity, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .isGif(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the library's full-screen preview over selectList, starting at index position; no
     * result is requested, so nothing comes back to the Activity.
     */
    public static void previewImages(Activity activity, List<LocalMedia> selectList, int position) {
        PictureSelector.create(activity).externalPicturePreview(position, selectList);
    }

    /**
     * Opens the camera for a single still photo, compressed and uncropped, and returns it under
     * the same request code as the gallery pickers.
     */
    public static void takePhoto(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .minSelectNum(1)
                .enableCrop(false)
                .compress(true)
                .previewEggs(false)
                .minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Single video pick from the gallery, limited to clips of 1 to 16 seconds, with selectList
     * passed as the current selection.
     */
    public static void openVideoGallery(Activity activity, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .isCamera(false)
                .enableCrop(false)
                .compress(true)
                .isGif(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .videoMaxSecond(16)
                .videoMinSecond(1)
                .recordVideoSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the camera in video mode with recording capped at 10 seconds.
     */
    public static void recordVideo(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .minSelectNum(1)
                .enableCrop(false)
                .compress(true)
                .previewEggs(false)
                .recordVideoSecond(10).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Single image pick with the camera tile shown, followed by a crop step that starts at a 1:1
     * ratio but can be resized freely. The crop is drawn with a circular dimmed overlay and no
     * frame or grid, and camera shots use the output path /CustomPath.
     */
    public static void openCropImageGallery(Activity activity, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

}
