package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One stop on a route with its position, as strings sent by the server.
 */
public class RouteStop {
    private String stopName;
    private String latitude;
    private String longitude;

    public RouteStop(String stopName, String latitude, String longitude) {
        this.stopName = stopName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getStopName() {
        return stopName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
