/*
 * Butter Knife binding for PasswordFindActivity. The constructor finds the two inputs for number
 * and code, the two password inputs and the two buttons by id, then stores each in its activity
 * field. unbind() nulls all six fields and then drops the target.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class PasswordFindActivity_ViewBinding<T extends PasswordFindActivity> implements Unbinder {
  protected T target;

  public PasswordFindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the quoted text
    // names the field in the error.
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.find_message_username_et, "field 'usernameEt'", EditText.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.find_message_verify_code_et, "field 'verifyCodeEt'", EditText.class);
    target.getVerifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.find_message_get_verify_code_btn, "field 'getVerifyCodeBtn'", TextView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.find_message_input_password_et, "field 'passwordEt'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.find_message_confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.find_message_submit_btn, "field 'submitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.usernameEt = null;
    target.verifyCodeEt = null;
    target.getVerifyCodeBtn = null;
    target.passwordEt = null;
    target.confirmPasswordEt = null;
    target.submitBtn = null;

    // Clearing target last is what makes any later unbind() throw.
    this.target = null;
  }
}
