/*
 * Robolectric tests of app start. The first test stores and reads back a preference. It then
 * advances the main looper in virtual time to check that the splash starts LoginActivity after
 * about one second and not before, and that the login e-mail page shows its e-mail field. The
 * second test marks the build as test-keys and expects the root-refusal message in a dialog, with
 * no activity started.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ui.UiUtils;

import java.time.Duration;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.SplashScreenActivity;
import net.drarimex.vote.fragments.LoginEmailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

public class AppStartTest extends AppTestBase {
    @Test
    public void appStartsAndSplashOpensTheEmailPage() {
        UiUtils.saveObjectToPreferences("greeting", "hello");
        assertEquals("hello", UiUtils.getPreference("greeting", String.class));

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // After 900 ms no activity has started; after 200 ms more, 1100 ms in all, one has, so the
        // splash delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting LoginActivity.
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Runs work posted during setup before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        LoginEmailFragment page = (LoginEmailFragment) login.currentFragment;
        assertEquals(View.VISIBLE, page.emailField.getVisibility());
        assertTrue(page.emailField.isShown());
    }

    @Test
    public void aRootedDeviceIsRefused() {
        // Build tags of test-keys make the splash refuse the device as rooted.
        ShadowBuild.setTags("test-keys");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(splash.get().getString(R.string.root_not_allowed), dialogMessage());
        // No activity is started after the refusal.
        assertNull(nextStarted(splash.get()));
    }
}
