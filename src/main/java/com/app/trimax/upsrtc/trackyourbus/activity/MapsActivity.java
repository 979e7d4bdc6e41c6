/*
 * Shows a map centred on the device's location with the bus stops around it, and lets the user tap
 * a stop to open ETAResultActivity for it. At startup the activity checks the fine-location
 * permission and, once it is granted, connects a Google API client; onConnected then asks the
 * fused location provider for updates. The first fix in onLocationChanged saves the coordinates,
 * draws a red current-location marker, builds the request parameters, calls fetchBusStops and then
 * cancels further updates. fetchBusStops posts those coordinates and adds a violet marker for each
 * stop returned. googleMap arrives separately through onMapReady, and the location path uses it
 * without a null check, so it relies on the map being ready first.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.BusStopsLatLongApi;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStopsWithLatLong;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapsActivity extends AppCompatActivity implements
        ConnectionCallbacks,
        OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback {

    @BindView(R.id.tool_bar_main)
    Toolbar tool_bar_main;

    private static SharedPreferences.Editor localeEditor;

    /**
     * Set only in onMapReady and null until then.
     */
    private GoogleMap googleMap;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private String tag = MapsActivity.class.getSimpleName();
    private Location currentLocation;
    /**
     * Holds the most recently added marker, and each new marker overwrites it, so the removal in
     * onLocationChanged only removes that one marker.
     */
    private Marker currentMarker;
    private Toolbar toolbar;
    SupportMapFragment mapFragment;
    private View includedToolbar;
    /**
     * Built in onLocationChanged with the keys lati and longi and sent as the bus-stop request
     * body; it is null until the first fix, so fetchBusStops must run after it.
     */
    HashMap<String, String> requestParams;
    Context context;
    double latitude;
    double longitude;
    /**
     * Points at the 'Locale Preference' file after onCreate, then at the 'Location' file once
     * onMapReady runs; onLocationChanged writes the coordinates to whichever file it points at by
     * then.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Result of the last successful bus-stop request; its entry at index 0 decides where the
     * camera moves.
     */
    private List<M_BusStopsWithLatLong> busStops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.preferences = getSharedPreferences("Locale Preference", MODE_PRIVATE);
        localeEditor = preferences.edit();

        Log.d(tag,"onCreate");
        initViews();
    }

    public void initViews(){
        setContentView(R.layout.activity_maps);
        context = this;

        includedToolbar = findViewById(R.id.included_toolbar_map);
        toolbar= (Toolbar) includedToolbar.findViewById(R.id.tool_bar);
        setupToolbar();

        // Closed by onLocationChanged after the first fix, or by onRequestPermissionsResult when
        // permission is denied.
        AppUtils.showProgressDialog(this,"Map","Please Wait...fetching current location");

        // Without the permission the client is not built here; onRequestPermissionsResult builds
        // it once the user grants access.
        if (checkLocationPermission()) {
            buildGoogleApiClient();
        }

        // Map loading runs alongside the location client, and onMapReady receives the map
        // asynchronously.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Registers this activity for connection callbacks and adds only the location services API;
     * connect() is asynchronous and leads to onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts the system
     * request and returns false, so the caller has to wait for onRequestPermissionsResult.
     */
    public boolean checkLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // request code 99 is handled in onRequestPermissionsResult
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            return false;
        }
        return true;
    }

    /**
     * Requests updates at balanced power accuracy, with no interval set here; the permission check
     * guards the call, which needs the permission at runtime.
     */
    @Override
    public void onConnected(Bundle arg0) {
        this.locationRequest = new LocationRequest();
        this.locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest, this);
        }
    }

    /**
     * Turns on up navigation with an empty title, and fills in the module text and bus icon in the
     * included toolbar layout.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView moduleName = (TextView)includedToolbar.findViewById(R.id.txt_module_name);
        moduleName.setText(getResources().getString(R.string.trace_your_near_one));

        ImageView imgModule = (ImageView)includedToolbar.findViewById(R.id.img_module_image);
        imgModule.setBackgroundResource(R.drawable.ic_bus_black);
        ImageButton imgBtnHime = (ImageButton)includedToolbar.findViewById(R.id.image_button_home);
        imgBtnHime.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The home button goes to MainActivity and finishes this activity, so it is not
                // left on the back stack.
                Intent home = new Intent(MapsActivity.this,MainActivity.class);
                startActivity(home);
                finish();

            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }


    /**
     * Handles only request code 99. On a grant it builds the client if checkLocationPermission
     * skipped it, and turns on the my-location layer if the map is already ready; an empty
     * grantResults array, as from a cancelled dialog, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        Log.d(tag,"onRequestPermissionResult");
        switch (requestCode) {
            case 99: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(true);
                        }
                    }
                } else {
                    AppUtils.dismissProgressDialog();
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Posts requestParams, the current latitude and longitude, and draws the stops returned; call
     * it only after onLocationChanged has filled requestParams. When offline it closes the dialog
     * and shows a message without sending a request.
     */
    void fetchBusStops() {

        AppUtils.showProgressDialog(this, "", getResources().getString(R.string.please_wait));
        if (AppUtils.isNetworkAvailable(this)) {
            BusStopsLatLongApi.fetchBusStopsLatLong("https://203.0.113.10:8080/TransitWebService/API/showLatLongBasedStops", Request.Method.POST, new JSONObject(requestParams), new ResponseCallback() {
                @Override
                public void onSuccess(Object responseString) {
                    AppUtils.dismissProgressDialog();

                    // The callback delivers a plain Object, and this cast assumes it is a list of
                    // stop records.
                    busStops = (List<M_BusStopsWithLatLong>) responseString;

                    Log.e("Sucess Object", " " + busStops.size());

                    if (busStops.size() > 0) {


                        for (int i = 0; i < busStops.size(); i++) {

                            // Coordinates arrive as strings and are parsed with Double.valueOf, so
                            // a non-numeric value throws NumberFormatException here.
                            LatLng stopLatLng = new LatLng(Double.valueOf(busStops.get(i).latitude), Double.valueOf(busStops.get(i).longitude));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(stopLatLng);
                            markerOptions.title(busStops.get(i).busStopName);
                            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
                            currentMarker = googleMap.addMarker(markerOptions);
                            // The tag carries the stop code, which the marker click handler
                            // forwards as routeId; stop markers are the only ones given a tag.
                            currentMarker.setTag(busStops.get(i).busStopCode);
                        }


                        // Centres on the first stop returned, not on the user, at zoom 10.
                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(busStops.get(0).latitude), Double.valueOf(busStops.get(0).longitude)), 10.0F);
                        googleMap.animateCamera(update);
                    } else {
                        // For an empty list the user's position is marked instead; the catch
                        // swallows any exception raised while building that marker.
                        try {
                            LatLng currentLatLng = new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(currentLatLng);
                            markerOptions.title("Current Location");
                            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
                            currentMarker = googleMap.addMarker(markerOptions);
                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(currentLatLng, 10.0F);
                            googleMap.animateCamera(update);

                            Toast.makeText(context,"No data avialable" , Toast.LENGTH_SHORT).show();

                        } catch (Exception ar) {
                            ar.printStackTrace();
                        }

                    }
                }

                // Closes the dialog and shows the error's string form.
                @Override
                public void onFailure(Object error) {
                    AppUtils.dismissProgressDialog();
                    Log.e("", "ssssssss" + error.toString());
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AppUtils.dismissProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates are removed at the end of this method, so it normally runs once per connection.
     */
    @Override
    public void onLocationChanged(Location location) {

        currentLocation = location;
        Log.d(MapsActivity.class.getSimpleName(),"location: "+location);
        // Drops the previous marker; if stop markers were drawn, only the last of them is
        // referenced here.
        if (currentMarker != null) {
            currentMarker.remove();
        }

        requestParams = new HashMap<>();
        requestParams.put("lati", String.valueOf(location.getLatitude()));
        requestParams.put("longi", String.valueOf(location.getLongitude()));

        // commit() writes synchronously, so the reads logged just below see the new values.
        this.preferencesEditor= this.preferences.edit();
        this.preferencesEditor.putString("latitude",String.valueOf(location.getLatitude()));
        this.preferencesEditor.putString("longitude", String.valueOf(location.getLongitude()));
        this.preferencesEditor.commit();

        Log.d(MapsActivity.class.getSimpleName(),"latitude: "+preferences.getString("latitude",""));
        Log.d(MapsActivity.class.getSimpleName(),"longitude "+preferences.getString("longitude",""));
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        //place marker at current position
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Location");

        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        currentMarker = googleMap.addMarker(markerOptions);

        // Moves to the fix and then animates to zoom 5, a wide view; fetchBusStops later animates
        // to zoom 10 around the stops.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(5.0F));




        // Registered again on each fix, replacing the previous listener.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener(){
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // Waits 4000 ms before acting, so the default info window shows first; an untagged
                // marker such as the current-location one only shows a toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(marker.getTag() != null){

                            Intent intent = new Intent(MapsActivity.this, ETAResultActivity.class);
                            intent.putExtra("routeId",marker.getTag().toString());
                            intent.putExtra("busStopName",marker.getTitle());
                            startActivity(intent);
                        }else{
                            Toast.makeText(MapsActivity.this,"No data available",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 4000);

                // Returning false keeps the map's default behaviour of showing the info window and
                // centring the marker.
                return false;
            }
        });


        // Closes the location-wait dialog before fetchBusStops opens its own.
        AppUtils.dismissProgressDialog();
        fetchBusStops();

        if(googleApiClient != null){

            // Stops further fixes, so the location and stop markers are drawn only once.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,this);
        }

    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

    @Override
    protected void onDestroy() {
        // The client is null if permission was never granted, so the disconnect is skipped in that
        // case.
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Stores the map for the location and stop callbacks, and switches preferences to the
     * 'Location' file used for the saved coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.preferences = getSharedPreferences("Location", MODE_PRIVATE);

    }
}
