/*
 * Final check of the SSO login. A failed call, an error response or an empty user table sends the
 * activity back to login. Otherwise the first user record and the e-mail are stored, and the app
 * language is sent to the server, with SsoLoginCallback opening the main screen afterwards.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.responses.CheckCodeResponse;

import app.ui.UiUtils;

public class LoginCodeCallback implements Callback<CheckCodeResponse> {
    public final WebViewLoginSSOActivity activity;
    public final String email;
    public final String token;

    public LoginCodeCallback(WebViewLoginSSOActivity webViewLoginSSOActivity, String email, String token) {
        this.activity = webViewLoginSSOActivity;
        this.email = email;
        this.token = token;
    }

    @Override
    public void onFailure(Call<CheckCodeResponse> call, Throwable t) {
        WebViewLoginSSOActivity.returnToLogin(activity);
    }

    @Override
    public void onResponse(Call<CheckCodeResponse> call, Response<CheckCodeResponse> response) {
        if (!response.isSuccessful() || response.body() == null || response.body().getTable() == null || response.body().getTable().isEmpty()) {
            WebViewLoginSSOActivity.returnToLogin(activity);
            return;
        }
        // Only the first entry of the table is stored as the user, and any further entries are
        // ignored.
        UiUtils.saveObjectToPreferences("user", response.body().getTable().get(0));
        // getPreferences(MODE_PRIVATE) is the activity's private preference file, separate from the UiUtils
        // store. apply() writes asynchronously.
        SharedPreferences.Editor editor = this.activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("email", this.email);
        editor.apply();
        // The language code comes from the lang_code string resource, so it follows the resources
        // chosen for the current configuration.
        new Client().updateLangOnDB(this.email, this.token, this.activity.getString(R.string.lang_code)).enqueue(new SsoLoginCallback(this.activity));
    }
}
