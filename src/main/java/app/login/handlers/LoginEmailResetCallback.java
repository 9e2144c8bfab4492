/*
 * Handles the reply to a password-reset request made from the email screen. The progress dialog is
 * always dismissed first. A successful reply whose body text equals "OK", ignoring case, opens
 * ResetPasswordFragment with the flags false and true. Any other body, an unreadable body, an
 * unsuccessful status or a failed call shows the generic error, and only when checkConnection
 * returns true.
 */
package app.login.handlers;

import java.io.IOException;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.fragments.LoginEmailFragment;
import net.drarimex.vote.fragments.ResetPasswordFragment;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for reset password
 **/
public class LoginEmailResetCallback implements Callback<ResponseBody> {

    private final LoginEmailFragment fragment;

    public LoginEmailResetCallback(final LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body, so "ok" and "OK" both count as success, while "OK
                // " with a trailing space does not.
                if (response.body().string().equalsIgnoreCase("OK")) {
                    ((LoginActivity) fragment.activity).showFragment(new ResetPasswordFragment(false, true));
                } else {
                    if (UiUtils.checkConnection(fragment.context)) {
                        UiUtils.showGenericError(fragment.context);
                    }
                }
            } catch (IOException e) {
                // Reading the body can throw IOException; it is handled the same as a non-OK
                // answer.
                if (UiUtils.checkConnection(fragment.context)) {
                    UiUtils.showGenericError(fragment.context);
                }
            }
        } else {
            if (UiUtils.checkConnection(fragment.context)) {
                UiUtils.showGenericError(fragment.context);
            }
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }
}
