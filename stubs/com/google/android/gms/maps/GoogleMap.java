/*
 * Stand-in for Google Play services' GoogleMap (not served here). The map is a renderer, so this
 * one only keeps its state: markers, polylines, camera position, traffic and my-location flags
 * and UiSettings. The view that MapFragment and SupportMapFragment show is a vertical list with
 * one tappable label per marker (its title, or its position when it has none); tapping a label
 * fires the OnMarkerClickListener with that Marker, and when the listener does not consume the
 * tap the map shows the marker's info window (bold label) and centres the camera on it. The
 * view's content description sums up the camera, counts and flags.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private Marker infoWindowMarker;
    private OnMarkerClickListener markerClickListener;
    private LinearLayout view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker, this::showInfoWindow);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        refresh();
    }

    /** There is nothing to animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        refresh();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void removeMarker(Marker marker) {
        if (markers.remove(marker)) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
            refresh();
        }
    }

    private void showInfoWindow(Marker marker) {
        if (markers.contains(marker)) {
            infoWindowMarker = marker;
            refresh();
        }
    }

    /** Hands this map to the callback: at once when a fragment shows it, else from the main looper. */
    void deliverTo(OnMapReadyCallback callback) {
        if (view != null) {
            callback.onMapReady(this);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
        }
    }

    /** Makes the view a map fragment shows; it follows every later change of this map. */
    View createView(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        refresh();
        return view;
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        for (Marker marker : markers) {
            TextView label = new TextView(view.getContext());
            LatLng position = marker.getPosition();
            label.setText(marker.getTitle() != null ? marker.getTitle()
                    : position.latitude + "," + position.longitude);
            label.setTypeface(marker == infoWindowMarker ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            label.setPadding(16, 16, 16, 16);
            label.setOnClickListener(v -> onMarkerTapped(marker));
            view.addView(label);
        }
        view.setContentDescription("map: camera " + camera + "; " + markers.size() + " markers; "
                + polylines.size() + " polylines; traffic " + (trafficEnabled ? "on" : "off")
                + "; my location " + (myLocationEnabled ? "on" : "off")
                + "; map toolbar " + (uiSettings.mapToolbarEnabled ? "on" : "off"));
    }

    private void onMarkerTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }
}
