/*
 * Binds the registration screen's eleven views into its fields and clears them again. The
 * constructor looks up each view in source by id and assigns it to the matching field of target.
 * unbind sets every one of those fields to null and drops target, so each binding can be unbound
 * only once.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

/**
 * 注册页的视图绑定
 */
public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
    /**
     * Screen whose fields are filled; it becomes null after unbind, which marks the binding as
     * cleared.
     */
    protected T target;

    public RegistActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view is not of the
        // given class; the quoted field name goes into that error message.
        target.idCardNoEt = Utils.findRequiredViewAsType(source, R.id.regist_id_card_no_et, "field 'idCardNoEt'", EditText.class);
        target.realNameEt = Utils.findRequiredViewAsType(source, R.id.regist_real_name_et, "field 'realNameEt'", EditText.class);
        target.usernameEt = Utils.findRequiredViewAsType(source, R.id.regist_username_et, "field 'usernameEt'", EditText.class);
        target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.regist_verify_code_et, "field 'verifyCodeEt'", EditText.class);
        target.getVerifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.regist_get_verify_code_btn, "field 'getVerifyCodeBtn'", TextView.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.regist_input_password_et, "field 'passwordEt'", EditText.class);
        target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.regist_confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
        target.registBtn = Utils.findRequiredViewAsType(source, R.id.regist_submit_btn, "field 'registBtn'", TextView.class);
        target.agreementRb = Utils.findRequiredViewAsType(source, R.id.regist_agreement_rb, "field 'agreementRb'", CheckBox.class);
        target.agreementBtn = Utils.findRequiredViewAsType(source, R.id.regist_agreement_btn, "field 'agreementBtn'", TextView.class);
        target.lookAgreementBtn = Utils.findRequiredViewAsType(source, R.id.regist_look_agreement_btn, "field 'lookAgreementBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.idCardNoEt = null;
        target.realNameEt = null;
        target.usernameEt = null;
        target.verifyCodeEt = null;
        target.getVerifyCodeBtn = null;
        target.passwordEt = null;
        target.confirmPasswordEt = null;
        target.registBtn = null;
        target.agreementRb = null;
        target.agreementBtn = null;
        target.lookAgreementBtn = null;

        // Dropping target releases the screen and makes any later unbind fail the check above.
        this.target = null;
    }
}
