// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.geocode): the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city;
    }

    private final LatLng location;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
        this.location = location;
        this.addressDetail = addressDetail;
        if (addressDetail == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    /** The address parts, or null when the point could not be placed. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
