/*
 * When the password row of the password page is tapped, focuses the password field and opens the
 * soft keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.PasswordFragment;

/**
 * Listener for password
 **/
public final class PasswordLayoutClickListener implements View.OnClickListener {

    private final PasswordFragment fragment;

    public PasswordLayoutClickListener(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.passwordField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.passwordField);
    }
}
