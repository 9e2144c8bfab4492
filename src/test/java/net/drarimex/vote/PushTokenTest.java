/*
 * Checks that MyFirebaseMessagingService is registered for the messaging event in this package. It
 * then checks that onNewToken stores the token so that UiUtils reads it back as plain text. The
 * raw token must never appear in the underlying preferences file.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import app.ui.UiUtils;

import java.util.List;

import net.drarimex.vote.notifications.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class PushTokenTest extends AppTestBase {
    @Test
    public void aNewTokenIsStoredEncrypted() {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Only the first service found for the action is checked, and it must be this one.
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("tok-7f3a");
        assertEquals("tok-7f3a", UiUtils.getPreference("newPushToken", String.class));
        // ReflectionHelpers reaches the SharedPreferences wrapped by App.instance.prefs. Finding
        // "tok-7f3a" in none of its entries shows that neither a key nor a value holds the raw
        // token.
        SharedPreferences file = ReflectionHelpers.getField(App.instance.prefs, "sharedPreferences");
        assertFalse(file.getAll().toString().contains("tok-7f3a"));
    }
}
