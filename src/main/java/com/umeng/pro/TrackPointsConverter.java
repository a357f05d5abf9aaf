/*
 * Turns a track's point list into one text value and back, keeping the points in order: the points
 * (1.5, 2.5) and (3.0, 4.0) become "1.5,2.5;3.0,4.0".
 */
package com.umeng.pro;

import com.baidu.mapapi.model.LatLng;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a track's points in the TRACK_POINTS text column as "lat,lng;lat,lng;...".
 */
public class TrackPointsConverter implements PropertyConverter<List<LatLng>, String> {

    @Override
    public List<LatLng> convertToEntityProperty(String databaseValue) {
        List<LatLng> points = new ArrayList<>();
        // A null or empty column gives an empty list rather than null, so callers can iterate over
        // the result at once.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return points;
        }
        for (String point : databaseValue.split(";")) {
            String[] latLng = point.split(",");
            // Each piece needs a latitude and a longitude: a piece without a comma throws, and any
            // fields after the second are ignored.
            points.add(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
        }
        return points;
    }

    @Override
    public String convertToDatabaseValue(List<LatLng> entityProperty) {
        StringBuilder value = new StringBuilder();
        for (LatLng point : entityProperty) {
            // A separator goes only between points, so an empty list is stored as an empty string,
            // which reads back as an empty list.
            if (value.length() > 0) {
                value.append(';');
            }
            value.append(point.latitude).append(',').append(point.longitude);
        }
        return value.toString();
    }
}
