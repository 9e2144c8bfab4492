package app.ui.listeners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.drarimex.vote.activities.LoginActivity;

public final class HideKeyboardListener implements View.OnTouchListener {
    public final LoginActivity activity;

    public HideKeyboardListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    /**
     * Returning false leaves the touch unconsumed, so the view still handles it. The keyboard
     * hides only when a focused view exists to supply a window token.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Activity loginActivity = this.activity;
        InputMethodManager inputMethodManager = (InputMethodManager) loginActivity.getSystemService("input_method");
        if (!(inputMethodManager == null || loginActivity.getCurrentFocus() == null)) {
            inputMethodManager.hideSoftInputFromWindow(loginActivity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }
}
