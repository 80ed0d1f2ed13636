/*
 * Reports whether the device has a connected active network.
 */
package com.taltevo.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's connectivity state.
 */
public class NetHelper {

    private final ConnectivityManager mConnectivityManager;

    public NetHelper(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // No active network, as in airplane mode, counts as disconnected.
        return info != null && info.isConnected();
    }
}
