/*
 * Holds four string values for one entry: an id, an email domain, a backend URL and a last-update
 * value.
 */
package net.drarimex.vote.client.responses;

public class CheckUrlBackResponse {
    /**
     * These fields are public as well as having accessors, so other code can read or write them
     * directly without going through the setters.
     */
    public String id;
    public String emailDomain;
    public String urlBackend;
    public String lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getUrlBackend() {
        return urlBackend;
    }

    public void setUrlBackend(String urlBackend) {
        this.urlBackend = urlBackend;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
