/*
 * Shows a single bus position on a map. The launching intent supplies a comma-separated coordinate
 * string and a location label; onCreate splits the coordinates, and onMapReady places a marker
 * there, sets the label text and moves the camera to the point. onCreate must run before
 * onMapReady, which reads latLong and locationText. The map is requested in onStart, so every
 * return to the foreground runs onMapReady again.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ShowCurrentBusOnMap extends AppCompatActivity implements OnMapReadyCallback {
    private String location;
    /**
     * Index 0 is the latitude and index 1 the longitude; for example "12.5,77.25" becomes "12.5"
     * and "77.25".
     */
    private String[] latLong;
    private TextView locationText;
    /*View*/
    private View includedToolbar;

    /*init google map fragment*/
    private SupportMapFragment mapFragment;
    private Toolbar toolbar;
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView textView = (TextView) includedToolbar.findViewById(R.id.txt_module_name);
        textView.setText(getResources().getString(R.string.bus_location));
        ImageView imageView = (ImageView) includedToolbar.findViewById(R.id.img_module_image);
        imageView.setBackgroundResource(R.drawable.ic_bus_black);
        ImageButton imageButtonHome = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);
        imageButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowCurrentBusOnMap.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.clear();
        map.getUiSettings().setMapToolbarEnabled(false);
        MarkerOptions markerOptions = new MarkerOptions();
        // A value without a comma splits into one element, so latLong[1] throws
        // ArrayIndexOutOfBoundsException here.
        Log.e("CurrentRunning1", "LatLon: " + latLong[0] + " Location: " + latLong[1]);
        // parseDouble trims surrounding spaces and throws NumberFormatException on any text that
        // is not a number.
        LatLng latlong = new LatLng(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_icon_red));
        map.addMarker(markerOptions.position(latlong));
        map.setTrafficEnabled(true);
        locationText.setText("Current Location :" + location);
        // Only a SecurityException from the call that takes the camera update is caught and
        // printed, so the marker and label remain even if that call fails.
        try {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(latlong).zoom(15).tilt(70).build()));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_current_bus_on_map);
        String latlon = getIntent().getStringExtra("CurrentLatLong");
        location = getIntent().getStringExtra("Location");
        // The comma is matched exactly and nothing is trimmed; "12.5, 77.25" keeps a leading space
        // on the second part, which parseDouble accepts.
        latLong = latlon.split(",");
        locationText = (TextView) findViewById(R.id.txt_BusStpLocation);
        includedToolbar = findViewById(R.id.included_toolbar_show_current_bus_map);
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);
        setupToolbar();
        // Found by its layout ID through the fragment manager; onStart needs it to be non-null.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_show_current_bus);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity as the callback, so onMapReady runs once the map is available.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
