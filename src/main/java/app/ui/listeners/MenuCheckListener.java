package app.ui.listeners;

import android.content.DialogInterface;
import android.view.MenuItem;

import net.drarimex.vote.activities.MainActivity;

public final class MenuCheckListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MenuCheckListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * On cancel, re-checks the menu item whose id is in selectedId and navigates to it.
     * Menu.findItem returns null when no item has that id.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MenuItem item = this.activity.navigationView.getMenu().findItem(this.activity.selectedId);
        item.setChecked(true);
        this.activity.onNavigationItemSelected(item);
    }
}
