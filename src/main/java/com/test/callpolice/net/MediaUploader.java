/*
 * Uploads local files as one multipart form to uploadMedia and delivers the reply to the caller's
 * observer on the main thread; the three overloads all funnel into upload, differing only in paths
 * and duration.
 */
package com.test.callpolice.net;

import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.UploadFileBean;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传媒体文件，结果在主线程交给observer
 */
public class MediaUploader {

    public static void uploadMedia (String mediaType, String path, Observer<BaseResponse<UploadFileBean>> observer) {
        upload(mediaType, new String[]{path}, null, observer);
    }

    public static void uploadMedia (String mediaType, String[] paths, Observer<BaseResponse<UploadFileBean>> observer) {
        upload(mediaType, paths, null, observer);
    }

    public static void uploadMedia (String mediaType, String path, long duration, Observer<BaseResponse<UploadFileBean>> observer) {
        upload(mediaType, new String[]{path}, duration, observer);
    }

    private static void upload (String mediaType, String[] paths, Long duration, Observer<BaseResponse<UploadFileBean>> observer) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The token part is left out while PoliceApplication.token is null, such as after
        // clearToken.
        if (PoliceApplication.token != null) {
            builder.addFormDataPart("token", PoliceApplication.token);
        }
        builder.addFormDataPart("mediaType", mediaType);
        // Only the overload taking a long sends duration, as plain text: 12 becomes "12".
        if (duration != null) {
            builder.addFormDataPart("duration", duration + "");
        }
        // Each path adds its own part named files, so three paths send three files parts; a file
        // is read when the body is written, not here.
        for (String path : paths) {
            File file = new File(path);
            builder.addFormDataPart("files", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // subscribeOn(io) keeps the synchronous call off the caller's thread; replies and
        // ApiException errors reach the observer on the main thread.
        RetrofitHolder.getInstance().create(ApiService.class).uploadMedia(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
