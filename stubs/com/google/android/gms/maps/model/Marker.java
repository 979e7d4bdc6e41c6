/*
 * Stand-in for Google Play services' maps Marker (not served here): a marker that a GoogleMap
 * holds. The map makes it and is told when it is removed or its info window is shown, so that
 * the map's view shows the change.
 */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final String title;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Consumer<Marker> onRemove;
    private final Consumer<Marker> onShowInfoWindow;
    private Object tag;

    /** Made by GoogleMap.addMarker, which passes its own remove and show-info-window handlers. */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove, Consumer<Marker> onShowInfoWindow) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position");
        }
        this.title = options.title;
        this.position = options.position;
        this.icon = options.icon;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        onRemove.accept(this);
    }

    public void showInfoWindow() {
        onShowInfoWindow.accept(this);
    }

    @Override
    public String toString() {
        return "Marker(" + title + " at " + position.latitude + "," + position.longitude + ", " + icon + ")";
    }
}
