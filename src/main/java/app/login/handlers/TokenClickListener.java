/*
 * When the token row of the reset page is tapped, focuses the token field and opens the soft
 * keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.ResetPasswordFragment;

/**
 * Listener for token
 **/
public final class TokenClickListener implements View.OnClickListener {

    private final ResetPasswordFragment fragment;

    public TokenClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.tokenField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.tokenField);
    }
}
