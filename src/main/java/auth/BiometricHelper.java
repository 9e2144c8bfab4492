/*
 * Gathers the system services and login handler needed for biometric or fingerprint sign-in, and
 * checkAvailability decides whether the device can use it. The constructor picks services by API
 * level. Below Android P it keeps the keyguard and fingerprint managers in fields, which the older
 * branch of checkAvailability relies on. From P on, that method fetches the keyguard itself.
 * BiometricAuthCallback fills email and token just before it calls the login handler.
 */
package auth;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import app.ui.listeners.AppActivity;

import java.security.KeyStore;

import javax.crypto.Cipher;

import net.drarimex.vote.R;

public class BiometricHelper {

    public BiometricManager biometricCompat;
    public Cipher cipher;
    public KeyStore keyStore;

    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;

    public Context context;
    public AppActivity activity;
    //logging in the user
    public TokenLoginHandler loginHandler;

    public String email;
    public String token;

    public BiometricHelper(final AppActivity activity, Context context) {

        this.context = context;
        this.activity = activity;
        // Filled only below P. On P and later these two fields stay null, so code running on those
        // versions must not read them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            this.keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            this.fingerprintManager = (FingerprintManager)
                    this.activity.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        // One handler per helper, so that BiometricAuthCallback can start the token login through
        // helper.loginHandler.
        this.loginHandler = new TokenLoginHandler(this.activity, this.context);
        this.biometricCompat = BiometricManager.from(context);
    }

    /**
     * Method to check the credentials and authentication methods, just to be sure.
     * @return boolean value; true, if user is able to enter in the safe way.
     */
    public final Boolean checkAvailability() {
        // On P and later, each failing check shows a short toast and falls through to the final
        // false. Only a device with a secure lock and the USE_BIOMETRIC permission reaches the
        // API-level checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            PackageManager packageManager = activity.getPackageManager();
            if (!keyguardManager.isKeyguardSecure()) {
                Toast toast = Toast.makeText(context, R.string.lock_not_enabled, Toast.LENGTH_SHORT);
                toast.show();
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
                Toast toast = Toast.makeText(context, R.string.fingerprint_not_enabled, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Below API 29, fingerprint hardware alone is enough. Unlike the older branch, no
                // enrolled-finger check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Q on, the androidx BiometricManager decides. Any result other than
                    // BIOMETRIC_SUCCESS, such as no enrolled biometric or no hardware, gives
                    // false.
                    return this.biometricCompat.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
                }
                // On P (API 28) itself, a device without the fingerprint feature falls through to
                // the final false with no toast.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                    return true;
                }
            }
        } else {

            // Pre-P path, using the managers stored by the constructor. It checks the lock screen,
            // then USE_FINGERPRINT permission, then enrolled fingerprints, and each failure shows
            // a long toast.
            if (!keyguardManager.isKeyguardSecure()) {
                // Show a message that the user hasn't set up a lock screen.
                Toast.makeText(context,
                        R.string.lock_not_enabled,
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(context,
                            R.string.fingerprint_not_enabled,
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {

                        // This happens when no fingerprints are registered.
                        Toast.makeText(context,
                                R.string.register_one_finger,
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }
        // Reached by every failing check in either branch.
        return false;
    }
}
