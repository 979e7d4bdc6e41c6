package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One row of a service list or of a service's stop-by-stop timing. The fields are filled by the
 * parser of whichever reply the row came from; the others stay null.
 */
public class M_CurrentAndGeneral {
    public String serviceId;
    public String busType;
    public String name;
    public String routeNo;
    public String startTime;
    public String endTime;
    public String sourceNm;
    public String destNm;
    public String sourceCode;
    public String destinationCode;
    public String sourceName;
    public String destinationName;
    public String vehicleNo;
    public String depotName;
    public String arrival;
    public String departure;
    public String actualArrivalTime;
    public String currentLatLong;
    public String location;
    public String scheduledTime;

    public String getId() {
        return serviceId;
    }

    public String getBusType() {
        return busType;
    }

    public String getRouteName() {
        return name;
    }

    public String getRoutNo() {
        return routeNo;
    }

    public String getDepotName() {
        return depotName;
    }

    public String getOrigin() {
        return sourceNm;
    }

    public String getDestination() {
        return destNm;
    }

    public String getDepartureTime() {
        return startTime;
    }

    public String getArrivalTime() {
        return endTime;
    }

    public String getStopArrivalTime() {
        return arrival;
    }

    public String getDeptTime() {
        return departure;
    }

    /**
     * On a running bus's stop row: "Left" once the bus has passed the stop.
     */
    public String getBoundType() {
        return actualArrivalTime;
    }

    /**
     * On a running bus's stop row: the stop's scheduled time.
     */
    public String getScheduledTime() {
        return scheduledTime;
    }
}
