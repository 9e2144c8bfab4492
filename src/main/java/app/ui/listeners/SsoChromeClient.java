/*
 * Chrome client for the SSO web view that dismisses the activity's progress dialog once the page
 * reports full load progress; values below 100 are ignored.
 */
package app.ui.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.drarimex.vote.activities.WebViewLoginSSOActivity;

public class SsoChromeClient extends WebChromeClient {
    public final WebViewLoginSSOActivity activity;

    public SsoChromeClient(WebViewLoginSSOActivity webViewLoginSSOActivity) {
        this.activity = webViewLoginSSOActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (progress == 100) {
            this.activity.progressDialog.dismiss();
        }
    }
}
