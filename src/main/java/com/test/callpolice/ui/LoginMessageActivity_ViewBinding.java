/*
 * Binds LoginMessageActivity's four view fields by id when it is constructed. On unbind it nulls
 * those fields and drops the target.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class LoginMessageActivity_ViewBinding<T extends LoginMessageActivity> implements Unbinder {
  protected T target;

  public LoginMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, so the layout must define all four ids.
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.login_mess_username_et, "field 'usernameEt'", EditText.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.login_mess_verify_code_et, "field 'verifyCodeEt'", EditText.class);
    target.getVerifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.login_mess_get_verify_code_btn, "field 'getVerifyCodeBtn'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_mess_submit_btn, "field 'loginBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.usernameEt = null;
    target.verifyCodeEt = null;
    target.getVerifyCodeBtn = null;
    target.loginBtn = null;

    this.target = null;
  }
}
