/*
 * Handles the reply to the email-and-password login from the password screen. After the progress
 * dialog is dismissed, a non-empty table moves the login on. The token from its first row is saved
 * under "token", and a CodeFragment carrying the typed password is shown. With no table, a
 * non-empty email field in the body is shown as a toast. All other outcomes fall back to the
 * generic error when checkConnection returns true.
 */
package app.login.handlers;

import android.widget.Toast;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckLoginPassResponse;
import net.drarimex.vote.fragments.CodeFragment;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.models.CheckLoginPassTable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for doing the login
 **/
public class PasswordLoginCallback implements Callback<CheckLoginPassResponse> {

    private final PasswordFragment fragment;

    public PasswordLoginCallback(final PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Call<CheckLoginPassResponse> call, final Response<CheckLoginPassResponse> response) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (response.isSuccessful()) {
            // OK case
            if (response.body() != null && response.body().getTable() != null && !response.body().getTable().isEmpty()) {
                final CheckLoginPassTable checkLoginPassTable = response.body()
                        .getTable()
                        .get(0);
                // CodeSubmitListener reads this token back under the same key when the code is
                // submitted.
                UiUtils.saveObjectToPreferences("token", checkLoginPassTable.getToken());
                final CodeFragment codeFragment = new CodeFragment();
                // The password is handed to the code screen so PasswordSubmitListener can resend
                // it with the stored email.
                codeFragment.password = fragment.passwordField.getText()
                        .toString();
                ((LoginActivity) fragment.activity).showFragment(codeFragment);

            } else if (response.body() != null && response.body().getEmail() != null && !response.body().getEmail().isEmpty()) {
                // In this branch the body's email field carries the message text shown to the
                // user.
                Toast.makeText(fragment.context,
                               response.body().getEmail(),
                               Toast.LENGTH_SHORT)
                        .show();

            } else if (UiUtils.checkConnection(fragment.context)) {
                UiUtils.showGenericError(fragment.context);
            }
        } else if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }

    @Override
    public void onFailure(final Call<CheckLoginPassResponse> call, final Throwable t) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }
}
