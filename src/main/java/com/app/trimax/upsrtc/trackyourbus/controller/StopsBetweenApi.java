/*
 * Looks up the routes running between a source and a destination and returns them as BusRoute
 * objects through a ResponseCallback. fetchStopsBetween posts the given JSON with Volley's default
 * retry policy. The reply's "allStopBtwSDEST" array is mapped field by field, and errors reach
 * onFailure as the error text. Parsing problems never reach onFailure: they leave an empty or
 * shortened list that still goes to onSuccess.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusRoute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API implementation for fetching the routes between a source and a destination.
 */

public class StopsBetweenApi {

    /**
     * Method to fetch the routes between stops.
     */
    public static void fetchStopsBetween(String apiUrl, JSONObject jsonRequest, int apiRequestType,
                                         final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseStopsBetween(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse JSONObject to list of required POJO class.
     */
    private static List<BusRoute> parseStopsBetween(JSONObject jsonResponse) {
        List<BusRoute> busRouteList = new ArrayList<>();
        try {
            // Without this array, the result is an empty list.
            JSONArray jsonArray = jsonResponse.getJSONArray("allStopBtwSDEST");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonStringArray = (JSONObject) jsonArray.get(i);
                String routeNm = jsonStringArray.getString("routeNM");
                // The key is spelled "routNo" in the reply, unlike "routeNM" above, and every key
                // must match the server's spelling exactly or the entry fails.
                String routNo = jsonStringArray.getString("routNo");
                String busTypeName = jsonStringArray.getString("busTypeName");
                String source = jsonStringArray.getString("source");
                String destination = jsonStringArray.getString("destination");
                String scheduleTime = jsonStringArray.getString("scheduleTime");
                String eta = jsonStringArray.getString("eta");

                // Constructor arguments follow the order in which the fields are read: route name,
                // route number, bus type, source, destination, schedule time, eta. A missing key
                // in any entry stops the loop, and the routes read before it are kept.
                BusRoute busRoute = new BusRoute(routeNm, routNo, busTypeName, source, destination, scheduleTime, eta);
                busRouteList.add(busRoute);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return busRouteList;
    }

}
