/*
 * Handles the reply to the domain lookup started from the email screen. A successful reply has the
 * fixed "/vote/vote.aspx" path stripped from its backend URL. The result is stored as the current
 * domain, and the login email check is chained with LoginEmailCheckCallback. If the call fails
 * outright while the device is online, it clears the domain and continues the same way; otherwise
 * it shows an error and closes the progress dialog.
 */
package app.login.handlers;

import auth.NetworkStateCallback;
import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.DomainHelper;
import net.drarimex.vote.client.responses.CheckUrlBackResponse;
import net.drarimex.vote.fragments.LoginEmailFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DomainCheckCallback implements Callback<CheckUrlBackResponse> {

    private final LoginEmailFragment fragment;
    private final String email;

    public DomainCheckCallback(final LoginEmailFragment fragment, final String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onResponse(final Call<CheckUrlBackResponse> call, final Response<CheckUrlBackResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Example: a returned backend "host/vote/vote.aspx " becomes "host", because the path
            // is removed first and trim then drops the surrounding spaces.
            final String currentDomain = response.body().getUrlBackend().replace("/vote/vote.aspx", "").trim();
            DomainHelper.setDomain(currentDomain);
            // The progress dialog stays open here, since LoginEmailCheckCallback dismisses it on
            // both of its outcomes.
            new Client().checkLoginEmail(email).enqueue(new LoginEmailCheckCallback(fragment, email));
        } else {
            // The generic error appears only when checkConnection is true, but the dialog is
            // dismissed either way.
            if (UiUtils.checkConnection(fragment.context)) {
                UiUtils.showGenericError(fragment.context);
            }
            ((LoginActivity) fragment.activity).progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(final Call<CheckUrlBackResponse> call, final Throwable t) {
        // Domain lookup failed: when online, go on with the default domain
        if (NetworkStateCallback.instance.connected) {
            // Unlike an unsuccessful reply, a network failure still lets login continue while
            // connected, with null passed to DomainHelper instead of a looked-up domain.
            DomainHelper.setDomain(null);
            new Client().checkLoginEmail(this.email).enqueue(new LoginEmailCheckCallback(fragment, this.email));
        } else {
            UiUtils.showConnectionError(fragment.context);
            ((LoginActivity) fragment.activity).progressDialog.dismiss();
        }
    }
}
