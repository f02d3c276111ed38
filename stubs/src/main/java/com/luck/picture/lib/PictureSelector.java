// Stand-in for PictureSelector 2.x, which no registry serves: hands on to the system's pick, capture and view intents.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /**
     * Set by create and forResult; obtainMultipleResult, which gets only the result, reads them.
     */
    private static Context context;
    static int maxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        context = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * PictureSelector pages through the whole list from position; here only the one item opens in
     * an outside viewer, with a position past the end clamped to the last item.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        view(medias.get(Math.min(position, medias.size() - 1)).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }

    /**
     * A camera's photo (the bitmap in "data") is saved to the cache; picked content is copied
     * there, so every result has a file path. At most the asked number of items is kept.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        try {
            Bitmap photo = data.getParcelableExtra("data");
            ClipData clip = data.getClipData();
            if (photo != null) {
                File file = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.add(new LocalMedia(file.getPath(), "image/jpeg"));
            } else if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && result.size() < maxSelectNum; i++) {
                    result.add(read(clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                result.add(read(data.getData()));
            }
        } catch (IOException e) {
            Log.e("PictureSelector", "result not readable", e);
        }
        return result;
    }

    private static LocalMedia read(Uri uri) throws IOException {
        LocalMedia media = copy(uri);
        if (media.getMimeType() != null && media.getMimeType().startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(media.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            media.setDuration(duration != null ? Long.parseLong(duration) : 0);
        }
        return media;
    }

    private static LocalMedia copy(Uri uri) throws IOException {
        String type = context.getContentResolver().getType(uri);
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath(), type != null ? type : URLConnection.guessContentTypeFromName(uri.getPath()));
        }
        File file = File.createTempFile("MEDIA_", type != null && type.startsWith("video") ? ".mp4" : ".jpg", context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return new LocalMedia(file.getPath(), type);
    }
}
