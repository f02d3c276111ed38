/*
 * Profile editing screen: it fills read-only name, ID, sex and phone views and an editable email
 * from the saved user, lets the user pick and crop a new avatar, and saves the email and avatar to
 * the server. A picked image is shown and uploaded at once, and uploadFile stores the reply in
 * uploadResult, which the save button later reads for the avatar id. selectedMedia is seeded with
 * the current avatar, so tapping the head previews it rather than opening the gallery. On a
 * successful save the cached user gets the new email and avatar, is written back under
 * "SP_USER_KEY", and the screen closes.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.test.callpolice.R;
import com.test.callpolice.util.ImagePicker;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.util.RegexValidator;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.MediaUploader;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.request.PEditInfo;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.net.response.UploadFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息编辑页
 */

public class EditUserInfoActivity extends BaseActivity {

  @BindView(R.id.edit_info_head_iv)
  ImageView headIv;
  @BindView(R.id.edit_info_head_layout)
  RelativeLayout headLayout;
  @BindView(R.id.edit_info_name_tv)
  TextView nameTv;
  @BindView(R.id.edit_info_id_card_no_tv)
  TextView idCardNoTv;
  @BindView(R.id.edit_info_sex_tv)
  TextView sexTv;
  @BindView(R.id.edit_info_tel_tv)
  TextView telTv;
  @BindView(R.id.edit_info_email_et)
  EditText emailEt;
  @BindView(R.id.edit_info_save_btn)
  TextView saveBtn;

