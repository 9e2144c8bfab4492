/*
 * Runnable that moves from the splash screen to LoginActivity, finishing the splash activity so it
 * leaves the back stack.
 */
package app.ui.listeners;

import android.content.Intent;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.SplashScreenActivity;

public final class LoginRedirectTask implements Runnable {
    public final SplashScreenActivity activity;

    public LoginRedirectTask(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        this.activity.startActivity(new Intent(this.activity.context, LoginActivity.class));
        this.activity.finish();
    }
}
