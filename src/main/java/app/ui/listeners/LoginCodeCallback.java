package app.ui.listeners;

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

    public LoginCodeCallback(WebViewLoginSSOActivity webViewLoginSSOActivity, String str, String str2) {
        this.activity = webViewLoginSSOActivity;
        this.email = str;
        this.token = str2;
    }

    @Override
    public void onFailure(Call<CheckCodeResponse> call, Throwable th) {
        WebViewLoginSSOActivity.returnToLogin(activity);
    }

    /**
     * Any failure or an empty table returns to login. Otherwise the first table row becomes the
     * stored user.
     */
    @Override
    public void onResponse(Call<CheckCodeResponse> call, Response<CheckCodeResponse> x) {
        if (!x.isSuccessful() || x.body() == null || x.body().getTable() == null || x.body().getTable().isEmpty()) {
            WebViewLoginSSOActivity.returnToLogin(activity);
            return;
        }
        UiUtils.saveObjectToPreferences("user", x.body().getTable().get(0));
        // getPreferences(0) is the activity's private preference file, separate from the UiUtils
        // store. apply() writes asynchronously.
        SharedPreferences.Editor editor = this.activity.getPreferences(0).edit();
        editor.putString("email", this.email);
        editor.apply();
        // Login completes only after the language update call, whatever its outcome.
        new Client().updateLangOnDB(this.email, this.token, this.activity.getString(R.string.lang_code)).enqueue(new SsoLoginCallback(this.activity));
    }
}
