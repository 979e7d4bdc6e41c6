/*
 * Entry screen that asks for a display language and then opens MainActivity; it also requests fine
 * location permission and contains the chain that records the device position. onCreate requests
 * the permission and shows a dialog. The dialog's confirm button maps the checked radio to a
 * language code, applies and saves that locale, and starts MainActivity. Location work goes
 * through Google Play services: onConnected and the permission result lead to
 * startLocationUpdates, which registers this activity for updates and checks location settings,
 * and onLocationChanged writes the latest coordinates into the Location preferences. The locale
 * code and the location code share the preferences editor field.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Static, so the locale applied last outlives this activity instance.
     */
    private static Locale myLocale;
    private Location mLastLocation;
    private static int splashDelay = 3000;
    private GoogleApiClient apiClient;
    private static final String TAG = "SplashActivity.Class";
    private boolean flag = false;
    /**
     * The coordinates and the chosen locale are both written to the preferences file named
     * "Location".
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    Dialog myDialog;
    CharSequence[] languages;
    /**
     * A one-element array lets the anonymous click listener change it; it stays "en" when neither
     * radio is checked.
     */
    final String[] selected = new String[]{"en"};


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splace);
        Log.e(TAG, "This is OnCreate()");

        // MODE_PRIVATE limits the file to this app.
        preferences = getSharedPreferences("Location", MODE_PRIVATE);
        editor = preferences.edit();


        myDialog = new Dialog(this);
        languages = new CharSequence[]{"हिंदी", "अंग्रेज़ी"};

        // The answer arrives in onRequestPermissionsResult; the dialog is built without waiting
        // for it.
        ensureLocationPermission();
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        apiClient.connect();

        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_layout);

        // The radio ids rdHindi and rdEnglish map to the codes hi and en in the confirm handler.
        final RadioGroup radioGroup = (RadioGroup) myDialog.findViewById(R.id.rdselectlanguage);

        final AppCompatButton btnthikhai = (AppCompatButton) myDialog.findViewById(R.id.btnthikhai);

        btnthikhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();


                // Example: with rdHindi checked, selected[0] becomes "hi"; with nothing checked it
                // keeps its previous value, which is "en" at first.
                if (selectedId == R.id.rdHindi) {
                    selected[0] = "hi";
                } else if (selectedId == R.id.rdEnglish) {

                    selected[0] = "en";
                }

                // The locale is applied before MainActivity starts, so the next screen loads its
                // strings in the chosen language.
                applyLocale(selected[0]);

                // The Handler takes the current thread's looper, and even a zero delay posts the
                // start to the end of the queue, so it runs after this click handler returns.
                Handler h = new Handler();
                // The Runnable will be executed after the given delay time
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent myIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        SplashScreenActivity.this.startActivity(myIntent);
                        myDialog.dismiss();
                        // Finishing removes the splash screen from the back stack, so Back from
                        // MainActivity does not come back here.
                        finish();
                    }
                }, 0L);
            }
        });

        // If showing the dialog throws, the error is only logged and the screen stays up without
        // the dialog.
        try {
            myDialog.show();
        } catch (Exception e) {
            Log.e(SplashScreenActivity.class.getSimpleName(), "error: " + e.getMessage());
        }
    }

    //-----------------------------Life Cycle Starts------------------------------------------------


    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "This is OnStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "This is OnResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "This is OnPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "This is OnStop()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "This is OnRestart()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "This is OnDestroy()");
    }

    //------------------------------Life Cycle Ends-------------------------------------------------

    public boolean ensureLocationPermission() {
        // Returns true only when fine location is already granted; otherwise it starts a request
        // with code 99 and returns false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

            ActivityCompat.requestPermissions(this, permissions, 99);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and result arrays and checks the permission again directly, so
        // a grant from either request, 99 or 2, leads to startLocationUpdates.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * Called from onConnected: when the permission is granted it goes straight to updates,
     * otherwise it asks with request code 2.
     */
    private void requestLocationPermission() {
        int accessFineLoc = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (accessFineLoc == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            }
        }
    }

    private void startLocationUpdates() {

        // All three guards must hold: a client exists, apiClient.isConnected() returns true, and the
        // permission is still granted. Otherwise the method returns without doing anything.
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Reads a last position first, then registers this activity for ongoing
                    // updates at high-accuracy priority.
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    LocationRequest mLocationRequest = new LocationRequest();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this);

                    // The settings check uses the same request that was just registered for
                    // updates.
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult locationSettingsResult) {
                            Status status = locationSettingsResult.getStatus();
                            // The value of status.getStatusCode() is compared with the
                            // LocationSettingsStatusCodes constants; any other value is ignored.
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Starts the system resolution screen with request code 1,
                                        // whose outcome comes back in onActivityResult; a failure
                                        // to send it is dropped.
                                        status.startResolutionForResult(SplashScreenActivity.this, 1);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Code 1 is the settings resolution: OK calls startLocationUpdates again, cancel
            // closes the splash screen, and other results do nothing.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Permission handling waits until the client connects, so updates never start before a
        // connection exists.
        requestLocationPermission();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the last position and is written through with commit, which saves
        // synchronously.
        mLastLocation = location;
        if (mLastLocation != null) {
            Double latitude = mLastLocation.getLatitude();
            Double longitude = mLastLocation.getLongitude();
            String savedLatitude = preferences.getString("latitude", "");
            String savedLongitude = preferences.getString("longitude", "");

            if (latitude != null && longitude != null) {
                flag = true;
                // A fresh editor replaces the shared field; saveLocale later uses whichever editor
                // is current.
                editor = preferences.edit();
                // Coordinates are stored as the Double string form, for example 26.85 is saved as
                // "26.85".
                editor.putString("latitude", latitude.toString());
                editor.putString("longitude", longitude.toString());
                editor.commit();
            } else {
                editor = preferences.edit();
                editor.putString("latitude", latitude.toString());
                editor.putString("longitude", longitude.toString());
                editor.commit();
            }
            Log.e(TAG, "This is for onLocation changed listner latitude " + latitude + "  This is for onLocation changed listner longiitude" + longitude);
        }
    }


    public void applyLocale(String lang) {
        // An empty code leaves the locale and the preferences untouched.
        if (lang.equalsIgnoreCase("")) {
            return;
        }

        // Order: save the code, set the JVM default, then update the base context's resources, so
        // strings loaded afterwards use the new language.
        myLocale = new Locale(lang);
        saveLocale(lang);

        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;

        // Only the base context's resources are updated here, through the deprecated locale field
        // on a fresh Configuration.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    public void saveLocale(String lang) {

        // Stored under the key "Saved Locale" in the Location preferences through the shared
        // editor, and committed synchronously.
        editor.putString("Saved Locale", lang);
        editor.commit();

    }

}
