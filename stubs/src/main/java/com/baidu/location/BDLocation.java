// Stand-in for Baidu Location SDK (com.baidu.location, BaiduMapSDK_Location 9.x): one location fix.
// A fix nobody filled in reads Double.MIN_VALUE (4.9E-324) as latitude and longitude, the value
// the callers treat as "no fix".
package com.baidu.location;

/**
 * Keeps a fix as plain fields that only the setters fill; nothing here computes or checks a value.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public static final int GPS_ACCURACY_UNKNOWN = 0;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_MID = 2;
    public static final int GPS_ACCURACY_BAD = 3;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private float speed;
    private float direction;
    private double altitude;
    private String time;
    private int locType;
    private int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    private String city;
    private String addrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        speed = other.speed;
        direction = other.direction;
        altitude = other.altitude;
        time = other.time;
        locType = other.locType;
        gpsAccuracyStatus = other.gpsAccuracyStatus;
        city = other.city;
        addrStr = other.addrStr;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }
    public void setGpsAccuracyStatus(int gpsAccuracyStatus) { this.gpsAccuracyStatus = gpsAccuracyStatus; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    /**
     * Builds a new Address from just the city and the address string, where the SDK's Address also
     * carries parts such as province, district and street.
     */
    public Address getAddress() { return new Address(city, addrStr); }
}
