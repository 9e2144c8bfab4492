/*
 * Last callback in the SSO chain, after the language update. Success and failure are handled
 * alike: MainActivity starts and the SSO activity finishes. A failed language update therefore
 * never blocks login, and the response body is never read.
 */
package app.ui.listeners;

import android.content.Intent;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;

public class SsoLoginCallback implements Callback<ResponseBody> {
    public final WebViewLoginSSOActivity activity;

    public SsoLoginCallback(WebViewLoginSSOActivity webViewLoginSSOActivity) {
        this.activity = webViewLoginSSOActivity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.activity.startActivity(new Intent(this.activity.context, MainActivity.class));
        this.activity.finish();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.activity.startActivity(new Intent(this.activity.context, MainActivity.class));
        this.activity.finish();
    }
}
