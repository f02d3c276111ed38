/*
 * Lets a user write feedback text, attach images and send both. A picked selection arrives in
 * onActivityResult, which uploads it at once through uploadImages. On success the returned media
 * ids and the list they belong to are kept in uploadResult and uploadedImages, and the grid is
 * refilled from that list. The submit click then maps each image still in the grid to its id by
 * its index in uploadedImages, and passes content and ids to submitFeedback, which posts them and
 * closes the screen on success.
 */
package com.test.callpolice.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.MediaUploader;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PFeedback;
import com.test.callpolice.net.response.UploadFileBean;
import com.test.callpolice.ui.adapter.ReportGridAdapter;
import com.test.callpolice.util.ImagePicker;
import com.test.callpolice.util.KeyboardUtils;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_content_et)
    EditText contentEt;

    @BindView(R.id.feedback_upload_img_gv)
    GridView imgGv;
    @BindView(R.id.feedback_submit_btn)
    TextView submitBtn;

    private ReportGridAdapter imageAdapter;
    /**
     * Latest selection. It is reassigned from the adapter on each grid tap and from the picker
     * result, and it is the list handed to the picker and to the preview.
     */
    private List<LocalMedia> selectedImages;

    /**
     * Stays null until the first upload succeeds; while it is null, submit sends an empty image
     * string.
     */
    private UploadFileBean uploadResult;
    // The selection that uploadResult's ids belong to, in the same order.
    private List<LocalMedia> uploadedImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        submitBtn.setOnClickListener(this);

        selectedImages = new ArrayList<>();
        imageAdapter = new ReportGridAdapter(this, false);
        imgGv.setAdapter(imageAdapter);
        imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When hideKeyboardIfVisible returns true, the tap only hides the keyboard, and no
                // picker or preview opens.
                if (KeyboardUtils.hideKeyboardIfVisible(FeedbackActivity.this, contentEt)) {
                    KeyboardUtils.hideKeyboard(contentEt, FeedbackActivity.this);
                } else {
                    // Read from the adapter on each tap, so the position checks below match what
                    // the grid currently holds.
                    selectedImages = imageAdapter.getMedia();
                    // A position equal to the media count is taken as the add cell: with 2 images,
                    // position 2 opens the picker, while positions 0 and 1 preview that image.
                    if (position == selectedImages.size()) {
                        // The picker opens only when checkCameraPermission returns true; otherwise
                        // the tap does nothing.
                        if (checkCameraPermission()) {
                            ImagePicker.openMultiImagePicker(FeedbackActivity.this, selectedImages);
                        }
                    } else if (selectedImages.size() > 0) {
                        PictureSelector
                                .create(FeedbackActivity.this)
                                .externalPicturePreview(position, selectedImages);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only the picker's request code is handled here.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // Logs the paths of the previous selection, before the next line replaces it.
                    for (LocalMedia localMedia : selectedImages) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    // The picker result replaces the whole selection rather than being appended to
                    // it.
                    selectedImages = images;

                    // Paths keep the selection's order, which is the order uploadedImages is later
                    // matched against.
                    String[] paths = new String[selectedImages.size()];
                    for (int i = 0; i < selectedImages.size(); i++) {
                        paths[i] = selectedImages.get(i).getPath();
                    }

                    // 上传图片
                    uploadImages("image", paths);

                    break;
            }
        }
    }

    /**
     * Shows progress and uploads the given paths. On the emitted response it records the ids and
     * the uploaded list, then refills the grid with that list.
     */
    private void uploadImages(String mediaType, String[] paths) {
        showProgress();
        MediaUploader.uploadMedia(mediaType, paths, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered in the inherited disposables collection.
                disposables.add(d);
            }

            // Not an Observer method: onNext casts each emission to BaseResponse and calls it.
            public void onSuccess(BaseResponse<UploadFileBean> response) {
                hideProgress();
                uploadResult = response.getData();
                // Pairs the ids with the exact list that was uploaded, so submit can find an
                // image's id from its index in this list.
                uploadedImages = selectedImages;

                // The grid is cleared before it is refilled, so it holds the uploaded selection
                // once rather than adding it on top of older items.
                imageAdapter.clear();
                imageAdapter.addMedia(selectedImages);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object o) {
                onSuccess((BaseResponse) o);
            }

            @Override
            public void onError(Throwable t) {
                Logger.logInfo("onError");
                // Failures go to the inherited handleError; uploadResult, uploadedImages and the
                // grid keep their earlier values.
                handleError(t);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_submit_btn:
                // Content is trimmed, so text made only of spaces counts as empty and stops the
                // submit with a toast.
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(FeedbackActivity.this, R.string.toast_please_input_feedback_content);
                    return;
                }

                // Only the images still in the grid go, each with the id at its place in the
                // upload. Ids are joined by commas and the trailing comma is cut: ["a","b"] gives
                // "a,b," and then "a,b". An empty grid leaves "".
                String images = "";
                // Before any successful upload there are no ids, and images is sent as "".
                if (uploadResult != null) {
                    String[] mediaIds = uploadResult.getMediaIds();
                    for(LocalMedia media : imageAdapter.getMedia()) {
                        images += mediaIds[uploadedImages.indexOf(media)] + ",";
                    }
                    if(images.lastIndexOf(",") > -1) {
                        images = images.substring(0, images.lastIndexOf(","));
                    }
                }

                submitFeedback(content, images);

                break;
        }
    }

    /**
     * Posts the content and the comma-joined ids wrapped in a BaseParam. It shows a toast and
     * closes the screen when the response arrives.
     */
    protected void submitFeedback(String content, String images) {
        showProgress();

        PFeedback pFeedback = new PFeedback();
        pFeedback.setContent(content);
        pFeedback.setImages(images);
        BaseParam<PFeedback> param = new BaseParam<>(pFeedback);

        ApiService service = RetrofitHolder.getInstance().create(ApiService.class);
        // The request runs on the io scheduler and its callbacks on the main thread, which the
        // toast and finish in onSuccess need.
        service.feedback(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Called from onNext after a cast to BaseResponse; the response body itself is
                    // not read.
                    public void onSuccess(BaseResponse response) {
                        hideProgress();

                        ToastUtils.showLongToast(FeedbackActivity.this, R.string.toast_feedback_success);

                        // The screen closes only on success; on error it stays open with the typed
                        // text kept.
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

}
