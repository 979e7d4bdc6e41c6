package com.app.trimax.upsrtc.trackyourbus.Utils;

/**
 * Values one screen leaves for the next: destinationStop holds the chosen trip as "source to
 * destination", sourceStop the journey date, and routeName the route's total distance in km,
 * which the route map shows.
 */
public class SessionState {
    public static String destinationStop;
    public static String sourceStop;
    public static String routeName;
}
