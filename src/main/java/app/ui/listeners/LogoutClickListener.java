package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.MainActivity;

public final class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LogoutClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Builds the sign-out confirmation. Cancel restores the current menu selection through
     * MenuCheckListener, and Yes signs out through SignOutConfirmListener. Both buttons then get
     * the same text style.
     */
    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity.context);
        String title = mainActivity.getResources().getString(R.string.sign_out);
        builder.setTitle(title);
        builder.setMessage(R.string.logout_confirmation);
        builder.setPositiveButton(R.string.cancel, new MenuCheckListener(mainActivity));
        builder.setNegativeButton(R.string.yes, new SignOutConfirmListener(mainActivity));
        AlertDialog dialog = builder.create();
        dialog.show();
        // -1 is the positive button, -2 the negative one
        dialog.getButton(-1).setAllCaps(false);
        dialog.getButton(-1).setTextSize(16.0F);
        dialog.getButton(-2).setAllCaps(false);
        dialog.getButton(-2).setTextSize(16.0F);
        // close the drawer on the start edge
        mainActivity.drawerLayout.closeDrawer(8388611);
    }
}
