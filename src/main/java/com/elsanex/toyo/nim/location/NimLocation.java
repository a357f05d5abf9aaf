package com.elsanex.toyo.nim.location;

/**
 * One position for a NIM location message: coordinates (bd09ll) and the address text.
 */
public class NimLocation {
    private final double latitude;
    private final double longitude;
    private final String address;

    public NimLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    /**
     * False for a fix that has no position: the location SDK reports Double.MIN_VALUE (4.9E-324)
     * then, and anything outside the latitude/longitude ranges is no position either.
     */
    public boolean isValid() {
        return latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE
                && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }
}
