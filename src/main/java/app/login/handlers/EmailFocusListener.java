/*
 * Handles a tap on the email area by focusing the fragment's email field and then opening the soft
 * keyboard, so the keyboard targets that field.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.LoginEmailFragment;

/**
 * Listener for email
 **/
public final class EmailFocusListener implements View.OnClickListener {

    private final LoginEmailFragment fragment;

    public EmailFocusListener(final LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.emailField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.emailField);
    }
}
