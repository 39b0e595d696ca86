/*
 * Shows and hides the soft keyboard for an activity through the system input method service, using
 * one shared instance from getInstance. Both methods return at once when given a null activity.
 */
package com.welmetia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

    // Singleton pattern
    private static KeyboardHelper instance;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized KeyboardHelper getInstance() {
        if (instance == null)
            instance = new KeyboardHelper();

        return instance;
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard(Activity ctx) {
        if (ctx == null) {
            return;
        }
        // The window token comes from the focused view, so when nothing has focus nothing is
        // hidden.
        View view = ctx.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the soft keyboard
     */
    public void showKeyboard(Activity ctx, EditText searchEdit) {
        if (ctx == null) {
            return;
        }
        View view = ctx.getCurrentFocus();
        if(view!=null) {
            // Clearing the old focus first lets searchEdit take focus. searchEdit must not be
            // null.
            view.clearFocus();
        }
        searchEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle with SHOW_FORCED, so it opens the keyboard for searchEdit's window, but
        // it can hide a keyboard that is already showing.
        inputMethodManager.toggleSoftInputFromWindow(
                searchEdit.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }
}
