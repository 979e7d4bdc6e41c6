package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.a.a.u;
import com.app.trimax.upsrtc.trackyourbus.interfaces.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStop3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API implementation for fetching all Bus Stops.
 */

public class AllBusStopsApi {

    /**
     * Method to fetch Bus Stops.
     */
    public static void fetchAllBusStops(String apiUrl, int apiRequestType, final ResponseCallback callback) {
        // Sent with no body; the stop list does not depend on request data.
        com.a.a.a.k jsonObjectRequest = new com.a.a.a.k(apiRequestType, apiUrl, null,
                new com.a.a.p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseAllBusStops(response));
                    }
                }, new com.a.a.p.a() {
            @Override
            public void a(u error) {
                Log.e("Error", error.toString());
                callback.onError(error.toString());
            }
        });
        jsonObjectRequest.a(new com.a.a.e(120 * 1000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse JSONObject to list of required POJO class.
     */
    private static List<BusStop3> parseAllBusStops(JSONObject jsonResponse) {
        List<BusStop3> allBusStopList = new ArrayList<>();
        try {
            // A missing array or bad entry stops parsing; the list, empty or partial, is still
            // returned, never null.
            JSONArray jsonArray = jsonResponse.getJSONArray("listOfAllBusStops");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonStringArray = (JSONObject) jsonArray.get(i);
                // Latitude and longitude are required, so a stop missing them ends parsing, though
                // they are not stored.
                String busStopLat = jsonStringArray.getString("busStopLat");
                String busStopLong = jsonStringArray.getString("busStopLong");
                String busStopName = jsonStringArray.getString("busStopName");
                String busStopId = jsonStringArray.getString("busStopID");
                String busStopDevName = jsonStringArray.getString("busStopDevName");

                BusStop3 allBusStopData = new BusStop3(busStopName, busStopId, busStopDevName);
                allBusStopList.add(allBusStopData);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return allBusStopList;
    }

}
