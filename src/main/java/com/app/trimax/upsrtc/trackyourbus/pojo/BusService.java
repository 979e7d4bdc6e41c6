/*
 * Holds one service-search result as ten strings set once by the constructor. It covers the
 * service's identity, bus type, times, end stop codes and fare, all exposed through getters with
 * no setters. The class does no arithmetic or parsing, so callers must convert times and fares
 * themselves.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One bus service available between two stops on a journey date.
 */
public class BusService {
    private String serviceId;
    private String busType;
    private String serviceName;
    private String departureTime;
    private String arrivalTime;
    /**
     * journeyTime is stored as given and is not derived here from departureTime and arrivalTime.
     */
    private String journeyTime;
    /**
     * These hold stop codes rather than stop names for the two ends of the service.
     */
    private String sourceBusStopCd;
    private String destinationBusStopCd;
    /**
     * The fare is held as text, so summing or sorting by price needs parsing first.
     */
    private String totalFare;
    private String busTypeName;

    /**
     * busType and busTypeName are adjacent in meaning but far apart in this order, and the
     * compiler cannot catch a swap because every parameter is a String.
     */
    public BusService(String serviceId, String busType, String serviceName, String departureTime,
                      String arrivalTime, String journeyTime, String sourceBusStopCd,
                      String destinationBusStopCd, String totalFare, String busTypeName) {
        this.serviceId = serviceId;
        this.busType = busType;
        this.serviceName = serviceName;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.journeyTime = journeyTime;
        this.sourceBusStopCd = sourceBusStopCd;
        this.destinationBusStopCd = destinationBusStopCd;
        this.totalFare = totalFare;
        this.busTypeName = busTypeName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getBusType() {
        return busType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getJourneyTime() {
        return journeyTime;
    }

    public String getSourceBusStopCd() {
        return sourceBusStopCd;
    }

    public String getDestinationBusStopCd() {
        return destinationBusStopCd;
    }

    public String getTotalFare() {
        return totalFare;
    }
}
