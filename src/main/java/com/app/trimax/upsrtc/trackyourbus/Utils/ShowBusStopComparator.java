/*
 * Lets lists of M_ShowBusStops_Db be sorted alphabetically by stopName.
 */
package com.app.trimax.upsrtc.trackyourbus.Utils;

import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.util.Comparator;

/**
 * Orders stops by name, ignoring case.
 */
public class ShowBusStopComparator implements Comparator<M_ShowBusStops_Db> {

    @Override
    public int compare(M_ShowBusStops_Db first, M_ShowBusStops_Db second) {
        // If either stop has a null stopName this throws NullPointerException, so every row needs
        // a name before sorting.
        return first.stopName.compareToIgnoreCase(second.stopName);
    }
}
