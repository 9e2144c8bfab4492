/*
 * Handles the domain check made after the SSO cookies are read. A usable answer sets the backend
 * domain, and a failed call while online clears it. Both cases then start the token login check
 * handled by LoginCodeCallback. An error response shows a generic error and dismisses the progress
 * dialog, and a failed call while offline only shows a connection error.
 */
package app.ui.listeners;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.DomainHelper;
import net.drarimex.vote.client.responses.CheckUrlBackResponse;

import app.ui.UiUtils;
import auth.NetworkStateCallback;

public class UrlBackCallback implements Callback<CheckUrlBackResponse> {
    public final WebViewLoginSSOActivity activity;
    public final String email;
    public final String token;

    public UrlBackCallback(WebViewLoginSSOActivity webViewLoginSSOActivity, String email, String token) {
        this.activity = webViewLoginSSOActivity;
        this.email = email;
        this.token = token;
    }

    @Override
    public void onFailure(Call<CheckUrlBackResponse> call, Throwable t) {
        Context context = this.activity.context;
        if (NetworkStateCallback.instance.connected) {
            DomainHelper.setDomain(null);
            new Client().checkLoginWithTokenSSO(this.email, this.token).enqueue(new LoginCodeCallback(this.activity, this.email, this.token));
            return;
        }
        UiUtils.showConnectionError(context);
    }

    @Override
    public void onResponse(Call<CheckUrlBackResponse> call, Response<CheckUrlBackResponse> response) {
        if (!response.isSuccessful() || response.body() == null) {
            UiUtils.showGenericError(this.activity.context);
            this.activity.progressDialog.dismiss();
            return;
        }
        // The backend URL loses its /vote/vote.aspx suffix and surrounding spaces, so
        // host/vote/vote.aspx becomes host. The domain is set before the next Client is created.
        DomainHelper.setDomain(response.body().getUrlBackend().replace("/vote/vote.aspx", "").trim());
        new Client().checkLoginWithTokenSSO(this.email, this.token).enqueue(new LoginCodeCallback(this.activity, this.email, this.token));
    }
}
