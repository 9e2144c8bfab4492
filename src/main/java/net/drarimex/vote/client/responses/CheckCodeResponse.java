/*
 * Wraps a list of User rows. getTable returns the stored list itself, which is null until setTable
 * is called.
 */
package net.drarimex.vote.client.responses;

import java.util.List;

import net.drarimex.vote.models.User;

public class CheckCodeResponse {
    private List<User> Table;

    public List<User> getTable() {
        return Table;
    }

    public void setTable(List<User> table) {
        Table = table;
    }
}
