/*
 * Checks that JSInterface.showToast, when called from a thread other than the main one, posts the
 * toast to the main looper instead of showing it at once. It also checks that the text gets a
 * fixed prefix.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import net.drarimex.vote.models.JSInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JSInterfaceTest extends AppTestBase {
    @Test
    public void aToastFromPageScriptIsShownOnTheUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread script = new Thread(() -> new JSInterface(activity).showToast("hi"));
        script.start();
        script.join();
        // After join the toast is still queued on the main looper; idling that looper runs it.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reached JS: hi", ShadowToast.getTextOfLatestToast());
    }
}
