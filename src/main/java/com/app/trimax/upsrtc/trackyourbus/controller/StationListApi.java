package com.app.trimax.upsrtc.trackyourbus.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.a.a.u;
import com.app.trimax.upsrtc.trackyourbus.interfaces.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStops;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API implementation for fetching the station list.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class StationListApi {

    /**
     * Method to fetch Bus Stops.
     */
    public static void fetchStationList(String apiUrl, int apiRequestType, JSONObject jsonRequest,
                                        final ResponseCallback callback) {
        com.a.a.a.k jsonObjectRequest = new com.a.a.a.k(apiRequestType, apiUrl, jsonRequest,
                new com.a.a.p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseStationList(response));
                    }
                }, new com.a.a.p.a() {
            @Override
            public void a(u error) {
                Log.e("Error", error.toString());
                callback.onError(error.toString());
            }
        });
        // No retry policy is set, so the queue defaults apply.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse JSONObject to list of required POJO class.
     */
    private static List<M_BusStops> parseStationList(JSONObject jsonResponse) {
        List<M_BusStops> stationList = new ArrayList<>();
        try {

            // The whole object is wrapped as an array, not read from a key, so the loop relies on
            // what this conversion produces.
            JSONArray jsonArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonStringArray = (JSONObject) jsonArray.get(i);
                M_BusStops stopName = new M_BusStops();
                // Only the stop code and name are kept from each entry.
                stopName.stopCode = jsonStringArray.getString("busStopCD");
                stopName.stopName = jsonStringArray.getString("busStopNM");
                stationList.add(stopName);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return stationList;
    }

}
