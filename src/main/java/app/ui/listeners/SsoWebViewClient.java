/*
 * Drives the SSO web login by intercepting every navigation. Offline, a connection error is shown.
 * Online, pages are loaded by hand until the current URL contains /Vote and carries non-empty
 * email and token cookies. Those values are then stored, the domain part of the e-mail is checked
 * with the server, and UrlBackCallback continues the chain. A page load error returns straight to
 * the login screen.
 */
package app.ui.listeners;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.Client;

import app.ui.UiUtils;
import auth.NetworkStateCallback;

public class SsoWebViewClient extends WebViewClient {
    public final WebViewLoginSSOActivity activity;
    public final WebView webView;

    public SsoWebViewClient(WebViewLoginSSOActivity webViewLoginSSOActivity, WebView webView) {
        this.activity = webViewLoginSSOActivity;
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        WebViewLoginSSOActivity.returnToLogin(activity);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (NetworkStateCallback.instance.connected) {
            String domain = "";
            // The check uses the WebView's current URL held in the field, not the URL of the
            // request being intercepted.
            if (this.webView.getUrl().contains("/Vote")) {
                this.activity.ssoUser = this.activity.getCookieValue(this.webView.getUrl(), "email");
                this.activity.ssoToken = this.activity.getCookieValue(this.webView.getUrl(), "token");
                if (!(this.activity.ssoUser == null || this.activity.ssoUser.isEmpty() || this.activity.ssoToken == null || this.activity.ssoToken.isEmpty())) {
                    UiUtils.saveObjectToPreferences("email", this.activity.ssoUser);
                    UiUtils.saveObjectToPreferences("token", this.activity.ssoToken);
                    UiUtils.saveObjectToPreferences("token_copy", this.activity.ssoToken);
                    // the domain is the part of the e-mail after "@"
                    String[] split = this.activity.ssoUser.split("@");
                    if (split.length > 1) {
                        domain = split[1];
                    }
                    new Client().checkDomain(domain).enqueue(new UrlBackCallback(this.activity, this.activity.ssoUser, this.activity.ssoToken));
                    return true;
                }
            }
            this.webView.loadUrl(webResourceRequest.getUrl().toString());
        } else {
            UiUtils.showConnectionError(this.activity);
        }
        // Returning true on every path means the WebView never follows a link by itself, and
        // navigation happens only through loadUrl.
        return true;
    }
}
