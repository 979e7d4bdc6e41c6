package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * A stop near a point, with its position as sent by the server.
 */
public class M_BusStopsWithLatLong {
    public String busStopCode;
    public String busStopName;
    public String latitude;
    public String longitude;
}
