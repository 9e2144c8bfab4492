/*
 * Click handler that asks for sign-out confirmation and closes the start navigation drawer. The
 * positive button is labelled cancel and restores the menu selection through MenuCheckListener.
 * The negative button is labelled yes and signs out through SignOutConfirmListener.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.MainActivity;

public final class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LogoutClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setTitle(R.string.sign_out);
        builder.setMessage(R.string.logout_confirmation);
        builder.setPositiveButton(R.string.cancel, new MenuCheckListener(this.activity));
        builder.setNegativeButton(R.string.yes, new SignOutConfirmListener(this.activity));
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are styled after show() because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16.0F);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16.0F);
        this.activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
