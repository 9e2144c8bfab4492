/*
 * Holds the backend base URL in a lazily created single instance, initialised from stored
 * preferences with the fixed root as the default. Domains set through setDomain are persisted, and
 * every URL returned has the same endpoint path appended.
 */
package net.drarimex.vote.client;

import app.ui.UiUtils;

public class DomainHelper {

    private static final String ROOT_URL = "https://vote-backend.example";
    private static final String ENDPOINT = "/vote/vote.aspx/";

    private static DomainHelper instance;

    private String urlBack;

    private static DomainHelper getInstance() {
        if (instance == null) {
            instance = new DomainHelper();
            setDomainFromPreferences();
        }
        return instance;
    }

    public static String getRootUrl() {
        return ROOT_URL;
    }

    public static String getRootUrlBack() {
        return getRootUrl() + ENDPOINT;
    }

    public static String getUrlBack() {
        // Falls back to the root when urlBack is null, which can happen after setDomain(null).
        if (getInstance().urlBack == null) {
            getInstance().urlBack = ROOT_URL;
        }
        return getInstance().urlBack + ENDPOINT;
    }

    public static void setDomain(String urlBack) {
        getInstance().urlBack = urlBack;
        UiUtils.saveObjectToPreferences("urlBack", urlBack);
    }

    private static void setDomainFromPreferences() {
        getInstance().urlBack = UiUtils.getPreferenceOrDefault("urlBack", ROOT_URL, String.class);
    }
}
