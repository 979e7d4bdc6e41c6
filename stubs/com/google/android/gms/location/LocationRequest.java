/*
 * Stand-in for Google Play services' LocationRequest (not served here): the priority of a request
 * for updates. The stand-in listens to the platform's gps and network providers whatever the
 * priority, so the value is only kept.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public String toString() {
        return "LocationRequest(priority " + priority + ")";
    }
}
