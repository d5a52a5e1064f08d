/*
 * Gives a single static helper that closes the soft keyboard by asking the input method service to
 * hide input from the window of the activity's currently focused view.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the method does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
