// Stand-in for the NetEase yunxin base library (alog/common): not served by the registry.
package com.netease.yunxin.kit.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.ArrayList;
import java.util.List;

/** Tells listeners when the device's network comes and goes. */
public class NetworkUtils {
    public enum NetworkType { NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_UNKNOWN, NETWORK_NO }

    public interface NetworkStateListener {
        void onConnected(NetworkType type);

        void onDisconnected();
    }

    private static final List<NetworkStateListener> listeners = new ArrayList<>();
    private static BroadcastReceiver receiver;

    public static NetworkType getNetworkType() {
        Context context = XKitUtils.getApplicationContext();
        if (context == null) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static boolean isConnected() {
        NetworkType type = getNetworkType();
        return type != NetworkType.NETWORK_NO;
    }

    public static synchronized void registerNetworkStatusChangedListener(NetworkStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        Context context = XKitUtils.getApplicationContext();
        if (receiver == null && context != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    NetworkType type = getNetworkType();
                    for (NetworkStateListener l : new ArrayList<>(listeners)) {
                        if (type == NetworkType.NETWORK_NO) l.onDisconnected();
                        else l.onConnected(type);
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterNetworkStatusChangedListener(NetworkStateListener listener) {
        listeners.remove(listener);
        Context context = XKitUtils.getApplicationContext();
        if (listeners.isEmpty() && receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
