/*
 * Holds one PNR lookup result as eleven strings that are set once in the constructor and read back
 * through getters. There are no setters, and nothing here parses the time or the coordinates.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * The bus booked under a PNR, with its journey and where the bus is now.
 */
public class BusDetails {
    private String toStop;
    private String fromStop;
    private String busType;
    private String eta;
    private String currentLocation;
    private String busNo;
    /**
     * The station is passed in as its own value, unlike BusDetail, where the station line comes
     * from the route name.
     */
    private String station;
    /**
     * Date and time arrive as one string, and no parsing or splitting happens here.
     */
    private String journeyDateTime;
    private String pnrNo;
    private String latitude;
    private String longitude;

    /**
     * toStop comes before fromStop here, so a call site that passes the origin first swaps the two
     * stops silently, since both are Strings.
     */
    public BusDetails(String toStop, String fromStop, String busType, String eta,
                      String currentLocation, String busNo, String station, String journeyDateTime,
                      String pnrNo, String latitude, String longitude) {
        this.toStop = toStop;
        this.fromStop = fromStop;
        this.busType = busType;
        this.eta = eta;
        this.currentLocation = currentLocation;
        this.busNo = busNo;
        this.station = station;
        this.journeyDateTime = journeyDateTime;
        this.pnrNo = pnrNo;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getToStop() {
        return toStop;
    }

    public String getFromStop() {
        return fromStop;
    }

    public String getBusType() {
        return busType;
    }

    public String getEta() {
        return eta;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public String getBusNo() {
        return busNo;
    }

    public String getStation() {
        return station;
    }

    public String getJourneyDateTime() {
        return journeyDateTime;
    }

    public String getPnrNo() {
        return pnrNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
