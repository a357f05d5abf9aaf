// Stand-in for Baidu Location SDK (com.baidu.location, BaiduMapSDK_Location 9.x): the location
// client. The stand-in device reports one configurable fix (setStandInLocation; by default a GPS fix
// at 39.909230, 116.397428 in Beijing, the default centre the app itself uses). After start() the
// fix goes to every registered listener on the main thread, once, and again every scanSpan ms
// when scanSpan >= 1000, stamped with the current time. With no fix set, nothing is delivered.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private static BDLocation standInLocation = defaultLocation();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int foregroundNotificationId = -1;
    private final Runnable deliver = this::deliver;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Stand-in setting: the fix the device reports from now on; null stops all reports. */
    public static void setStandInLocation(BDLocation location) {
        standInLocation = location == null ? null : new BDLocation(location);
    }

    public static BDLocation getStandInLocation() {
        return standInLocation == null ? null : new BDLocation(standInLocation);
    }

    private static BDLocation defaultLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(39.909230);
        location.setLongitude(116.397428);
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setGpsAccuracyStatus(BDLocation.GPS_ACCURACY_GOOD);
        location.setRadius(10f);
        location.setCity("北京市");
        location.setAddrStr("中国北京市东城区");
        return location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
        if (started && this.option.scanSpan >= 1000) {
            handler.removeCallbacks(deliver);
            handler.postDelayed(deliver, this.option.scanSpan);
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Asks for one fix now; 0 when it is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.post(this::deliverOnce);
        return 0;
    }

    public boolean isStarted() {
        return started;
    }

    /** Shows the app's notification, as the SDK's foreground location service does. */
    public void enableLocInForeground(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(id, notification);
            foregroundNotificationId = id;
        }
    }

    public void disableLocInForeground(boolean removeNotification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (removeNotification && manager != null && foregroundNotificationId != -1) {
            manager.cancel(foregroundNotificationId);
        }
        foregroundNotificationId = -1;
    }

    private void deliver() {
        if (!started) return;
        deliverOnce();
        if (started && option.scanSpan >= 1000) {
            handler.removeCallbacks(deliver);
            handler.postDelayed(deliver, option.scanSpan);
        }
    }

    private void deliverOnce() {
        if (!started) return;
        BDLocation fix = standInLocation;
        if (fix != null) {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                BDLocation copy = new BDLocation(fix);
                copy.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                listener.onReceiveLocation(copy);
            }
        }
    }
}
