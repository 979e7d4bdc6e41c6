/*
 * Holds one bus due at a stop as four strings fixed at construction and read back through getters.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One bus expected at a stop.
 */
public class EtaInfo {
    private String routeNo;
    private String destination;
    private String eta;
    private String busNo;

    /**
     * The order is routeNo, destination, eta, busNo; all are Strings, so the compiler cannot catch
     * a mix-up.
     */
    public EtaInfo(String routeNo, String destination, String eta, String busNo) {
        this.routeNo = routeNo;
        this.destination = destination;
        this.eta = eta;
        this.busNo = busNo;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public String getDestination() {
        return destination;
    }

    public String getEta() {
        return eta;
    }

    public String getBusNo() {
        return busNo;
    }
}
