// Stand-in for Baidu Location SDK (com.baidu.location, BaiduMapSDK_Location 9.x): the listener a
// LocationClient reports each fix to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
