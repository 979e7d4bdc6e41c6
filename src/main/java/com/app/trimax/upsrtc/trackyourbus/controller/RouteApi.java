/*
 * Fetches a route's bus stops and the road path between them, and returns map-ready data to a
 * ResponseCallback. fetchRouteStops posts the request body and turns the reply into RouteStop
 * entries that have coordinates. fetchRoutePolyline sends a request with no body;
 * parseRoutePolyline reads the reply's "routes" entries and hands them to DirectionsParser for the
 * decoded path, bounds and distance. Both methods use Volley's default retry policy and pass the
 * VolleyError object itself, not its text, to onFailure. parseRoutePolyline writes the distance
 * into the static SessionState.routeDistance before the callback runs, so the value is already
 * current inside onSuccess.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.annotation.SuppressLint;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.Utils.DirectionsParser;
import com.app.trimax.upsrtc.trackyourbus.Utils.SessionState;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.RouteStop;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteApi {

    public static void fetchRouteStops(String apiUrl, JSONObject jsonRequest, int apiRequestType,
                                       final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        callback.onSuccess(parseRouteStops(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response", error.toString());
                // This error path also hands onFailure the VolleyError object, so the callback
                // must accept both a string and an error object.
                callback.onFailure(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static void fetchRoutePolyline(String apiUrl, JSONObject jsonRequest, int apiRequestType,
                                          final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        callback.onSuccess(parseRoutePolyline(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response", error.toString());
                // Failures are reported through onFailure with the error object.
                callback.onFailure(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    private static List<RouteStop> parseRouteStops(JSONObject jsonResponse) {
        List<RouteStop> routeStopList = new ArrayList<>();
        try {
            // A missing array or a bad entry ends parsing and returns the stops gathered so far,
            // which may be an empty list.
            JSONArray jsonArray = jsonResponse.getJSONArray("listOfAllBusStopsBasedRoute");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonStringArray = (JSONObject) jsonArray.get(i);

                // stops without a usable position are skipped
                if (!jsonStringArray.getString("latitude").equals("0")
                        && !jsonStringArray.getString("longitude").equals("0")
                        && !jsonStringArray.getString("latitude").equals("")
                        && !jsonStringArray.getString("longitude").equals("")) {
                // A stop is kept only when both coordinates differ from the exact strings "0" and
                // "". Because the test is a text comparison, a value such as "0.0" passes. The
                // name is read from "bus_stop_nam".
                RouteStop routeStop = new RouteStop(jsonStringArray.getString("bus_stop_nam"),
                        jsonStringArray.getString("latitude"), jsonStringArray.getString("longitude"));
                routeStopList.add(routeStop);
               }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return routeStopList;
    }

    /**
     * Returns a list holding the decoded overview polyline followed by the route bounds, and
     * leaves the route's total distance in km in SessionState.routeDistance.
     */
    @SuppressLint("LongLogTag")
    private static Object parseRoutePolyline(JSONObject jsonResponse) {

        List dataList = new ArrayList();

        String overViewPolyline = null;

        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("routes");
            // If several routes are returned, each one overwrites overViewPolyline, so only the
            // last route's points are kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectRoutes = jsonArray.getJSONObject(i);
                JSONObject jsonObjectOverviewPolyline = jsonObjectRoutes.getJSONObject("overview_polyline");
                overViewPolyline = jsonObjectOverviewPolyline.getString("points");
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        // Bounds and distance are read from the whole reply, even when the "routes" loop above
        // threw.
        DirectionsParser directionsParser = new DirectionsParser();

        List<LatLng> latlngbounds = directionsParser.parseBounds(jsonResponse);
        SessionState.routeDistance = directionsParser.parseDistanceKm(jsonResponse);

        // The raw List holds two elements of different types, so a reader must cast each one
        // according to its index.
        dataList.add(directionsParser.decodePolyline(overViewPolyline));
        dataList.add(latlngbounds);

        return dataList;
    }


}
