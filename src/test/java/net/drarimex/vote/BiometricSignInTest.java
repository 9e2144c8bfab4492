/*
 * Robolectric tests for biometric sign-in from the login screen's e-mail page. Helpers store a
 * saved e-mail and token in preferences and set the shadowed biometric manager, keyguard and
 * USE_BIOMETRIC permission. They then build LoginActivity and hand back the fingerprint icon of
 * its current fragment. Each test clicks that icon or calls the fingerprint listener directly,
 * then checks the latest toast and the next activity started. open must run before any await on
 * the login field, because it is open that assigns it.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import app.ui.UiUtils;

import fingerprint.FingerprintAuthListener;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.fragments.LoginEmailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

public class BiometricSignInTest extends AppTestBase {
    /**
     * E-mail saved to preferences as the account that signs in again.
     */
    static final String EMAIL = "bio.user@acme.example";

    /**
     * Every shadow below is taken from this application's system services, so settings made
     * through them are seen by the activity built in open.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until open runs; the await lambdas read it, so they depend on open having been called
     * first.
     */
    LoginActivity login;

    @Test
    public void theFingerprintIconSignsInAgain() throws Exception {
        // Credentials are stored before the activity is built.
        signIn();
        View icon = open(true);
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(icon);
        // Completes the running shadow prompt as if the user had authenticated.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Sign-in ends asynchronously, so the test polls until the activity finishes instead of
        // asserting at once.
        await(() -> login.isFinishing());
        assertEquals(app.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void eachUnmetConditionStartsNoPrompt() {
        // No saved sign-in and no biometrics: the icon is invisible, but a click still reaches its
        // handler and is refused.
        View icon = open(false);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        refused(icon, R.string.login_first_biometrics);

        // A saved e-mail with a token the backend does not accept. Each later step meets one more
        // condition, so each refusal shows which check fires next: lock screen, then permission,
        // then hardware.
        UiUtils.saveObjectToPreferences("email", EMAIL);
        UiUtils.saveObjectToPreferences("token_copy", "unknown-token");
        keyguard().setIsKeyguardSecure(false);
        refused(icon, R.string.lock_not_enabled);
        keyguard().setIsKeyguardSecure(true);
        shadowOf(app).denyPermissions(Manifest.permission.USE_BIOMETRIC);
        refused(icon, R.string.fingerprint_not_enabled);
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        refused(icon, 0); // no biometrics, no fingerprint hardware: no toast either

        // Once biometrics are available the prompt opens. Because the stored token is unknown,
        // success ends in LoginActivity restarted with the errorGeneric flag, not MainActivity.
        biometrics().setCanAuthenticate(true);
        click(icon);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> login.isFinishing());
        Intent back = nextStarted(login);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("errorGeneric", false));
    }

    @Test
    public void fingerprintListenerAnswersTheSensor() throws Exception {
        signIn();
        open(false);
        // The listener is built by hand against the activity, so its sensor callbacks can be
        // invoked directly without hardware.
        FingerprintAuthListener listener = new FingerprintAuthListener(login, login);
        listener.onAuthenticationHelp(1, "Move your finger");
        // The help toast is the auth_help string followed by the sensor's help text, with no
        // separator added.
        assertEquals(app.getString(R.string.auth_help) + "Move your finger", ShadowToast.getTextOfLatestToast());
        listener.onAuthenticationFailed();
        assertEquals(app.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        // A failed match only shows a toast; no activity is started.
        assertNull(nextStarted(login));

        View dialog = login.findViewById(R.id.dialog_fingerprint_content);
        // The dialog is made visible first, so the test can see a successful match hide it with
        // GONE.
        dialog.setVisibility(View.VISIBLE);
        // A result carrying no crypto object is enough to take the success path.
        listener.onAuthenticationSucceeded(new FingerprintManager.AuthenticationResult(null, null, 0, true));
        assertEquals(app.getString(R.string.auth_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.getVisibility());
        await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Stores the e-mail with a token built by the base class helper, which the success tests
     * expect to be accepted.
     */
    void signIn() throws Exception {
        UiUtils.saveObjectToPreferences("email", EMAIL);
        UiUtils.saveObjectToPreferences("token_copy", sessionToken(EMAIL, "Secret-789"));
    }

    /** Opens the e-mail page on a device with a secure lock screen, the permission, and biometrics or none. */
    View open(boolean biometrics) {
        biometrics().setCanAuthenticate(biometrics);
        keyguard().setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        // Built only after the three conditions are set, so the fragment sees them from the start.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        online();
        // Assumes the activity opens on LoginEmailFragment; any other first page fails this cast.
        return ((LoginEmailFragment) login.currentFragment).biometricLoginIcon;
    }

    ShadowBiometricManager biometrics() {
        return Shadow.extract(app.getSystemService(BiometricManager.class));
    }

    ShadowKeyguardManager keyguard() {
        return shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
    }

    /**
     * A toast of 0 means no toast is expected at all. The earlier toast is cleared first so it
     * cannot satisfy the check, and no prompt may have been started.
     */
    void refused(View icon, int toast) {
        ShadowToast.reset();
        click(icon);
        assertEquals(toast == 0 ? null : app.getString(toast), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }
}
