/*
 * Holds a list of CheckLoginPassTable rows together with an email string. Both are plain fields,
 * set and read through accessors without validation, so either may be null.
 */
package net.drarimex.vote.client.responses;

import java.util.ArrayList;

import net.drarimex.vote.models.CheckLoginPassTable;

public class CheckLoginPassResponse {
    private ArrayList<CheckLoginPassTable> Table;
    private String email;

    public ArrayList<CheckLoginPassTable> getTable() {
        return Table;
    }

    public void setTable(ArrayList<CheckLoginPassTable> table) {
        Table = table;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
