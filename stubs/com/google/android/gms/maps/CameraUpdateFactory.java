/*
 * Stand-in for Google Play services' maps CameraUpdateFactory (not served here): makes the
 * CameraUpdates that move the map's camera. newLatLngBounds centres the bounds and picks the
 * zoom at which their larger side spans the map, ignoring the padding and the view's size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(c -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(c -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(c -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(c -> position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double span = Math.max(latSpan, lngSpan);
        float zoom = span <= 0 ? MAX_ZOOM
                : (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(360 / span) / Math.log(2)));
        LatLng center = bounds.getCenter();
        return new CameraUpdate(c -> new CameraPosition(center, zoom, 0f, 0f));
    }
}
