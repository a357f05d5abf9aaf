// Stand-in for Baidu Location SDK (com.baidu.location, BaiduMapSDK_Location 9.x): the address
// parts of a fix.
package com.baidu.location;

public final class Address {
    public final String city;
    public final String address;

    Address(String city, String address) {
        this.city = city;
        this.address = address;
    }
}
