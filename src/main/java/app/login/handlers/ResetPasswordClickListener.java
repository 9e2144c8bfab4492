/*
 * When the new-password row of the reset page is tapped, focuses the password field and opens the
 * soft keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.ResetPasswordFragment;

/**
 * Listener for new password
 **/
public final class ResetPasswordClickListener implements View.OnClickListener {

    private final ResetPasswordFragment fragment;

    public ResetPasswordClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.passwordField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.passwordField);
    }
}
