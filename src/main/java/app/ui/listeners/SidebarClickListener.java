/*
 * Click handler on a MainActivity view that shuts every open drawer, unlike LogoutClickListener,
 * which closes only the start drawer.
 */
package app.ui.listeners;

import android.view.View;

import net.drarimex.vote.activities.MainActivity;

public final class SidebarClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SidebarClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Every click calls drawerLayout.closeDrawers() on the owning MainActivity.
     */
    @Override
    public final void onClick(View view) {
        this.activity.drawerLayout.closeDrawers();
    }
}
