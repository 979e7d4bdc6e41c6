package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One stop of the full stop list, as stored in the bus_stops table.
 */
public class BusStopRecord {
    private String name;
    private String id;
    private String devName;

    public BusStopRecord(String name, String id, String devName) {
        this.name = name;
        this.id = id;
        this.devName = devName;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDevName() {
        return devName;
    }
}
