/*
 * Stand-in for Google Play services' LocationSettingsRequest (not served here): what
 * SettingsApi.checkLocationSettings is asked to check. The stand-in's check looks only at the
 * platform providers, so the requests and the always-show flag are accepted and not kept.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
