/*
 * Starts a biometric sign-in when the biometric login control is tapped, but only if an earlier
 * login saved a token under "token_copy". Without that token it shows a toast asking the user to
 * log in first. On Android P and later it builds a system BiometricPrompt and passes the result to
 * BiometricAuthCallback. On older releases it creates an AES key in the Android keystore, wraps a
 * cipher initialized with that key in a FingerprintManager.CryptoObject, starts fingerprint
 * authentication with FingerprintAuthListener, then reveals the fingerprint dialog views in the
 * layout. Both paths first require loginManager.checkAvailability() to be true, and both read and
 * write state held on the fragment's BiometricHelper.
 */
package app.login.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import androidx.core.content.ContextCompat;

import auth.BiometricAuthCallback;
import auth.BiometricHelper;
import auth.EmptyCancelListener;
import auth.EmptyDialogClickListener;
import fingerprint.FingerprintAuthListener;
import app.ui.UiUtils;
import net.drarimex.vote.R;
import net.drarimex.vote.fragments.LoginEmailFragment;

/**
 * Listener for biometric login
 **/
public final class BiometricLoginListener implements View.OnClickListener {

    /**
     * Fragment whose loginManager, context and shared login state this listener reads; set once in
     * the constructor.
     */
    private final LoginEmailFragment fragment;

    public BiometricLoginListener(final LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {

        // A non-empty token saved by an earlier login is required before any prompt is shown;
        // otherwise the else branch at the end shows a toast.
        final String lastToken = UiUtils.getPreference("token_copy", String.class);
        if (!lastToken.isEmpty()) {
            final BiometricHelper loginManager = fragment.loginManager;
            // BiometricPrompt is used from API 28 (P) upward, and earlier releases take the
            // FingerprintManager path below. On either path nothing happens when
            // checkAvailability() returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (loginManager.checkAvailability()) {
                    // The prompt's negative button runs on the activity's main executor with a
                    // shared no-op listener, so cancelling the prompt triggers no further work
                    // here.
                    final BiometricPrompt prompt = new BiometricPrompt.Builder(loginManager.context)
                            .setTitle(loginManager.context.getString(R.string.biometric_authentication))
                            .setSubtitle(loginManager.context.getString(R.string.auth_required))
                            .setDescription(loginManager.context.getString(R.string.auth_required_description))
                            .setNegativeButton(loginManager.context.getString(R.string.cancel),
                                               loginManager.activity.getMainExecutor(),
                                               EmptyDialogClickListener.INSTANCE)
                            .build();
                    // A fresh CancellationSignal is made on each tap; its cancel listener is also
                    // a shared no-op instance.
                    final CancellationSignal cancellationSignal = new CancellationSignal();
                    cancellationSignal.setOnCancelListener(EmptyCancelListener.INSTANCE);
                    // Success and failure are handled by BiometricAuthCallback, which receives the
                    // same BiometricHelper.
                    prompt.authenticate(cancellationSignal, loginManager.activity.getMainExecutor(),
                                        new BiometricAuthCallback(loginManager));
                }
            } else if (loginManager.checkAvailability()) {
                // Older devices: fingerprint authentication with a keystore-backed cipher
                try {
                    // The keystore is stored on the helper so the later load and getKey calls
                    // reuse it; a failure here is only printed.
                    loginManager.keyStore = KeyStore.getInstance("AndroidKeyStore");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final KeyGenerator keyGenerator;
                try {
                    // Missing AES support in the Android keystore provider is treated as fatal and
                    // ends the click with a RuntimeException.
                    keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                }
                // Tracks whether the cipher can be used; it is switched to false only when the key
                // turns out to be permanently invalidated.
                boolean cipherReady;
                try {
                    loginManager.keyStore.load(null);
                    // The alias "app_biometric_key" must match the alias read back by getKey
                    // below. The key allows encryption and decryption, uses CBC with PKCS7
                    // padding, and requires user authentication, so operations with it depend on a
                    // successful fingerprint.
                    final KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("app_biometric_key",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes("CBC");
                    cipherReady = true;
                    keyGenerator.init(builder.setUserAuthenticationRequired(true)
                                              .setEncryptionPaddings("PKCS7Padding")
                                              .build());
                    // Generating under the same alias on each tap replaces any key previously
                    // stored under that alias.
                    keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                    throw new RuntimeException(e);
                }
                try {
                    // This transformation must agree with the block mode and padding set on the
                    // key spec above, or cipher.init would reject the key.
                    loginManager.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    throw new RuntimeException("Failed to get Cipher", e);
                }
                try {
                    // The keystore is loaded again before the key is read back by its alias; the
                    // key has no password, hence the null.
                    loginManager.keyStore.load(null);
                    final SecretKey key = (SecretKey) loginManager.keyStore.getKey("app_biometric_key", null);
                    loginManager.cipher.init(Cipher.ENCRYPT_MODE, key);
                } catch (KeyPermanentlyInvalidatedException e) {
                    // The keystore raises this when the key has been invalidated, for instance
                    // after enrolled biometrics change; the scan is then skipped instead of
                    // crashing.
                    cipherReady = false;
                } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                    throw new RuntimeException("Failed to init Cipher", e);
                }
                // Only an initialized cipher is wrapped into a CryptoObject, which ties the
                // fingerprint result to this key.
                if (cipherReady) {
                    final FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(loginManager.cipher);
                    final FingerprintAuthListener handler = new FingerprintAuthListener(loginManager.context, loginManager.activity);
                    final FingerprintManager fingerprintManager = loginManager.fingerprintManager;
                    // The new cancel signal is kept on the handler, so the handler holds the
                    // signal that controls this scan.
                    handler.cancelSignal = new CancellationSignal();
                    // FingerprintManager.authenticate needs the USE_FINGERPRINT permission;
                    // without it no scan starts, but the dialog views below are still shown.
                    if (ContextCompat.checkSelfPermission(handler.context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fingerprintManager.authenticate(cryptoObject, handler.cancelSignal, 0, handler, null);
                    }
                    // The fingerprint dialog is a pair of views in the activity layout; both must
                    // exist before either is made visible, so a layout lacking one leaves the
                    // screen unchanged.
                    final LinearLayout dialogContent = loginManager.activity.findViewById(R.id.dialog_fingerprint_content);
                    final View shadowView = loginManager.activity.findViewById(R.id.shadow_fp_dialog_view);
                    if (dialogContent != null && shadowView != null) {
                        dialogContent.setVisibility(View.VISIBLE);
                        shadowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Reached when no token from an earlier login is stored.
            Toast.makeText(fragment.context, R.string.login_first_biometrics, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
