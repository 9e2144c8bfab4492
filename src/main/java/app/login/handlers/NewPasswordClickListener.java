/*
 * Handles an account that has no password yet. Sends a reset request for the e-mail typed on the
 * login e-mail page and shows the progress dialog while LoginEmailResetCallback waits for the
 * reply.
 */
package app.login.handlers;

import android.view.View;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.LoginEmailFragment;

/**
 * Listener for new password link (account without a password yet)
 **/
public final class NewPasswordClickListener implements View.OnClickListener {

    private final LoginEmailFragment fragment;

    public NewPasswordClickListener(final LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Reads the address at click time, so later edits to the field do not affect this request.
        final String email = fragment.emailField.getText().toString();
        ((LoginActivity) fragment.activity).progressDialog.show();
        final Client client = new Client();
        client.resetPasswordNew(email)
                .enqueue(new LoginEmailResetCallback(fragment));
    }
}
