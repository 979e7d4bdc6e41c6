/*
 * Stand-in for Google Play services' maps UiSettings (not served here): the map's user interface
 * switches; the stand-in keeps the map toolbar switch.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
