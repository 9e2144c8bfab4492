/*
 * Submits the password page. If the password field has text, it shows the progress dialog and
 * sends the saved e-mail and the typed password to checkLoginPass, with PasswordLoginCallback
 * handling the reply. If the field is empty, it only shows the empty-fields toast.
 */
package app.login.handlers;

import static app.utils.text.EditTextUtils.isEmpty;

import android.view.View;
import android.widget.Toast;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.PasswordFragment;

/**
 * Listener for password login submission
 **/
public final class PasswordLoginListener implements View.OnClickListener {

    private final PasswordFragment fragment;

    public PasswordLoginListener(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // isEmpty counts spaces as text, so a password made only of spaces is still sent.
        if (!isEmpty(fragment.passwordField)) {
            ((LoginActivity) fragment.activity).progressDialog.show();
            final Client client = new Client();
            client.checkLoginPass(fragment.savedEmail, fragment.passwordField.getText()
                            .toString())
                    .enqueue(new PasswordLoginCallback(fragment));

        } else {
            // This path sends no request and shows no dialog, so nothing needs dismissing.
            Toast.makeText(fragment.context,
                           fragment.context.getResources()
                                   .getString(R.string.empty_fields),
                           Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
