/*
 * Carries a response made of an error string and a list of CheckAuthenticationCodeTable rows. The
 * setters store the given references and the getters return them unchanged, with no copying or
 * checks.
 */
package net.drarimex.vote.client.responses;

import java.util.ArrayList;

import net.drarimex.vote.models.CheckAuthenticationCodeTable;

public class CheckAuthenticationCodeResponse {
    private String error;
    private ArrayList<CheckAuthenticationCodeTable> Table;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<CheckAuthenticationCodeTable> getTable() {
        return Table;
    }

    public void setTable(ArrayList<CheckAuthenticationCodeTable> table) {
        Table = table;
    }
}
