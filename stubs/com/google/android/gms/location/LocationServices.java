/*
 * Stand-in for Google Play services' LocationServices (not served here). Location is a device, so
 * FusedLocationApi hands on to the platform android.location.LocationManager of the client's
 * context: the last location is the first non-null one of gps, network and fused; updates come
 * from the gps and network providers. SettingsApi reports SUCCESS while gps or network is
 * enabled, RESOLUTION_REQUIRED while the device has one but both are off, and
 * SETTINGS_CHANGE_UNAVAILABLE when it has neither. Results are posted to the main looper.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new Fused();
    public static final SettingsApi SettingsApi = new Settings();

    private static final String[] UPDATE_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final String[] LAST_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private LocationServices() {
    }

    /** For GoogleApiClient.disconnect: removes the updates asked for through that client. */
    public static void removeLocationUpdates(GoogleApiClient client) {
        ((Fused) FusedLocationApi).removeAll(client);
    }

    private static LocationManager manager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static <R extends Result> PendingResult<R> delivered(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(ResultCallback<? super R> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
            }
        };
    }

    private static final class Fused implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();
        private final Map<LocationListener, GoogleApiClient> clients = new HashMap<>();

        /**
         * Returns the first non-null cached fix of the platform's gps, network and fused
         * providers, in that order, unlike Play services, which returns the fused provider's own
         * last location.
         */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            for (String provider : LAST_PROVIDERS) {
                if (lm.getAllProviders().contains(provider)) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                }
            }
            return null;
        }

        /**
         * The LocationRequest is ignored here, unlike Play services, which applies its priority
         * and interval: each gps or network provider the device has is asked for every update,
         * with no minimum time or distance.
         */
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                LocationRequest request, final LocationListener listener) {
            LocationManager lm = manager(client);
            removeLocationUpdates(client, listener);
            android.location.LocationListener forwarder = listener::onLocationChanged;
            // A provider that is off is still listened to, and delivers once it is turned on.
            for (String provider : UPDATE_PROVIDERS) {
                if (lm.getAllProviders().contains(provider)) {
                    lm.requestLocationUpdates(provider, 0L, 0f, forwarder, Looper.getMainLooper());
                }
            }
            forwarders.put(listener, forwarder);
            clients.put(listener, client);
            return delivered(new Status(LocationSettingsStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            clients.remove(listener);
            if (forwarder != null) {
                manager(client).removeUpdates(forwarder);
            }
            return delivered(new Status(LocationSettingsStatusCodes.SUCCESS));
        }

        void removeAll(GoogleApiClient client) {
            for (LocationListener listener : new ArrayList<>(clients.keySet())) {
                if (clients.get(listener) == client) {
                    removeLocationUpdates(client, listener);
                }
            }
        }
    }

    private static final class Settings implements SettingsApi {
        /**
         * The LocationSettingsRequest is ignored here, unlike Play services, which checks what the
         * requests need: any enabled gps or network provider gives SUCCESS, whatever priority was
         * asked for.
         */
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest locationSettingsRequest) {
            LocationManager lm = manager(client);
            int code = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            for (String provider : UPDATE_PROVIDERS) {
                if (lm.getAllProviders().contains(provider)) {
                    if (lm.isProviderEnabled(provider)) {
                        code = LocationSettingsStatusCodes.SUCCESS;
                        break;
                    }
                    code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
                }
            }
            return delivered(new LocationSettingsResult(new Status(code)));
        }
    }
}
