/*
 * Resends the login using the stored email and the password carried on the code fragment, and
 * shows the progress dialog while the request runs. CodeLoginPassCallback handles the reply, and
 * no input is checked here.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.CodeFragment;

/**
 * Listener for password submission
 **/
public final class PasswordSubmitListener implements View.OnClickListener {

    private final CodeFragment codeFragment;

    public PasswordSubmitListener(final CodeFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    @Override
    public final void onClick(final View v) {
        // The email is reloaded from "email_copy" on each tap, while the password is the value
        // PasswordLoginCallback set on the fragment.
        codeFragment.email = UiUtils.getPreference("email_copy", String.class);

        ((LoginActivity) codeFragment.activity).progressDialog.show();
        final Client client = new Client();
        client.checkLoginPass(codeFragment.email, codeFragment.password)
                .enqueue(new CodeLoginPassCallback(codeFragment));
    }
}
