package app.ui.listeners;

import android.view.View;

import b.b.c.f_2;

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
        f_2.a_2 builder = new f_2.a_2(mainActivity.context);
        String title = mainActivity.getResources().getString(R.string.sign_out);
        builder.a.d = title;
        builder.b(R.string.logout_confirmation);
        builder.d(R.string.cancel, new MenuCheckListener(mainActivity));
        builder.c(R.string.yes, new SignOutConfirmListener(mainActivity));
        f_2 dialog = builder.a();
        dialog.show();
        // -1 is the positive button, -2 the negative one
        dialog.d(-1).setAllCaps(false);
        dialog.d(-1).setTextSize(16.0F);
        dialog.d(-2).setAllCaps(false);
        dialog.d(-2).setTextSize(16.0F);
        // close the drawer on the start edge
        mainActivity.drawerLayout.c(8388611);
    }
}
