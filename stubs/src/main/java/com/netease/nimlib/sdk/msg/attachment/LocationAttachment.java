// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.msg.attachment;

import java.util.Locale;

/** The place a location message carries: coordinates and the address text. */
public class LocationAttachment implements MsgAttachment {
    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationAttachment(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddress() { return address; }

    @Override
    public String toJson(boolean send) {
        return String.format(Locale.ROOT, "{\"lat\":%s,\"lng\":%s,\"title\":\"%s\"}", latitude, longitude,
                address == null ? "" : address.replace("\\", "\\\\").replace("\"", "\\\""));
    }
}
