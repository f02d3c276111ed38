/*
 * Binds the seven view fields of LoginPasswardActivity by id when it is constructed, and clears
 * them on unbind. Its fields cover the close button, both inputs and the four action buttons, and
 * each must exist in the layout with its declared type.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class LoginPasswardActivity_ViewBinding<T extends LoginPasswardActivity> implements Unbinder {
  protected T target;

  public LoginPasswardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // closeBtn is looked up as an ImageView, while the other buttons are TextViews; a mismatch
    // between the layout and these classes makes the lookup throw.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.login_close_btn, "field 'closeBtn'", ImageView.class);
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.login_username_et, "field 'usernameEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'passwordEt'", EditText.class);
    target.toMessLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_to_mess_login_btn, "field 'toMessLoginBtn'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_submit_btn, "field 'loginBtn'", TextView.class);
    target.toRegistBtn = Utils.findRequiredViewAsType(source, R.id.login_to_regist_btn, "field 'toRegistBtn'", TextView.class);
    target.toFindPassBtn = Utils.findRequiredViewAsType(source, R.id.login_to_find_pass_btn, "field 'toFindPassBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when bindings were already cleared, because the first unbind leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeBtn = null;
    target.usernameEt = null;
    target.passwordEt = null;
    target.toMessLoginBtn = null;
    target.loginBtn = null;
    target.toRegistBtn = null;
    target.toFindPassBtn = null;

    // Dropping the reference lets the activity be collected after unbind, and it makes any later
    // unbind call fail fast.
    this.target = null;
  }
}
