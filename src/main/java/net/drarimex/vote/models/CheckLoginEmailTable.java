/*
 * Pairs an email address with a boolean password flag that holds no password text, only true or
 * false, and starts as false until it is set.
 */
package net.drarimex.vote.models;

public class CheckLoginEmailTable {
    private boolean password;
    private String email;

    public String getEmail() {
        return email;
    }

    public boolean isPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }
}
