/*
 * Shows modal dialogs that use the app's default title and button strings. showAlert delegates to
 * showAlertWithAction with a listener that does nothing, while showConfirm takes a caller-supplied
 * title and two listeners.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.test.callpolice.R;


public class AlertDialogs {
    public static void showAlert(final Context context, String content) {
        AlertDialogs.showAlertWithAction(context, content, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }

        });
    }

    public static void showAlertWithAction(Context context, String content, DialogInterface.OnClickListener gotItAction) {
        // Non-cancelable, so back presses and outside touches do not close it; the single button
        // is the only way out and always runs gotItAction.
        new AlertDialog.Builder(context).setTitle(R.string.default_alert_title)
                .setMessage(content)
                .setPositiveButton(R.string.defoult_alert_got_it, gotItAction)
                .setCancelable(false).create().show();
    }

    public static void showConfirm(Context context, String title, String content, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Left cancelable, so dismissing it with a back press runs neither listener.
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setPositiveButton(context.getString(R.string.default_alert_confirm), positive)
                .setNegativeButton(context.getString(R.string.default_alert_cancel), negative)
                .create().show();
    }
}
