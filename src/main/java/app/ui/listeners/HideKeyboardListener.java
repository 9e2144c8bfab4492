/*
 * Touch handler for the login screen that hides the soft keyboard on every touch, using the window
 * token of the view that currently has focus; without a focused view nothing happens.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.drarimex.vote.activities.LoginActivity;

public final class HideKeyboardListener implements View.OnTouchListener {
    public final LoginActivity activity;

    public HideKeyboardListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(inputMethodManager == null || this.activity.getCurrentFocus() == null)) {
            inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // touch handling.
        return false;
    }
}
