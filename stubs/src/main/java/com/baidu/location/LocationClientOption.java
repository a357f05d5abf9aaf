// Stand-in for Baidu Location SDK (com.baidu.location, BaiduMapSDK_Location 9.x): the request
// settings of a LocationClient. Only scanSpan changes what the stand-in device does.
package com.baidu.location;

/**
 * The setters store each value as given, and the copy constructor copies these six settings only.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public String coorType = "gcj02";
    public int scanSpan = 0;
    public boolean openGps = false;
    public boolean isIgnoreCacheException = true;
    public boolean isNeedAddress = false;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        coorType = other.coorType;
        scanSpan = other.scanSpan;
        openGps = other.openGps;
        isIgnoreCacheException = other.isIgnoreCacheException;
        isNeedAddress = other.isNeedAddress;
        locationMode = other.locationMode;
    }

    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }
    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public LocationMode getLocationMode() { return locationMode; }
}
