/*
 * Lets lists of M_ShowRoutesDb be sorted alphabetically by routeName.
 */
package com.app.trimax.upsrtc.trackyourbus.Utils;

import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowRoutesDb;

import java.util.Comparator;

/**
 * Orders routes by name, ignoring case.
 */
public class RouteComparator implements Comparator<M_ShowRoutesDb> {

    @Override
    public int compare(M_ShowRoutesDb first, M_ShowRoutesDb second) {
        // A null routeName on either route throws NullPointerException, and names that differ only
        // in case return 0.
        return first.routeName.compareToIgnoreCase(second.routeName);
    }
}
