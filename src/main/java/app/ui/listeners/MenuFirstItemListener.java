package app.ui.listeners;

import android.content.DialogInterface;

import net.drarimex.vote.activities.MainActivity;

public final class MenuFirstItemListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MenuFirstItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Looks up the item by its id 0, not by its position, and hands it to onNavigationItemSelected.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onNavigationItemSelected(this.activity.navigationView.getMenu().findItem(MainActivity.HOME_MENU_ID));
    }
}
