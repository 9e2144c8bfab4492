/*
 * Runs the SSO sign-in inside a WebView. onCreate shows the inherited progress dialog, clears the
 * WebView cache and all cookies, attaches SsoWebViewClient and SsoChromeClient, and loads the SAML
 * login page. getCookieValue reads a named value from the cookies stored for a URL, and
 * returnToLogin sends the user back to LoginActivity with an error flag.
 */
package net.drarimex.vote.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;

import auth.NetworkStateCallback;
import app.ui.listeners.AppActivity;
import app.ui.listeners.SsoChromeClient;
import app.ui.listeners.SsoWebViewClient;

import net.drarimex.vote.R;

public class WebViewLoginSSOActivity extends AppActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;

    public String ssoUser = "", ssoToken = "";
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_web_view_login_sso);
        context = this;
        progressDialog.show();


        final WebView myWebView = findViewById( R.id.sso_wb );
        myWebView.getSettings().setJavaScriptEnabled( true );
        myWebView.getSettings().setDomStorageEnabled( true );
        myWebView.getSettings().setDatabaseEnabled( true );
        myWebView.getSettings().setLoadsImagesAutomatically( true );
        myWebView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
        myWebView.getSettings().setLoadWithOverviewMode( true );
        // Cache and cookies are cleared before loading so no earlier session carries into this
        // login; removeAllCookies is called without a completion callback.
        myWebView.clearCache( true );
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);

        myWebView.setWebViewClient( new SsoWebViewClient( this, myWebView ) );
        myWebView.setWebChromeClient( new SsoChromeClient( this ) );

        myWebView.loadUrl( "https://sso.example/sso/SAMLAuthRequestInit.aspx?ssoCode=ORG&isWeb2=VOTE" );
    }

    /**
     * Back leaves the web flow for LoginActivity instead of stepping through WebView history.
     */
    @Override
    public void onBackPressed() {
        startActivity( new Intent( WebViewLoginSSOActivity.this, LoginActivity.class ) );
        finish();
    }

    /**
     * Splits the cookie string on ";" and keeps the text between the first and second "=" of the
     * last part that contains name as a substring, e.g. "a=1; token=xyz" with "token" gives "xyz".
     * A match without "=" gives an empty string, and no cookies or no match gives null.
     */
    public String getCookieValue( String url, String name ){
        CookieManager cm = CookieManager.getInstance();
        String cookies = cm.getCookie( url );
        String value = null;
        if( cookies != null ){
            String[] temp = cookies.split( ";" );
            for( String ar1 : temp ){
                if( ar1.contains( name ) ){
                    String[] temp1 = ar1.split( "=" );
                    value = "";
                    try{ value = temp1[ 1 ]; }catch( Exception ignored ){ }
                }
            }
        }
        return value;
    }

    public static void returnToLogin( WebViewLoginSSOActivity activity){
        Intent intent = new Intent( activity.context, LoginActivity.class );
        // The extra is "errorGeneric" while NetworkStateCallback reports a connection, and
        // "errorNetwork" otherwise.
        intent.putExtra( NetworkStateCallback.instance.connected ? "errorGeneric" : "errorNetwork", true );
        activity.startActivity( intent );
        activity.finish();
    }
}
