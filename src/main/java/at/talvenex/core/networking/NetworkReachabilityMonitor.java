package at.talvenex.core.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network and whether that network is roaming.
 */
public final class NetworkReachabilityMonitor {

    private NetworkReachabilityMonitor() {
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    /**
     * True when a network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo networkInfo = activeNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * True when the active network is a roaming one.
     */
    public static boolean isInRoaming(Context context) {
        NetworkInfo networkInfo = activeNetworkInfo(context);
        return networkInfo != null && networkInfo.isRoaming();
    }
}
