package app.ui.listeners;

import android.content.Intent;

import i.g0;

import k.b_2;
import k.d_2;
import k.x;

import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;

public class SsoLoginCallback implements d_2<g0> {
    public final WebViewLoginSSOActivity activity;

    public SsoLoginCallback(WebViewLoginSSOActivity webViewLoginSSOActivity) {
        this.activity = webViewLoginSSOActivity;
    }

    /**
     * Both outcomes open MainActivity, so the language update never blocks entry. Finishing
     * removes the SSO screen from the back stack.
     */
    @Override
    public void a(b_2<g0> call, Throwable th) {
        this.activity.startActivity(new Intent(this.activity.context, MainActivity.class));
        this.activity.finish();
    }

    @Override
    public void b(b_2<g0> call, x<g0> x) {
        this.activity.startActivity(new Intent(this.activity.context, MainActivity.class));
        this.activity.finish();
    }
}
