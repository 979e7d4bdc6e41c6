package com.app.trimax.upsrtc.trackyourbus.Utils;

/**
 * Values one screen leaves for the next: journeyRoute holds the chosen trip as "source to
 * destination", journeyDate the journey date, and routeDistance the route's total distance in km,
 * which the route map shows.
 */
public class SessionState {
    public static String journeyRoute;
    public static String journeyDate;
    public static String routeDistance;
}
