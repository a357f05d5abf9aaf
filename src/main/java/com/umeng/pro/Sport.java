/*
 * Holds one sport record as plain fields with getters and setters and has no logic of its own. The
 * all-argument constructor fills every field in one go. The empty constructor leaves altitude and
 * duration at 0, and the other boxed fields at null, until they are set.
 */
package com.umeng.pro;

/**
 * Entity of the SPORT table (SportDao): one recorded sport, its tracks are in TRACK.
 */
public class Sport {
    /**
     * Boxed, so it can be null while the record has no key yet.
     */
    private Long id;
    private int type;
    private int status;
    /**
     * Start and end times are boxed and start as null, unlike the int type, status and step count,
     * which start at 0.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Altitude and duration default to 0 only with the empty constructor; the full constructor can
     * still set them to null.
     */
    private Float altitude = 0f;
    private int stepCount;
    private Long duration = 0L;

    public Sport() {
    }

    public Sport(Long id, int type, int status, Long startTime, Long endTime, Float altitude,
            int stepCount, Long duration) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.altitude = altitude;
        this.stepCount = stepCount;
        this.duration = duration;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Long getStartTime() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    public Long getEndTime() { return endTime; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public Float getAltitude() { return altitude; }
    public void setAltitude(Float altitude) { this.altitude = altitude; }
    public int getStepCount() { return stepCount; }
    public void setStepCount(int stepCount) { this.stepCount = stepCount; }
    public Long getDuration() { return duration; }
    public void setDuration(Long duration) { this.duration = duration; }
}
