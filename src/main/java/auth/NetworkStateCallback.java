/*
 * Tracks connectivity for TokenLoginHandler.redirectToLogin, which reads connected on the first
 * instance created; the static instance keeps that one.
 */
package auth;

import android.net.ConnectivityManager;
import android.net.Network;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public static NetworkStateCallback instance;
    public Network network;
    public boolean connected = false;

    public NetworkStateCallback() {
        if(instance == null)
            instance = this;
    }

    @Override
    public void onAvailable(Network network) {
        this.connected = true;
        this.network = network;
    }

    @Override
    public void onLost(Network network) {
        // Losing a network other than the last one reported keeps connected true. Losing that one
        // sets it false.
        this.connected = !this.network.equals(network);
    }
}
