/*
 * Runs the app from SplashScreenActivity into LoginActivity under Robolectric. It writes the
 * visible widgets of the current fragment to standard output, one line per widget, in view-tree
 * order.
 */
package net.drarimex.vote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): launches the real App and SplashScreenActivity under
 * Robolectric, waits out the splash and prints what LoginActivity's e-mail page shows. Kept out of
 * the default test run by its name.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        online();
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Advancing the main looper's clock by one second lets the splash move on, so nextStarted
        // yields the intent that opens LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().get();
        // Running the queued main-thread work first means the current fragment's views exist
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + login.getClass().getSimpleName() + ": " + login.currentFragment.getClass().getSimpleName());
        print(login.currentFragment.getView());
    }

    private static void print(View view) {
        // Hidden views are skipped along with all their children.
        if (!view.isShown()) {
            return;
        }
        // EditText and CompoundButton both extend TextView, so they are tested before the plain
        // TextView branch, or they would print as bare text.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof CompoundButton) {
            System.out.println(((CompoundButton) view).isChecked() ? "[x]" : "[ ]");
        } else if (view instanceof TextView) {
            // Plain text gets a "(disabled) " prefix when the view is off, and leaves that are not
            // text print as their class name in angle brackets.
            System.out.println((view.isEnabled() ? "" : "(disabled) ") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println("<" + view.getClass().getSimpleName() + ">");
        }
    }
}