  /**
   * Built once in initData and reused for both the stored avatar and any picked image, so both get
   * a circle crop and fall back to the default head icon.
   */
  private RequestOptions glideOptions;
  /**
   * A non-empty list makes a head tap preview the images; it is replaced wholesale by each picker
   * result.
   */
  private List<LocalMedia> selectedMedia;
  /**
   * Stays null until an upload's onNext runs; saving then sends no avatar and leaves the cached
   * avatar unchanged.
   */
  private UploadFileBean uploadResult;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_edit_user_info;
  }

  @Override
  protected void initData() {
    // The same default icon serves as placeholder and error image, so an empty or failed avatar
    // URL still shows a head.
    glideOptions = new RequestOptions().placeholder(R.drawable.edit_info_default_head_icon).circleCrop()
            .error(R.drawable.edit_info_default_head_icon).diskCacheStrategy(DiskCacheStrategy.ALL);
    LoginBean userData = PoliceApplication.getSavedUser(this);
    Glide.with(this).load(userData.getAvatar()).apply(glideOptions).into(headIv);
    nameTv.setText(userData.getRealname());
    idCardNoTv.setText(userData.getIdCard());
    sexTv.setText(userData.getSex());
    telTv.setText(userData.getUsername());
    emailEt.setText(userData.getEmail());

    headLayout.setOnClickListener(this);
    headIv.setOnClickListener(this);
    saveBtn.setOnClickListener(this);
    // The list must exist before any click, since onClick reads its size.
    selectedMedia = new ArrayList<>();
    if(!TextUtils.isEmpty(PoliceApplication.getSavedUser(this).getAvatar())){
      // The stored avatar URL is wrapped as a LocalMedia with only a path, so the preview has
      // something to show; an empty avatar leaves the list empty.
      LocalMedia avatar = new LocalMedia();
      avatar.setPath(userData.getAvatar());
      selectedMedia.add(avatar);
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled; a cancelled picker leaves selectedMedia and
    // uploadResult untouched.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case PictureConfig.CHOOSE_REQUEST:
          selectedMedia =  PictureSelector.obtainMultipleResult(data);
          // 例如 LocalMedia 里面返回三种path
          // 1.media.getPath(); 为原图path
          // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
          // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
          // 如果裁剪并压缩了，以压缩路径为准
          for (LocalMedia media : selectedMedia) {
            Log.i("图片-----》", media.getPath());
          }
          // Only the first picked image is used. An empty result also empties selectedMedia, so
          // the next head tap opens the gallery.
          if(selectedMedia.size()>0){
            LocalMedia media = selectedMedia.get(0);
            String pictureType = media.getMimeType();
            String path = null;
            // Example: cut=true, compressed=false takes the cut path; cut=true, compressed=true
            // fails this test and takes the compressed path below; cut=false, compressed=false
            // takes the original path.
            if (media.isCut() && !media.isCompressed()) {
              // 裁剪过
              path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
              // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
              path = media.getCompressPath();
            } else {
              // 原图
              path = media.getPath();
            }
            // The new avatar is shown before the upload finishes, so the view can show an image
            // the server never received if the upload fails.
            Glide.with(this).load(path).apply(glideOptions).into(headIv);
            uploadFile("image",path);
          }
          break;
      }
    }
  }

  /**
   * Shows progress and hands the file to MediaUploader; the observer hides progress and keeps the
   * reply, whose media ids and URLs are read later by onClick and saveUserInfo.
   */
  private void uploadFile(String mediaType, String path) {
    showProgress();
    MediaUploader.uploadMedia(mediaType, path, new Observer<BaseResponse<UploadFileBean>>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(BaseResponse<UploadFileBean> data) {
        hideProgress();
        // Each successful upload overwrites the previous one, so the last picked image is what
        // gets saved.
        uploadResult = data.getData();
      }

      @Override
      public void onError(Throwable t) {
        Logger.logInfo("onError");
        // Errors go to the shared handler and uploadResult keeps its earlier value.
        handleError(t);
      }

      @Override
      public void onComplete() {

      }
    });
  }


  /**
   * The head image previews when there is something to show and otherwise opens the cropping
   * gallery; the surrounding layout always opens the gallery with the current selection.
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.edit_info_head_iv:
        if(selectedMedia.size()>0){
          ImagePicker.previewImages(this,selectedMedia,0);
        }else{
          ImagePicker.openCropImageGallery(this, selectedMedia);
        }
        break;
      case R.id.edit_info_head_layout:
        ImagePicker.openCropImageGallery(this, selectedMedia);
        break;
      case R.id.edit_info_save_btn:
        String email = emailEt.getText().toString().trim();
        // An empty email is allowed through; a non-empty one must pass RegexValidator.isEmail or a
        // toast is shown and nothing is saved.
        if (!TextUtils.isEmpty(email) && !RegexValidator.isEmail(email)) {
          ToastUtils.showShortToast(this, R.string.toast_please_input_right_email);
          return;
        }
        // An empty id tells saveUserInfo to leave the avatar out of the request.
        String headId = "";
        if (uploadResult != null) {
          headId = uploadResult.getMediaIds()[0];
        }
        saveUserInfo(headId, email);
        break;
      default:
        break;
    }
  }

  /**
   * 保存编辑结果
   */
  protected void saveUserInfo(String avatarId, final String email) {
    // Builds the edit request, wraps it in BaseParam, runs editUser on the io scheduler and
    // handles the reply on the main thread.
    showProgress();
    PEditInfo pEditInfo = new PEditInfo();
    if (!TextUtils.isEmpty(avatarId)) {
      pEditInfo.setAvatar(avatarId);
    }
    // The email is always sent, so clearing the field sends an empty email.
    pEditInfo.setEmail(email);
    BaseParam<PEditInfo> param = new BaseParam<>(pEditInfo);


    RetrofitHolder.getInstance().create(ApiService.class).editUser(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResponse>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(BaseResponse response) {
                hideProgress();
                // The cached user is updated from the same uploadResult the request used, taking
                // the first media id and URL, and then persisted before the screen finishes.
                LoginBean userData = PoliceApplication.getSavedUser(EditUserInfoActivity.this);
                userData.setEmail(email);
                if (uploadResult != null) {
                  userData.setAvatarFid(uploadResult.getMediaIds()[0]);
                  userData.setAvatar(uploadResult.getMediaUrls()[0]);
                }
                Prefs.putValue(EditUserInfoActivity.this, "SP_USER_KEY", userData);
                ToastUtils.showLongToast(EditUserInfoActivity.this, R.string.toast_edit_info_success);
                finish();
              }

              @Override
              public void onError(Throwable t) {
                Logger.logInfo("onError");
                handleError(t);
              }

              @Override
              public void onComplete() {

              }
            });
  }

}
