/*
 * Butter Knife binding for PasswordResetActivity. The constructor finds the three password inputs
 * and the submit button by id and stores each in its activity field. unbind() nulls those four
 * fields and then drops the target.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class PasswordResetActivity_ViewBinding<T extends PasswordResetActivity> implements Unbinder {
  protected T target;

  public PasswordResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the quoted text
    // names the field in the error.
    target.originalPasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_message_original_password_et, "field 'originalPasswordEt'", EditText.class);
    target.nowPasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_message_now_password_et, "field 'nowPasswordEt'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_message_confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.reset_message_submit_btn, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.originalPasswordEt = null;
    target.nowPasswordEt = null;
    target.confirmPasswordEt = null;
    target.submitBtn = null;

    // Clearing target last is what makes any later unbind() throw.
    this.target = null;
  }
}
