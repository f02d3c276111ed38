/*
 * Binds the eight views of the profile editing screen to fields of an EditUserInfoActivity and
 * clears them on unbind(). The constructor looks up each view by id under the source view and
 * casts it to the field's type. unbind() nulls every field before dropping the target, so a second
 * call throws.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class EditUserInfoActivity_ViewBinding<T extends EditUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each id must exist in the layout and match the field's view class, or binding fails naming the
   * quoted field.
   */
  public EditUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headIv = Utils.findRequiredViewAsType(source, R.id.edit_info_head_iv, "field 'headIv'", ImageView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.edit_info_head_layout, "field 'headLayout'", RelativeLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.edit_info_name_tv, "field 'nameTv'", TextView.class);
    target.idCardNoTv = Utils.findRequiredViewAsType(source, R.id.edit_info_id_card_no_tv, "field 'idCardNoTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.edit_info_sex_tv, "field 'sexTv'", TextView.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.edit_info_tel_tv, "field 'telTv'", TextView.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.edit_info_email_et, "field 'emailEt'", EditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.edit_info_save_btn, "field 'saveBtn'", TextView.class);
  }

  /**
   * The target must still be set; after clearing, this binding can no longer be used.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIv = null;
    target.headLayout = null;
    target.nameTv = null;
    target.idCardNoTv = null;
    target.sexTv = null;
    target.telTv = null;
    target.emailEt = null;
    target.saveBtn = null;

    // Dropping the target is what makes a repeated unbind() throw rather than clear twice.
    this.target = null;
  }
}
