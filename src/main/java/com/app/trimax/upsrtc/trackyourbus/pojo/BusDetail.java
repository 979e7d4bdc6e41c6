/*
 * Holds one vehicle-number lookup result as plain strings. The constructor takes all twenty values
 * in a fixed order, and the getters return them unchanged. There are no setters, so a row cannot
 * change after it is built. Callers read the bus, its service, its ends in English and Hindi, its
 * ETA and its position through the getters.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * A bus found by its vehicle number, with its service, route and current position. status is the
 * reply's status, the only value set on a failure row.
 */
public class BusDetail {
    private String depotName;
    private String depotCode;
    private String busServiceNo;
    private String busNo;
    private String busType;
    private String busRouteNo;
    private String routeName;
    private String sourceCode;
    private String destinationCode;
    /**
     * from and to hold the trip's end names, while getStation returns routeName, not either of
     * these.
     */
    private String from;
    private String to;
    private String scheduleTime;
    private String eta;
    private String arrivalTime;
    /**
     * The position is kept as text, so a caller that needs coordinates must parse it first, for
     * example with Double.parseDouble.
     */
    private String latitude;
    private String longitude;
    private String currentLocation;
    /**
     * These are the Hindi forms of from and to, read back through getFromHindi and getToHindi.
     */
    private String fromHindi;
    private String toHindi;
    private String status;

    /**
     * All twenty parameters are Strings, so two arguments passed in the wrong order still compile
     * but land in the wrong fields. Every call site must follow exactly this parameter order.
     */
    public BusDetail(String depotName, String depotCode, String busServiceNo, String busNo,
                     String busType, String busRouteNo, String routeName, String sourceCode,
                     String destinationCode, String from, String to, String scheduleTime,
                     String eta, String arrivalTime, String latitude, String longitude,
                     String currentLocation, String fromHindi, String toHindi, String status) {
        this.depotName = depotName;
        this.depotCode = depotCode;
        this.busServiceNo = busServiceNo;
        this.busNo = busNo;
        this.busType = busType;
        this.busRouteNo = busRouteNo;
        this.routeName = routeName;
        this.sourceCode = sourceCode;
        this.destinationCode = destinationCode;
        this.from = from;
        this.to = to;
        this.scheduleTime = scheduleTime;
        this.eta = eta;
        this.arrivalTime = arrivalTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.currentLocation = currentLocation;
        this.fromHindi = fromHindi;
        this.toHindi = toHindi;
        this.status = status;
    }

    public String getBusServiceNo() {
        return busServiceNo;
    }

    public String getBusNo() {
        return busNo;
    }

    public String getBusType() {
        return busType;
    }

    /**
     * The route the bus runs, shown as its station line.
     */
    public String getStation() {
        return routeName;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getEta() {
        return eta;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public String getFromHindi() {
        return fromHindi;
    }

    public String getToHindi() {
        return toHindi;
    }

    public String getStatus() {
        return status;
    }
}
