package app.ui.listeners;

import java.util.function.BiConsumer;

import net.drarimex.vote.activities.MainActivity;

public final class MenuItemSelector implements BiConsumer {
    public final MainActivity activity;
    public final String title;

    public MenuItemSelector(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.title = str;
    }

    /**
     * Takes (Integer id, String name) pairs. Only the pair whose name equals title triggers
     * navigation. Pairs of other types fail the casts with ClassCastException.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        MainActivity mainActivity = this.activity;
        Integer itemId = (Integer) obj;
        String name = (String) obj2;
        if (name.equals(this.title)) {
            mainActivity.selectedId = mainActivity.selectedId != -1 ? itemId.intValue() : 0;
            mainActivity.onNavigationItemSelected(mainActivity.navigationView.getMenu().findItem(mainActivity.selectedId));
        }
    }
}
