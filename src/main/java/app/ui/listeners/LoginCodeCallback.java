package app.ui.listeners;

import android.content.SharedPreferences;

import k.b_2;
import k.d_2;
import k.x;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.responses.CheckCodeResponse;

import app.ui.UiUtils;

public class LoginCodeCallback implements d_2<CheckCodeResponse> {
    public final WebViewLoginSSOActivity activity;
    public final String email;
    public final String token;

    public LoginCodeCallback(WebViewLoginSSOActivity webViewLoginSSOActivity, String str, String str2) {
        this.activity = webViewLoginSSOActivity;
        this.email = str;
        this.token = str2;
    }

    @Override
    public void a(b_2<CheckCodeResponse> call, Throwable th) {
        WebViewLoginSSOActivity.returnToLogin(activity);
    }

    /**
     * Any failure or an empty table returns to login. Otherwise the first table row becomes the
     * stored user.
     */
    @Override
    public void b(b_2<CheckCodeResponse> call, x<CheckCodeResponse> x) {
        if (!x.a() || x.b == null || x.b.getTable() == null || x.b.getTable().isEmpty()) {
            WebViewLoginSSOActivity.returnToLogin(activity);
            return;
        }
        UiUtils.saveObjectToPreferences("user", x.b.getTable().get(0));
        // getPreferences(0) is the activity's private preference file, separate from the UiUtils
        // store. apply() writes asynchronously.
        SharedPreferences.Editor editor = this.activity.getPreferences(0).edit();
        editor.putString("email", this.email);
        editor.apply();
        // Login completes only after the language update call, whatever its outcome.
        new Client().updateLangOnDB(this.email, this.token, this.activity.getString(R.string.lang_code)).j(new SsoLoginCallback(this.activity));
    }
}
