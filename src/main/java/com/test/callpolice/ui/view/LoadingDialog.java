package com.test.callpolice.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.callpolice.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 创建加载对话框
     *
     * @param context Context
     * @param msg     String
     * @return LoadingDialog
     */
    public static LoadingDialog show(Context context, String msg, boolean cancelable) {
        // Each call makes a new dialog. It does not display the dialog, so the caller must still
        // call show().
        LoadingDialog instance = new LoadingDialog(context, R.style.LoadingDialog);
        instance.setContentView(R.layout.dialog_loading_dialog);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setMessage(msg);
        instance.setCancelable(cancelable);
        return instance;
    }

    /**
     * 创建加载对话框
     *
     * @param context    Context
     * @param cancelable boolean
     * @return LoadingDialog
     */
    public static LoadingDialog show(Context context, boolean cancelable) {
        // Shows the dialog with an empty message.
        return show(context, "", cancelable);
    }

    /**
     * 设置显示的文字
     *
     * @param msg String
     */
    public LoadingDialog setMessage(String msg) {
        TextView msgTextView = findViewById(R.id.id_tv_loading_msg);
        if (msgTextView != null) {
            msgTextView.setText(msg);
        }
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView loadingImage = findViewById(R.id.loadingImageView);
        // The image's drawable must be an AnimationDrawable. It is started here because the
        // window now has focus.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
        anim.start();
    }
}
