/*
 * Tests WebViewLoginSSOActivity, which the e-mail page opens on the SSO start URL. The test plays
 * the browser: it fetches that URL and files the Set-Cookie headers in CookieManager. It then
 * finds the next URL in the landing page and asks the activity's WebViewClient about it. With the
 * SSO cookies on the Vote host, that answer stores email, token, user and urlBack and starts
 * MainActivity. The other cases either just load the page, return to LoginActivity or show the
 * connectivity dialog.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.ui.UiUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.fragments.LoginEmailFragment;
import net.drarimex.vote.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SsoSignInTest extends AppTestBase {
    /**
     * The URL the activity loads first; VOTE is where its redirect lands, NEXT the page the
     * landing page moves on to, and OTHER a page outside the Vote path.
     */
    private static final String START = "https://sso.example/sso/SAMLAuthRequestInit.aspx?ssoCode=ORG&isWeb2=VOTE";
    private static final String VOTE = "https://sso.example/Vote/Default.aspx";
    private static final String NEXT = "https://sso.example/Vote/Home.aspx";
    private static final String OTHER = "https://sso.example/sso/Login.aspx";

    @Test
    public void aCompanyEmailSignsInThroughSso() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        online();
        LoginEmailFragment page = (LoginEmailFragment) login.currentFragment;
        page.emailField.setText("sso.user@company.example");
        click(page.termsCheckBox);
        click(page.validateButton);
        WebViewLoginSSOActivity sso = Robolectric.buildActivity(WebViewLoginSSOActivity.class, nextStarted(login)).setup().get();
        WebView web = sso.findViewById(R.id.sso_wb);
        assertEquals(START, shadowOf(web).getLastLoadedUrl());

        // browseSsoStart has put the redirect's cookies on VOTE before returning NEXT, so the
        // client sees them when asked.
        assertEquals(NEXT, browseSsoStart(web));
        assertTrue(ask(web, NEXT));
        // A one-element array lets the lambda keep the intent nextStarted found, for checking
        // after await returns.
        Intent[] next = {null};
        await(() -> (next[0] = nextStarted(sso)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(sso.isFinishing());
        // The last URL stays VOTE, because asking about NEXT started MainActivity instead of
        // loading it.
        assertEquals(VOTE, shadowOf(web).getLastLoadedUrl());
        assertEquals("sso.user@company.example", UiUtils.getPreference("email", String.class));
        assertEquals(sso.ssoToken, UiUtils.getPreference("token", String.class));
        assertEquals("Sam", UiUtils.getPreference("user", User.class).getFirstName());
        assertEquals("https://vote-backend.example", UiUtils.getPreference("urlBack", String.class));
    }

    @Test
    public void pagesOffVoteOrWithoutCookiesJustLoad() {
        online();
        WebViewLoginSSOActivity sso = open();
        WebView web = sso.findViewById(R.id.sso_wb);
        // Both cookies are present, yet OTHER just loads because it lies outside the Vote path.
        CookieManager.getInstance().setCookie(VOTE, "email=sso.user@company.example");
        CookieManager.getInstance().setCookie(VOTE, "token=abc");
        assertTrue(ask(web, OTHER));
        assertEquals(OTHER, shadowOf(web).getLastLoadedUrl());

        // An empty token value counts as no token, so NEXT after VOTE loads normally and nothing
        // starts.
        CookieManager.getInstance().setCookie(VOTE, "token=");
        web.loadUrl(VOTE);
        assertTrue(ask(web, NEXT));
        assertEquals(NEXT, shadowOf(web).getLastLoadedUrl());
        assertNull(nextStarted(sso));

        CookieManager.getInstance().setCookie(VOTE, "token=first");
        CookieManager.getInstance().setCookie(VOTE, "oldtoken=last=tail");
        // With "token=first" and "oldtoken=last=tail" both set, getCookieValue gives "last": the
        // later "token=" inside oldtoken wins, and the value stops at the next '='.
        assertEquals("last", sso.getCookieValue(VOTE, "token"));
    }

    @Test
    public void aRejectedTokenAnErrorOrBackReturnToLogin() {
        online();
        WebViewLoginSSOActivity sso = open();
        WebView page = sso.findViewById(R.id.sso_wb);
        CookieManager.getInstance().setCookie(VOTE, "email=sso.user@company.example");
        // A token the backend refuses returns the user to LoginActivity with errorGeneric set.
        CookieManager.getInstance().setCookie(VOTE, "token=rejected");
        page.loadUrl(VOTE);
        assertTrue(ask(page, NEXT));
        Intent[] next = {null};
        await(() -> (next[0] = nextStarted(sso)) != null);
        assertBackToLogin(sso, next[0], true);

        WebViewLoginSSOActivity failed = open();
        WebView web = failed.findViewById(R.id.sso_wb);
        // A load error on the start page also returns to login with the error flag.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(START), null);
        assertBackToLogin(failed, nextStarted(failed), true);

        WebViewLoginSSOActivity left = open();
        // Back leaves without the error flag.
        left.onBackPressed();
        assertBackToLogin(left, nextStarted(left), false);
    }

    @Test
    public void offlineANavigationShowsTheConnectionDialogAndStartsNothing() {
        WebViewLoginSSOActivity sso = open();
        WebView web = sso.findViewById(R.id.sso_wb);
        // Without online(), asking about NEXT shows the connectivity dialog, keeps START as the
        // last URL and starts nothing.
        assertTrue(ask(web, NEXT));
        assertEquals(sso.getString(R.string.error_poor_connectivity), dialogMessage());
        assertEquals(START, shadowOf(web).getLastLoadedUrl());
        assertNull(nextStarted(sso));
    }

    private static WebViewLoginSSOActivity open() {
        return Robolectric.buildActivity(WebViewLoginSSOActivity.class).setup().get();
    }

    private static void assertBackToLogin(WebViewLoginSSOActivity sso, Intent next, boolean error) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(error, next.getBooleanExtra("errorGeneric", false));
        assertTrue(sso.isFinishing());
    }

    private static boolean ask(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(url));
    }

    /** The browser's part: follows the SSO start page's redirect with its cookies; the URL the landing page moves on to. */
    private static String browseSsoStart(WebView web) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects stay unfollowed so that the start response's own Location and Set-Cookie
        // headers can be read.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                // Cookies are filed under the redirect target, so CookieManager returns them for
                // VOTE.
                header.getValue().forEach(cookie -> CookieManager.getInstance().setCookie(location, cookie));
            }
        }
        assertEquals(VOTE, location);
        // The WebView moves to VOTE as a browser would, making it the last loaded URL before the
        // client is asked about NEXT.
        web.loadUrl(location);
        try (InputStream page = new URL(location).openStream()) {
            Matcher refresh = Pattern.compile("url=([^\"]+)").matcher(new String(page.readAllBytes(), StandardCharsets.UTF_8));
            return refresh.find() ? refresh.group(1) : null;
        }
    }
}
