/*
 * Web view client for the secondary view of WebContentFragment. It also holds the PDF check that
 * the main view's client shares. Links load in the view itself, except those whose path ends in
 * .pdf. Those open PDFViewActivity with the full URL in the "pdf_url" extra. Each finished page
 * load dismisses the fragment's web dialog.
 */
package app.login.handlers;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import net.drarimex.vote.activities.PDFViewActivity;
import net.drarimex.vote.fragments.WebContentFragment;

/**
 * Client of the secondary web view: follows links itself, opens PDF links in PDFViewActivity
 **/
public class SecondaryWebViewClient extends WebViewClient {

    private final WebContentFragment fragment;

    public SecondaryWebViewClient(final WebContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        fragment.webDialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // Returning false lets the view load a non-PDF link itself. Returning true stops the load
        // once the PDF activity has started.
        return openPdf(fragment, request);
    }

    /**
     * Opens a link whose path ends in ".pdf" in PDFViewActivity; true when it did
     **/
    static boolean openPdf(final WebContentFragment fragment, final WebResourceRequest request) {
        final String path = request.getUrl().getPath();
        if (path == null || !path.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            return false;
        }
        final Activity activity = fragment.getActivity();
        final Intent intent = new Intent(activity, PDFViewActivity.class);
        // Passes the full URL, query included, not just the path that was checked.
        intent.putExtra("pdf_url", request.getUrl().toString());
        activity.startActivity(intent);
        return true;
    }
}
