/*
 * Stand-in for Google Play services' Result (not served here): anything a PendingResult
 * delivers, carrying a Status.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
