/*
 * Handles the reply to a reset-code check. After the progress dialog is dismissed, it opens
 * PasswordFragment only when the status is successful, the body and its table exist, the table is
 * non-empty and its first row has a non-null id. Every other case, including a failed call, shows
 * the generic error when checkConnection returns true.
 */
package app.login.handlers;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckAuthenticationCodeResponse;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.fragments.ResetPasswordFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for reset code
 **/
public class ResetCodeCallback implements Callback<CheckAuthenticationCodeResponse> {

    private final ResetPasswordFragment fragment;

    public ResetCodeCallback(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Call<CheckAuthenticationCodeResponse> call,
                           final Response<CheckAuthenticationCodeResponse> response) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        // The && chain short-circuits, so each getter runs only after the earlier checks pass; a
        // null body or empty table never reaches get(0).
        if (response.isSuccessful() && response.body() != null && response.body()
                .getTable() != null && !response.body()
                .getTable()
                .isEmpty() && response.body()
                .getTable()
                .get(0)
                .getId() != null) {
            ((LoginActivity) fragment.activity).showFragment(new PasswordFragment());
        } else if (UiUtils.checkConnection(fragment.context)) {
            // Reached for any reply that fails one of the checks above, not only for network
            // errors.
            UiUtils.showGenericError(fragment.context);
        }
    }

    @Override
    public void onFailure(final Call<CheckAuthenticationCodeResponse> call, final Throwable t) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }
}
