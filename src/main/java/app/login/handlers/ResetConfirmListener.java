/*
 * Submits the reset-password page, which serves two flows chosen by fragment.tokenHidden. It first
 * checks that every visible field is filled and that the two passwords match, then shows the
 * progress dialog. With the token row shown, it sends the new password, saved e-mail and typed
 * token to updatePassword, and ResetPasswordCallback handles the reply. With the token row hidden,
 * it registers the e-mail and password under the client id stored by ShareHolderCheckCallback, and
 * ResetCodeCallback handles the reply.
 */
package app.login.handlers;

import static app.utils.text.EditTextUtils.isEmpty;

import android.view.View;
import android.widget.Toast;

import app.ui.UiUtils;
import net.drarimex.vote.R;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.ResetPasswordFragment;

/**
 * Listener for new password confirmation
 **/
public final class ResetConfirmListener implements View.OnClickListener {

    private final ResetPasswordFragment fragment;

    public ResetConfirmListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // The token is asked only when its row shows
        if (isEmpty(fragment.emailField) || isEmpty(fragment.passwordField) || isEmpty(fragment.confirmPasswordField)
                || (!fragment.tokenHidden && isEmpty(fragment.tokenField))) {
            Toast.makeText(fragment.context,
                           fragment.context.getResources()
                                   .getString(R.string.empty_fields),
                           Toast.LENGTH_SHORT)
                    .show();
            // Returns before the dialog is shown, so no callback is needed to dismiss it.
            return;
        }

        final String password = fragment.passwordField.getText().toString();
        // Compares exactly and case-sensitively: "abc" and "abc " differ, which stops the request
        // here.
        if (!password.equals(fragment.confirmPasswordField.getText().toString())) {
            Toast.makeText(fragment.context,
                           "The passwords do not match",
                           Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        ((LoginActivity) fragment.activity).progressDialog.show();
        final Client client = new Client();
        // Uses the same flag as the empty check, so the token is read only when it was also
        // required to be filled.
        if (!fragment.tokenHidden) {
            client.updatePassword(password, fragment.savedEmail, fragment.tokenField.getText()
                            .toString())
                    .enqueue(new ResetPasswordCallback(fragment));
        } else {
            // Shareholder sign-up: register the e-mail with the client id kept by ShareHolderCheckCallback
            final String clientId = UiUtils.getPreference("clientId", String.class);
            // Sends the app's lang_code string with the request, alongside the client id read back
            // from preferences.
            client.registerEmailWithShareholderId(clientId, fragment.savedEmail, password,
                                                  fragment.context.getString(R.string.lang_code))
                    .enqueue(new ResetCodeCallback(fragment));
        }
    }
}
