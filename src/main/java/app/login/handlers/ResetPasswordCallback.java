/*
 * Handles the reply to setting a new password. Any successful status returns the user to
 * PasswordFragment. An unsuccessful status or a failed call shows the generic error only when
 * checkConnection returns true. Both callbacks dismiss the progress dialog first.
 */
package app.login.handlers;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckResetPasswordResponse;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.fragments.ResetPasswordFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for reset password
 **/
public class ResetPasswordCallback implements Callback<CheckResetPasswordResponse> {

    private final ResetPasswordFragment fragment;

    public ResetPasswordCallback(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Call<CheckResetPasswordResponse> call, final Response<CheckResetPasswordResponse> response) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        // The body is not inspected; the HTTP status alone decides the outcome.
        if (response.isSuccessful()) {
            ((LoginActivity) fragment.activity).showFragment(new PasswordFragment());
        } else {
            if (UiUtils.checkConnection(fragment.context)) {
                UiUtils.showGenericError(fragment.context);
            }
        }
    }

    @Override
    public void onFailure(final Call<CheckResetPasswordResponse> call, final Throwable t) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }
}
