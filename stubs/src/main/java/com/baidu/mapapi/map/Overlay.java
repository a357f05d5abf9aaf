// Stand-in for Baidu Map SDK (com.baidu.mapapi.map): something drawn on the map; remove() takes it
// off again.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    Overlay() {
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }
}
