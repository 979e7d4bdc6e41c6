/*
 * Lets lists of M_BusStops be sorted alphabetically by stopName.
 */
package com.app.trimax.upsrtc.trackyourbus.Utils;

import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStops;

import java.util.Comparator;

/**
 * Orders stops by name, ignoring case.
 */
public class BusStopComparator implements Comparator<M_BusStops> {

    @Override
    public int compare(M_BusStops first, M_BusStops second) {
        // Names that differ only in case, such as "Agra" and "AGRA", return 0.
        return first.stopName.compareToIgnoreCase(second.stopName);
    }
}
