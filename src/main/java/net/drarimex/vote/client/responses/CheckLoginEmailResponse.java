/*
 * Holds a list of CheckLoginEmailTable rows. setTable stores the given list reference and getTable
 * returns it unchanged, or null before any set.
 */
package net.drarimex.vote.client.responses;

import java.util.ArrayList;

import net.drarimex.vote.models.CheckLoginEmailTable;

public class CheckLoginEmailResponse {
    private ArrayList<CheckLoginEmailTable> Table;

    public ArrayList<CheckLoginEmailTable> getTable() {
        return Table;
    }

    public void setTable(ArrayList<CheckLoginEmailTable> table) {
        Table = table;
    }
}
