/*
 * Stand-in for Google Play services' maps BitmapDescriptor (not served here): names a marker
 * image, either a drawable resource or the default pin in a hue. Nothing is drawn from it.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource " + resourceId : "default marker, hue " + hue;
    }
}
