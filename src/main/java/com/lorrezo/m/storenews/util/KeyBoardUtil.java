/*
 * Static helpers that look up the InputMethodManager from the given context and ask it to hide or
 * show the soft keyboard for one edit box. Both do nothing when the manager or the box is null.
 */
package com.lorrezo.m.storenews.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an edit box.
 */
public class KeyBoardUtil {

    public static void hideKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // The box's window token names the window whose keyboard closes; flags 0 asks for no
            // extra conditions.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the edit box first, because the keyboard only opens for the focused view.
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            editText.requestFocus();
            // SHOW_IMPLICIT marks the request as not made explicitly by the user.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
