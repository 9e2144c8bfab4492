/*
 * When the confirm-password row of the reset page is tapped, moves focus to its field and opens
 * the soft keyboard for that field.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.ResetPasswordFragment;

/**
 * Listener for password confirmation
 **/
public final class ConfirmPasswordClickListener implements View.OnClickListener {

    private final ResetPasswordFragment fragment;

    public ConfirmPasswordClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.confirmPasswordField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.confirmPasswordField);
    }
}
