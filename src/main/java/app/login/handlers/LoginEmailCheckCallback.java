/*
 * Handles the server's answer about a login email and picks the next screen. The progress dialog
 * opened earlier in the chain is dismissed on every outcome. For a non-empty table it saves the
 * email under "email_copy" and reads only the first row. A row with an email and the password flag
 * leads to PasswordFragment. A row with an email but no password reveals the new-password link and
 * stays. A row without an email leads to ShareHolderFragment. Every other outcome shows the
 * generic error when checkConnection allows it.
 */
package app.login.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckLoginEmailResponse;
import net.drarimex.vote.fragments.LoginEmailFragment;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.fragments.ShareHolderFragment;
import net.drarimex.vote.models.CheckLoginEmailTable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginEmailCheckCallback implements Callback<CheckLoginEmailResponse> {

    private final LoginEmailFragment fragment;
    private final String email;

    public LoginEmailCheckCallback(final LoginEmailFragment fragment, final String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onFailure(final Call<CheckLoginEmailResponse> call, final Throwable t) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }

    @Override
    public void onResponse(final Call<CheckLoginEmailResponse> call, final Response<CheckLoginEmailResponse> response) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();

        if (response.isSuccessful()) {
            // A missing body is treated the same as an empty table.
            final ArrayList<CheckLoginEmailTable> table = response.body() != null ? response.body().getTable() : null;
            if (table != null && !table.isEmpty()) {

                Fragment nextFragment;
                // Saved before branching, so "email_copy" is set even when only the new-password
                // link is shown; later screens read it back.
                UiUtils.saveObjectToPreferences("email_copy", email);
                // Only row 0 is examined; any further rows are ignored.
                if (table.get(0).getEmail() != null && !table.get(0).getEmail().isEmpty()) {
                    if (table.get(0).isPassword()) {
                        nextFragment = new PasswordFragment();
                    } else {
                        // Show new password link
                        fragment.newPasswordLink.setVisibility(View.VISIBLE);
                        // Returning here skips showFragment, so the user stays on the email
                        // screen.
                        return;
                    }
                } else {
                    nextFragment = new ShareHolderFragment();
                }

                ((LoginActivity) fragment.activity).showFragment(nextFragment);

            } else if (UiUtils.checkConnection(fragment.context)) {
                UiUtils.showGenericError(fragment.context);
            }
        } else if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }
}
