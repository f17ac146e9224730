package network

import android.net.ConnectivityManager

/** Watches the network through the system's connectivity service. */
class NetworkMonitor(val connectivityManager: ConnectivityManagerWrapper) {
    class ConnectivityCallback : ConnectivityManager.NetworkCallback()
}
