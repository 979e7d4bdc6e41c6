/*
 * Holds one stop of a service's timetable as five strings fixed at construction. The English and
 * Hindi names are read back separately.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One stop of a bus service with its times, in English and Hindi.
 */
public class BusStop {
    private String eta;
    private String stopName;
    private String arrivalTime;
    private String departureTime;
    private String stopNameHindi;

    /**
     * eta comes first, followed by the English name, arrival time, departure time and Hindi name,
     * in that order.
     */
    public BusStop(String eta, String stopName, String arrivalTime, String departureTime,
                   String stopNameHindi) {
        this.eta = eta;
        this.stopName = stopName;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
        this.stopNameHindi = stopNameHindi;
    }

    public String getStopName() {
        return stopName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getStopNameHindi() {
        return stopNameHindi;
    }
}
