// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

/** How new-message notifications look in the status bar. */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean showBadge = true;
    public boolean hideContent;
    public boolean titleOnlyShowAppName;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
}
