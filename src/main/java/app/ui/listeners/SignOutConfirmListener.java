/*
 * Confirm action of the sign-out dialog. It clears the stored user, turns off the fingerprint
 * flag, opens LoginActivity and finishes MainActivity so the signed-in screen leaves the back
 * stack.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import net.drarimex.vote.App;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.MainActivity;

import app.ui.UiUtils;

public final class SignOutConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SignOutConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UiUtils.saveObjectToPreferences("user", null);
        UiUtils.saveObjectToPreferences("fingerprint", Boolean.FALSE);
        this.activity.startActivity(new Intent(App.instance, LoginActivity.class));
        this.activity.finish();
    }
}
