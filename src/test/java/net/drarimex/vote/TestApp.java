package net.drarimex.vote;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.provider.Settings;

import auth.NetworkStateCallback;

import net.drarimex.vote.client.DomainHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part that Robolectric lacks, given before App.onCreate runs: a signing certificate,
 * an ANDROID_ID, Retrofit on its Android platform (callbacks on the main thread), and the static
 * state of a new process.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        NetworkStateCallback.instance = null;
        ReflectionHelpers.setStaticField(DomainHelper.class, "instance", null);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }
}
