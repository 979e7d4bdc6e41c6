package com.app.trimax.upsrtc.trackyourbus.Utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the parts of a directions reply that the route map shows: the bounds of the first route,
 * its encoded overview polyline and its total distance.
 */
public class DirectionsParser {

    /**
     * Returns [northeast, southwest] of the first route's bounds, or an empty list when the reply
     * has none.
     */
    public List<LatLng> parseBounds(JSONObject jsonResponse) {
        List<LatLng> bounds = new ArrayList<>();
        try {
            JSONObject jsonBounds = jsonResponse.getJSONArray("routes").getJSONObject(0)
                    .getJSONObject("bounds");
            for (String corner : new String[]{"northeast", "southwest"}) {
                JSONObject point = jsonBounds.getJSONObject(corner);
                bounds.add(new LatLng(point.getDouble("lat"), point.getDouble("lng")));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return bounds;
    }

    /**
     * Returns the first route's total distance in km, the sum of its legs' distances in metres, or
     * null when the reply has no route.
     */
    public String parseDistanceKm(JSONObject jsonResponse) {
        try {
            JSONArray legs = jsonResponse.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
            long metres = 0;
            for (int i = 0; i < legs.length(); i++) {
                metres += legs.getJSONObject(i).getJSONObject("distance").getLong("value");
            }
            return String.format(Locale.US, "%.1f", metres / 1000.0);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the encoded polyline format: each coordinate is the difference from the previous one
     * in 1e-5 degrees, zig-zag signed and written in 5-bit chunks offset by 63. A null polyline
     * gives an empty path.
     */
    public List<LatLng> decodePolyline(String encoded) {
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int length = encoded == null ? 0 : encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            path.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return path;
    }
}
