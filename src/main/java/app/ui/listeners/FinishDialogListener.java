/*
 * Dialog click handler that closes the splash activity for any button, since the button index is
 * ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import net.drarimex.vote.activities.SplashScreenActivity;

public final class FinishDialogListener implements DialogInterface.OnClickListener {
    public final SplashScreenActivity activity;

    public FinishDialogListener(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
