/*
 * When the e-mail row of the password page is tapped, focuses the e-mail field and opens the soft
 * keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.PasswordFragment;

/**
 * Listener for email
 **/
public final class PasswordEmailClickListener implements View.OnClickListener {

    private final PasswordFragment fragment;

    public PasswordEmailClickListener(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.emailField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.emailField);
    }
}
