/*
 * Stand-in for Google Play services' location LocationListener (not served here): receives the
 * positions that FusedLocationApi.requestLocationUpdates forwards from the platform.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
