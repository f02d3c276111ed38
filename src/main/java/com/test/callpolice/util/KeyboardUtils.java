/*
 * Shows and hides the soft keyboard through the system InputMethodManager; the hide methods work
 * from any view's window token, while showing targets one EditText.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


public class KeyboardUtils {
    public static void hideKeyboard(View view, Context context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The token only has to belong to the window that holds input focus, and flags 0 hides the
        // keyboard even if it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks with showSoftInput, forced, and toggles the keyboard only when that request fails, since
     * a toggle after a shown keyboard hides it again.
     */
    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager keyboard = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!keyboard.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
            keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    /**
     * Returns true when the hide call reports that the keyboard was hidden, and in that case then
     * calls showSoftInput for the same view; otherwise it returns false without a second call.
     */
    public static boolean hideKeyboardIfVisible(Context context, View view) {
        boolean isResult = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            isResult = true;
            imm.showSoftInput(view, 0);
        }
        return isResult;
    }
}
