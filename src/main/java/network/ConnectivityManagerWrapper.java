package network;

import android.net.ConnectivityManager;

/** Hands network-callback calls on to the system's ConnectivityManager, a null callback included. */
public class ConnectivityManagerWrapper {
    public final ConnectivityManager manager;

    public ConnectivityManagerWrapper(ConnectivityManager manager) {
        this.manager = manager;
    }

    public void unregisterNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        manager.unregisterNetworkCallback(callback);
    }
}
