/*
 * Hosts two web views and loads url into the main one, with JavaScript, file access and DOM
 * storage enabled. The page can call appInterface.postMessage. That call looks up a stored value
 * for the current user's email and posts a JsMessageRunnable to the main view. Both web view
 * clients receive this fragment, so they can reach its public fields such as webDialog, pageLoaded
 * and pendingReload.
 */
package net.drarimex.vote.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.login.handlers.JsMessageRunnable;
import app.login.handlers.MainWebViewClient;
import app.login.handlers.SecondaryWebViewClient;
import app.ui.UiUtils;
import dialog.LoadingDialog;

import net.drarimex.vote.App;
import net.drarimex.vote.R;
import net.drarimex.vote.activities.MainActivity;

public class WebContentFragment extends Fragment {
    public MainActivity mainActivity;

    public WebView mainWebView;
    public WebView secondaryWebView;

    public LoadingDialog webDialog;

    public String url;
    public boolean pendingReload = false;
    public boolean pageLoaded = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        webDialog = new LoadingDialog(getActivity());

        mainWebView = view.findViewById(R.id.main_webview);
        secondaryWebView = view.findViewById(R.id.secundary_webview);

        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setAllowFileAccess(true);
        mainWebView.getSettings().setDomStorageEnabled(true);

        // Exposes AppInterface to page scripts under the name "appInterface"; only its
        // @JavascriptInterface methods can be called from JavaScript.
        mainWebView.addJavascriptInterface(new AppInterface(getContext()), "appInterface");

        secondaryWebView.setWebViewClient(new SecondaryWebViewClient(this));
        // The clients are set before loadUrl, so the first page load already goes through
        // MainWebViewClient.
        mainWebView.setWebViewClient(new MainWebViewClient(this));

        // The loading dialog is shown before the load begins. webDialog is public, so code that
        // holds this fragment can dismiss it.
        webDialog.show();
        mainWebView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_content, container, false);
    }

    public String getRandomFor(String email) {
        return UiUtils.getPreferenceOrDefault("randomFor-" + email, null, String.class);
    }

    public class AppInterface {
        /**
         * Exposes the outer fragment so JsMessageRunnable, which is given this interface object,
         * can reach the fragment's fields.
         */
        public final WebContentFragment fragment = WebContentFragment.this;

        public AppInterface(Context c) {
        }

        /**
         * The WebView calls JavaScript interface methods on a background thread, so the work is
         * posted to mainWebView to run on its UI thread. The action argument is not used to pick
         * the script.
         */
        @JavascriptInterface
        public void postMessage(String action) {
            final String script = getRandomFor(App.instance.user.getEmail());
            try {
                mainWebView.post(new JsMessageRunnable(this, script));
            }
            catch(Exception e) {
            }
        }
    }
}
