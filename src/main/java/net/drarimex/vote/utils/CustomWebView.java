/*
 * Replaces WebView loading with a network check: each loadUrl call first reads the shared
 * connected flag from the network-state callback's instance. If there is no connection, it shows
 * the connection error and loads a blank page instead of the requested URL.
 */
package net.drarimex.vote.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.ui.UiUtils;

import auth.NetworkStateCallback;

public class CustomWebView extends WebView {

    @Override
    public void loadUrl(String url) {

        boolean connected = NetworkStateCallback.instance.connected;

        if (!connected) {
            //no network: show the connection error and load a blank page
            UiUtils.showConnectionError(this.getContext());
            // Loading the blank page replaces what was shown before, so the last page is not left
            // on screen.
            super.loadUrl("about:blank");

        }else{
            super.loadUrl(url);
        }
    }

    /**
     * This two-argument constructor lets the view be inflated from an XML layout.
     */
    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
