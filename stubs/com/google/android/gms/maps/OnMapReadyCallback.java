/*
 * Stand-in for Google Play services' OnMapReadyCallback (not served here): receives the
 * GoogleMap that MapFragment or SupportMapFragment.getMapAsync hands over.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
