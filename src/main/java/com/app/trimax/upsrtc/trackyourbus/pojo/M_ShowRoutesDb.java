package com.app.trimax.upsrtc.trackyourbus.pojo;

/**
 * A route read from the busroots table.
 */
public class M_ShowRoutesDb {
    public String routeId;
    public String routeName;

    public String getRouteNo() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }
}
