/*
 * Binds FeedbackActivity's three view fields by id when it is constructed, and sets them back to
 * null on unbind.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is of another type, so the
    // layout must contain all three.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'contentEt'", EditText.class);
    target.imgGv = Utils.findRequiredViewAsType(source, R.id.feedback_upload_img_gv, "field 'imgGv'", GridView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.feedback_submit_btn, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentEt = null;
    target.imgGv = null;
    target.submitBtn = null;

    this.target = null;
  }
}
