/*
 * When the forgot-password link is tapped, shows the progress dialog and sends a password-reset
 * request for the page's saved e-mail. PasswordResetCallback handles the reply.
 */
package app.login.handlers;

import android.view.View;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.PasswordFragment;

/**
 * Listener for forgot password link
 **/
public final class ForgotPasswordListener implements View.OnClickListener {

    private final PasswordFragment fragment;

    public ForgotPasswordListener(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        ((LoginActivity) fragment.activity).progressDialog.show();
        final Client client = new Client();
        // Sends fragment.savedEmail rather than reading any text field on this page.
        client.resetPasswordNew(fragment.savedEmail)
                .enqueue(new PasswordResetCallback(fragment));
    }
}
