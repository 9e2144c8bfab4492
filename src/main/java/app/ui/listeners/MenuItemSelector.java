/*
 * Consumer of (id, name) pairs that navigates MainActivity to the menu item matched by title,
 * storing its id in selectedId first.
 */
package app.ui.listeners;

import java.util.function.BiConsumer;

import net.drarimex.vote.activities.MainActivity;

public final class MenuItemSelector implements BiConsumer<Integer, String> {
    public final MainActivity activity;
    public final String title;

    public MenuItemSelector(MainActivity mainActivity, String title) {
        this.activity = mainActivity;
        this.title = title;
    }

    /**
     * Takes (Integer id, String name) pairs. Only the pair whose name equals title triggers
     * navigation.
     */
    @Override
    public final void accept(Integer itemId, String name) {
        if (name.equals(this.title)) {
            // When selectedId is -1, the home item id is stored instead of itemId; any other
            // current value lets itemId through.
            activity.selectedId = activity.selectedId != -1 ? itemId : MainActivity.HOME_MENU_ID;
            activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(activity.selectedId));
        }
    }
}
