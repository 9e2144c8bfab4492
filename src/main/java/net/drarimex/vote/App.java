package net.drarimex.vote;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import app.ui.listeners.CheckCodeCallback;

import auth.NetworkStateCallback;

import at.favre.lib.armadillo.Armadillo;
import at.favre.lib.armadillo.BuildConfig;
import at.favre.lib.armadillo.DisabledCompressor;
import at.favre.lib.armadillo.EncryptionFingerprint;
import at.favre.lib.armadillo.HkdfXorObfuscator;
import at.favre.lib.bytes.Bytes;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.models.User;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    
    /**
     * Set in onCreate, before any activity callback can run.
     */
    public static App instance;
    
    public User user;
    
    public SharedPreferences prefs;
    
    public int startedActivityCount = 0;
    
    public boolean activityChangingConfigurations;
    
    public boolean firstStart = true;
    
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    
    }
    
    /**
     * Checks the login token again when the app comes back to the foreground on {@link MainActivity}.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Counts started activities; it only reaches 1 when the app moves from no visible activity
        // to one.
        startedActivityCount++;
        // A stop caused by a configuration change, such as rotation, is not a return to the app,
        // so the session check is skipped.
        if (startedActivityCount == 1 && !activityChangingConfigurations) {
            //Verify session validity when the user return to the app
            if (activity instanceof MainActivity){
                // The first activity start after launch is skipped; firstStart is cleared after
                // any activity's first start.
                if (!firstStart){
                    // Requires user to be set by now, otherwise this throws a
                    // NullPointerException.
                    new Client().checkLoginWithToken(instance.user.getEmail(), instance.user.getToken())
                            .enqueue(new CheckCodeCallback((MainActivity) activity));
                }
            }
        }
        firstStart = false;
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
    
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
    
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
        // Recorded before the count drops so the next onActivityStarted can tell a recreation from
        // a real return.
        activityChangingConfigurations = activity.isChangingConfigurations();
        startedActivityCount--;
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
    
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the network-state permission, or registration throws a SecurityException during
        // start-up.
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new NetworkStateCallback());
    
        //Generate a unique name for the preference file
        final Armadillo.Builder builder = Armadillo.create(this, "VOTE").contentKeyDigest(20);
        // Encryption settings of the secure preferences
        builder.cryptoProtocolVersion(0);
        builder.encryptionKeyStrength(0);
        builder.compress(new DisabledCompressor());
        builder.dataObfuscatorFactory(new HkdfXorObfuscator.Factory());
        
        // This single generator is shared by both cipher configurations and the preference
        // builder.
        final SecureRandom random = new SecureRandom();
        builder.secureRandom(random);
        
        builder.recoveryPolicy(true, false);
        
        //Concatenate app and device data into the fingerprint from which the preference file key is derived
        byte[][] fingerprintParts = new byte[6][];
        byte[] signatureHash;
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {
            // Every signing certificate is appended in the order returned, so all of them
            // contribute to the hash.
            for (Signature signature : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                byteStream.write(signature.toByteArray());
            }
            signatureHash = Bytes.wrap(byteStream.toByteArray()).hashSha256().array();
        } catch (Exception e) {
            // Start-up fails here rather than continuing without the signature part of the
            // fingerprint.
            throw new IllegalStateException("could not get apk signature hash", e);
        }
        fingerprintParts[0] = signatureHash;  // APK signature hash
        fingerprintParts[1] = Bytes.from(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).array();  // Unique identifier of the device
        fingerprintParts[2] = Bytes.from(String.valueOf(getApplicationContext().getPackageName())).array();   // Package name
        fingerprintParts[3] = Bytes.from(Build.DEVICE + Build.MODEL + Build.MANUFACTURER).array();   // Software and hardware information
        fingerprintParts[4] = BuildConfig.STATIC_RANDOM;   // Fixed bytes
        fingerprintParts[5] = Bytes.from("").array();   // Additional field can be empty
        
        EncryptionFingerprint keyParameters = new EncryptionFingerprint.Default(Bytes.from(fingerprintParts).array());
        builder.encryptionFingerprint(keyParameters);
        
        // The KitKat configuration (AES-CBC, protocol -19) is added for decryption beside the
        // default AES-GCM one.
        builder.enableKitKatSupport(true);
        
        //Initialize preference parameters
        builder.enableDerivedPasswordCache(false);
        builder.supportVerifyPassword(false);
        
        // The library opens the file with MODE_PRIVATE, which restricts it to this app's user id.
        prefs = builder.build();
    }
}
