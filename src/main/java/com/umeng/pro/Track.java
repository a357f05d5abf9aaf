package com.umeng.pro;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Entity of the TRACK table (TrackDao): one continuous piece of a sport's route.
 */
public class Track {
    private Long id;
    private Long sportId;
    private Float distance = 0f;
    private List<LatLng> trackPoints;

    public Track(Long sportId, List<LatLng> trackPoints) {
        this.sportId = sportId;
        this.trackPoints = trackPoints;
    }

    public Track(Long id, Long sportId, Float distance, List<LatLng> trackPoints) {
        this.id = id;
        this.sportId = sportId;
        this.distance = distance;
        this.trackPoints = trackPoints;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getSportId() { return sportId; }
    public void setSportId(Long sportId) { this.sportId = sportId; }
    public Float getDistance() { return distance; }
    public void setDistance(Float distance) { this.distance = distance; }
    public List<LatLng> getTrackPoints() { return trackPoints; }
    public void setTrackPoints(List<LatLng> trackPoints) { this.trackPoints = trackPoints; }
}
