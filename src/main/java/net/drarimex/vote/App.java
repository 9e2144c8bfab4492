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

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.f_2;
import c.a.a.a.i_2;
import c.a.a.a.k_2;
import c.a.a.a.n;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.u;
import c.a.a.a.v;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
                            .j(new CheckCodeCallback((MainActivity) activity));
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
        final p nameHasher = new p(f_2.a, 20);
        // Encryption settings of the secure preferences
        n.b_2 configBuilder = new n.b_2(null);
        configBuilder.a = 0;
        configBuilder.d = new c_2();
        configBuilder.c = 0;
        configBuilder.f = new k_2();
        configBuilder.e = new q.a_2();
        List<n> additionalConfigs = new ArrayList<>(2);
        
        // This single generator is shared by both cipher configurations and the preference
        // builder.
        final SecureRandom random = new SecureRandom();
        
        v.a_2 flags = new v.a_2(true, false);
        
        //Concatenate app and device data into the fingerprint from which the preference file key is derived
        byte[][] fingerprintParts = new byte[6][];
        byte[] signatureHash;
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {
            // Every signing certificate is appended in the order returned, so all of them
            // contribute to the hash.
            for (Signature signature : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                byteStream.write(signature.toByteArray());
            }
            signatureHash = c.a.a.b.c_2.w0(byteStream.toByteArray()).p0().c;
        } catch (Exception e) {
            // Start-up fails here rather than continuing without the signature part of the
            // fingerprint.
            throw new IllegalStateException("could not get apk signature hash", e);
        }
        fingerprintParts[0] = signatureHash;  // APK signature hash
        fingerprintParts[1] = c.a.a.b.c_2.k0(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).c;  // Unique identifier of the device
        fingerprintParts[2] = c.a.a.b.c_2.k0(String.valueOf(getApplicationContext().getPackageName())).c;   // Package name
        fingerprintParts[3] = c.a.a.b.c_2.k0(Build.DEVICE + Build.MODEL + Build.MANUFACTURER).c;   // Software and hardware information
        fingerprintParts[4] = f_2.b;   // Fixed bytes
        fingerprintParts[5] = c.a.a.b.c_2.k0("").c;   // Additional field can be empty
        
        c.a.a.a.l_2.a_2 keyParameters = new c.a.a.a.l_2.a_2(c.a.a.b.c_2.w0(b.w.f_2.o(fingerprintParts)).c);
        
        n cipherParameters = configBuilder.a();
        if (cipherParameters.b != null) {
            // Start-up fails here, so everything after this line runs with cipherParameters.b
            // still null.
            throw new IllegalStateException("enabling kitkat support will prevent using custom encryption implementation");
        }
        n.b_2 additionalBuilder = n.a(cipherParameters);
        additionalBuilder.b = new a_2(random, null);
        additionalBuilder.a = -19;
        additionalConfigs.add(additionalBuilder.a());
        if (cipherParameters.b == null) {
            n.b_2 defaultBuilder = n.a(cipherParameters);
            defaultBuilder.b = new b_2(random, null);
            cipherParameters = defaultBuilder.a();
        }
        
        //Initialize preference parameters
        final i_2.b_2 builder = new i_2.b_2(cipherParameters, keyParameters, nameHasher, random, false,
                Collections.unmodifiableList(additionalConfigs));
        
        // MODE_PRIVATE restricts the file to this app's user id.
        SharedPreferences prefsSource = getSharedPreferences(nameHasher.a("VOTE", "prefName"), MODE_PRIVATE);
        
        prefs = new u(prefsSource, builder, flags, null, false);
    }
}
