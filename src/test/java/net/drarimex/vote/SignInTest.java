/*
 * Walks LoginActivity's sign-in screens against the test backend. The e-mail page leads to the SSO
 * hand-off, the password page or the share-holder page. The password page leads to a code page,
 * whose mailed code finishes into MainActivity. page waits for a wanted fragment, and validate,
 * codePage and back chain the usual steps. The tests also check the progress dialog, stored
 * preferences and Back order. The last test checks that an attempt without a network stops after
 * one request.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.login.handlers.LoginEmailCheckCallback;
import app.ui.UiUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.responses.CheckLoginEmailResponse;
import net.drarimex.vote.fragments.CodeFragment;
import net.drarimex.vote.fragments.LoginEmailFragment;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.fragments.ShareHolderFragment;
import net.drarimex.vote.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

public class SignInTest extends AppTestBase {
    /**
     * An account that signs in with a password plus a code sent by mail.
     */
    static final String JANE = "jane.doe@acme.example";

    /**
     * JUnit makes a new test instance per method, so each test starts on a fresh LoginActivity;
     * one test replaces it midway, and page and validate follow the field.
     */
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    <T extends Fragment> T page(Class<T> type) {
        // Waiting for the type and the resumed state, not just the type, means later clicks reach
        // a page that is really on screen.
        await(() -> type.isInstance(login.currentFragment) && login.currentFragment.isResumed());
        return type.cast(login.currentFragment);
    }

    LoginEmailFragment validate(String email) {
        LoginEmailFragment page = page(LoginEmailFragment.class);
        // The terms box starts unticked, as the refusal test shows, so one click ticks it.
        click(page.termsCheckBox);
        page.emailField.setText(email);
        click(page.validateButton);
        return page;
    }

    void back() {
        // Back is sent as a full down and up pair, the way a real key press arrives.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    CodeFragment codePage() {
        online();
        validate(JANE);
        PasswordFragment pass = page(PasswordFragment.class);
        pass.passwordField.setText("Secret-123");
        click(pass.submitButton);
        return page(CodeFragment.class);
    }

    @Test
    public void signsInWithPasswordAndMailedCode() throws Exception {
        CodeFragment code = codePage();
        // Reaching the code page leaves the dialog closed and no password saved, while urlBack now
        // holds this account's backend.
        assertFalse(login.progressDialog.isShowing());
        assertFalse(App.instance.prefs.contains("password"));
        assertEquals("https://votes.acme.example", UiUtils.getPreference("urlBack", String.class));
        code.codeField.setText(mail(JANE, "code"));
        click(code.submitButton);
        await(login::isFinishing);
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes LoginActivity from the task, so Back in MainActivity
        // cannot return to sign-in.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(JANE, UiUtils.getPreference("user", User.class).getEmail());
    }

    @Test
    public void emailPageRefusesWithoutTermsOrValidAddress() {
        LoginEmailFragment page = page(LoginEmailFragment.class);
        // The validate button is enabled exactly while the terms box is ticked; three clicks leave
        // it ticked for the loop below.
        assertFalse(page.validateButton.isEnabled());
        click(page.termsCheckBox);
        assertTrue(page.validateButton.isEnabled());
        click(page.termsCheckBox);
        assertFalse(page.validateButton.isEnabled());
        click(page.termsCheckBox);
        online();
        // An empty and an incomplete address are refused on the device: each ends with the
        // empty_fields toast as the latest one, and no dialog opens.
        for (String email : new String[] {"", "jane.doe@"}) {
            ShadowToast.reset();
            page.emailField.setText(email);
            click(page.validateButton);
            assertEquals(login.getString(R.string.empty_fields), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // In the last pass, the "jane.doe@" attempt also showed invalid_email before empty_fields
        // became the latest toast.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.invalid_email)));
        assertSame(page, login.currentFragment);
    }

    @Test
    public void emailPageLeadsBySsoDomainAndAccount() {
        online();
        // An address on company.example hands off to WebViewLoginSSOActivity, and the login
        // activity finishes.
        validate("sso.user@company.example");
        assertEquals(WebViewLoginSSOActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // For an account without a password, the progress dialog shows during the check. The page
        // then stays put and reveals the new-password link.
        LoginEmailFragment page = validate("no.password@acme.example");
        assertTrue(login.progressDialog.isShowing());
        await(() -> page.newPasswordLink.getVisibility() == View.VISIBLE);
        assertFalse(login.progressDialog.isShowing());
        assertSame(page, login.currentFragment);

        login.progressDialog.show();
        // Calling the callback directly with an empty CheckLoginEmailResponse gives the
        // error_generic dialog. It also closes the progress dialog the test opened just before.
        new LoginEmailCheckCallback(page, JANE).onResponse(null, Response.success(new CheckLoginEmailResponse()));
        assertEquals(login.getString(R.string.error_generic), dialogMessage());
        assertFalse(login.progressDialog.isShowing());
        assertSame(page, login.currentFragment);

        // An unknown address leads to ShareHolderFragment, and Back from there returns to the
        // e-mail page.
        page.emailField.setText("nobody.here@acme.example");
        click(page.validateButton);
        page(ShareHolderFragment.class);
        assertFalse(login.progressDialog.isShowing());
        back();
        page(LoginEmailFragment.class);
    }

    @Test
    public void passwordPageKeepsTheEmailAndRefusesWrongPasswords() throws Exception {
        online();
        validate(JANE);
        PasswordFragment pass = page(PasswordFragment.class);
        assertFalse(login.progressDialog.isShowing());
        // The password page takes the address from the e-mail page and locks it against editing.
        assertEquals(JANE, pass.emailField.getText().toString());
        assertFalse(pass.emailField.isEnabled());
        // An empty password is refused with a toast and no dialog, so no request is made.
        click(pass.submitButton);
        assertEquals(login.getString(R.string.empty_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());

        // The code is read before the wrong password is sent. Its equality afterwards shows that a
        // refused password mails no new code.
        String mailed = mail(JANE, "code");
        pass.passwordField.setText("Secret-999");
        click(pass.submitButton);
        await(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());
        assertEquals(mailed, mail(JANE, "code"));
        assertSame(pass, login.currentFragment);
    }

    @Test
    public void codePageRefusesWrongAndOldCodesAndTakesTheNewest() throws Exception {
        CodeFragment code = codePage();
        String first = mail(JANE, "code");
        // Only the first character changes, 9 becoming 0 and anything else 9, so the code is
        // surely wrong: "482913" turns into "982913".
        code.codeField.setText((first.charAt(0) == '9' ? "0" : "9") + first.substring(1));
        click(code.submitButton);
        await(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());

        click(code.newCodeButton);
        // The closed dialog marks the new code as sent. Resetting toasts lets the next wait see
        // only the fresh answer.
        await(() -> !login.progressDialog.isShowing());
        ShadowToast.reset();
        // The first code, correct before, is now refused, so only the newest mailed code is
        // accepted.
        code.codeField.setText(first);
        click(code.submitButton);
        await(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertSame(code, login.currentFragment);

        code.codeField.setText(mail(JANE, "code"));
        click(code.submitButton);
        await(login::isFinishing);
    }

    @Test
    public void backGoesFromCodeToPasswordToEmailAndOut() {
        // Back pops pages in reverse order, with the password page still holding the address; Back
        // on the e-mail page finishes the activity.
        codePage();
        back();
        assertEquals(JANE, page(PasswordFragment.class).emailField.getText().toString());
        back();
        page(LoginEmailFragment.class);
        back();
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineShowsTheConnectionDialogAndSendsNothingMore() {
        // The replacement selector records each http or https URI it is asked about. It sends
        // every one to a local proxy on port 9, and the test relies on those connections failing.
        List<URI> tried = new CopyOnWriteArrayList<>();
        ProxySelector real = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getScheme().startsWith("http")) {
                    tried.add(uri);
                }
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The finally block restores the default selector even when an assertion fails, so later
        // tests in the same JVM keep their networking.
        try {
            LoginEmailFragment page = validate(JANE);
            await(() -> login.getString(R.string.error_poor_connectivity).equals(dialogMessage()));
            assertFalse(login.progressDialog.isShowing());
            // Exactly one request, to the backend root, is tried before the connectivity dialog
            // appears; the page stays current.
            assertEquals(List.of(URI.create("https://vote-backend.example/")), tried);
            assertSame(page, login.currentFragment);
        } finally {
            ProxySelector.setDefault(real);
        }
    }
}
