package app.ui.listeners;

import android.content.Context;

import k.b_2;
import k.d_2;
import k.x;

import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.DomainHelper;
import net.drarimex.vote.client.responses.CheckUrlBackResponse;

import app.ui.UiUtils;
import auth.NetworkStateCallback;

public class UrlBackCallback implements d_2<CheckUrlBackResponse> {
    public final WebViewLoginSSOActivity activity;
    public final String email;
    public final String token;

    public UrlBackCallback(WebViewLoginSSOActivity webViewLoginSSOActivity, String str, String str2) {
        this.activity = webViewLoginSSOActivity;
        this.email = str;
        this.token = str2;
    }

    /**
     * A network failure while connected still proceeds to login with the domain cleared; offline
     * it only shows a connection error.
     */
    @Override
    public void a(b_2<CheckUrlBackResponse> call, Throwable th) {
        Context context = this.activity.context;
        if (NetworkStateCallback.instance.connected) {
            DomainHelper.setDomain(null);
            new Client().checkLoginWithTokenSSO(this.email, this.token).j(new LoginCodeCallback(this.activity, this.email, this.token));
            return;
        }
        UiUtils.showConnectionError(context);
    }

    @Override
    public void b(b_2<CheckUrlBackResponse> call, x<CheckUrlBackResponse> x) {
        // An unsuccessful response or an empty body ends the flow here, unlike a network failure.
        if (!x.a() || x.b == null) {
            UiUtils.showGenericError(this.activity.context);
            this.activity.progressDialog.dismiss();
            return;
        }
        // "X/vote/vote.aspx" becomes "X". The match is exact and case-sensitive.
        DomainHelper.setDomain(x.b.getUrlBackend().replace("/vote/vote.aspx", "").trim());
        new Client().checkLoginWithTokenSSO(this.email, this.token).j(new LoginCodeCallback(this.activity, this.email, this.token));
    }
}
