/*
 * Receives BiometricPrompt results. On success it shows a toast, loads the saved email and token
 * copy from preferences into the shared helper, and hands them to the helper's TokenLoginHandler
 * for a server-side token login. Error, failure and help events only defer to the base class.
 */
package auth;

import android.hardware.biometrics.BiometricPrompt;
import android.widget.Toast;

import app.ui.UiUtils;

import net.drarimex.vote.R;

public class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final BiometricHelper helper;

    public BiometricAuthCallback(BiometricHelper helper) {

        this.helper = helper;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

        super.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Toast.makeText(this.helper.context, R.string.auth_success, Toast.LENGTH_SHORT).show();
        // Reads the values LoginCallback stored under these keys after the last successful login,
        // and keeps them on the helper so its fields hold the credentials being used.
        this.helper.token = UiUtils.getPreference("token_copy", String.class);
        this.helper.email = UiUtils.getPreference("email", String.class);
        this.helper.loginHandler.loginWithToken(this.helper.email, this.helper.token);
        super.onAuthenticationSucceeded(result);
    }
}
