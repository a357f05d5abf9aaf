package com.umeng.pro;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity of the TRACK table (TrackDao): one continuous piece of a sport's route.
 */
public class Track {
    private Long id;
    private Long sportId;
    private Float distance = 0f;
    /** An ArrayList, so the recording screen can append to the very list the map draws. */
    private ArrayList<LatLng> trackPoints;

    public Track(Long sportId, List<LatLng> trackPoints) {
        this.sportId = sportId;
        this.trackPoints = asArrayList(trackPoints);
    }

    public Track(Long id, Long sportId, Float distance, List<LatLng> trackPoints) {
        this.id = id;
        this.sportId = sportId;
        this.distance = distance;
        this.trackPoints = asArrayList(trackPoints);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getSportId() { return sportId; }
    public void setSportId(Long sportId) { this.sportId = sportId; }
    public Float getDistance() { return distance; }
    public void setDistance(Float distance) { this.distance = distance; }
    public ArrayList<LatLng> getTrackPoints() { return trackPoints; }
    public void setTrackPoints(List<LatLng> trackPoints) { this.trackPoints = asArrayList(trackPoints); }

    private static ArrayList<LatLng> asArrayList(List<LatLng> points) {
        return points == null || points instanceof ArrayList ? (ArrayList<LatLng>) points : new ArrayList<>(points);
    }
}
