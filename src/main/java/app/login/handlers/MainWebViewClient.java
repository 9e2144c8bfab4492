/*
 * Routes link taps in the main web view of WebContentFragment. A link whose path ends in .pdf goes
 * to PDFViewActivity through SecondaryWebViewClient.openPdf. Any other link is loaded in the
 * secondary web view, which is then shown while the main view is hidden. Each finished page load
 * dismisses the fragment's web dialog.
 */
package app.login.handlers;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.drarimex.vote.fragments.WebContentFragment;

/**
 * Client of the main web view: a tapped link opens in the secondary web view, a PDF link in
 * PDFViewActivity
 **/
public class MainWebViewClient extends WebViewClient {

    private final WebContentFragment fragment;

    public MainWebViewClient(final WebContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        fragment.webDialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        if (!SecondaryWebViewClient.openPdf(fragment, request)) {
            fragment.secondaryWebView.loadUrl(request.getUrl().toString());
            fragment.secondaryWebView.setVisibility(View.VISIBLE);
            fragment.mainWebView.setVisibility(View.GONE);
            // Set only on the non-PDF path.
            fragment.pageLoaded = true;
        }
        // Returns true in both cases, so the main view never loads a tapped link itself.
        return true;
    }
}
