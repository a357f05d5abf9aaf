package com.elsanex.toyo.nim.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Locates the device for NimLocationActivity with the Baidu location client (bd09ll, with
 * address, a fix every 3 s while started) and hands each fix to the listener.
 */
public class NimLocationManager {

    public interface NimLocationListener {
        void onLocationChanged(NimLocation location);
    }

    private final LocationClient client;
    private final NimLocationListener listener;
    private NimLocation lastLocation;

    private final BDAbstractLocationListener fixListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            lastLocation = new NimLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
            if (listener != null) {
                listener.onLocationChanged(lastLocation);
            }
        }
    };

    public NimLocationManager(Context context, NimLocationListener listener) {
        this.listener = listener;
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(3000);
        client.setLocOption(option);
        client.registerLocationListener(fixListener);
    }

    /** The last fix this manager received, or null before the first. */
    public NimLocation getLastLocation() {
        return lastLocation;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
