/*
 * When the e-mail row of the reset page is tapped, focuses the e-mail field and opens the soft
 * keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.ResetPasswordFragment;

/**
 * Listener for email
 **/
public final class ResetEmailClickListener implements View.OnClickListener {

    private final ResetPasswordFragment fragment;

    public ResetEmailClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.emailField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.emailField);
    }
}
