/*
 * Wraps a list of MenuItem rows. getTable returns the stored list reference, which stays null
 * until setTable is called.
 */
package net.drarimex.vote.client.responses;

import java.util.List;

import net.drarimex.vote.models.MenuItem;

public class GetMenuItemsResponse {
    private List<MenuItem> Table;

    public List<MenuItem> getTable() {
        return Table;
    }

    public void setTable(List<MenuItem> table) {
        Table = table;
    }
}
