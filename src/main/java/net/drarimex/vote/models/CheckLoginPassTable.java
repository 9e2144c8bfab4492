/*
 * One row of the login/password check reply, carrying only a token.
 */
package net.drarimex.vote.models;

public class CheckLoginPassTable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
