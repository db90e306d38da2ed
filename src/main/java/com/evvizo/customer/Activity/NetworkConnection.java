/*
 * Reports whether the device has a connected active network, so a screen can toast instead of
 * sending a request.
 */
package com.evvizo.customer.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network check the screens make before each request.
 */
public class NetworkConnection {

    /** True when the active network is connected. */
    public static boolean isNetworkStatusAvialable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
