/*
 * Carries one route-search result as strings set once through the constructor. Callers read back
 * the name, service type, scheduled time and ETA through getters.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * One route running between a source and a destination stop.
 */
public class BusRoute {
    private String routeName;
    private String routeNo;
    private String serviceType;
    private String source;
    private String destination;
    private String scheduleTime;
    private String eta;

    /**
     * These are seven positional Strings, with source and destination between serviceType and
     * scheduleTime. The argument order alone decides which field each value lands in.
     */
    public BusRoute(String routeName, String routeNo, String serviceType, String source,
                    String destination, String scheduleTime, String eta) {
        this.routeName = routeName;
        this.routeNo = routeNo;
        this.serviceType = serviceType;
        this.source = source;
        this.destination = destination;
        this.scheduleTime = scheduleTime;
        this.eta = eta;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getEta() {
        return eta;
    }
}
