/*
 * Stand-in for Google Play services' SettingsApi (not served here): checks whether the device's
 * location settings allow the given requests; implemented in LocationServices.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest locationSettingsRequest);
}
