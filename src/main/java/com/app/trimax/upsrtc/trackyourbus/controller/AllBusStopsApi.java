/*
 * Requests the full bus stop list with Volley and turns the JSON reply into BusStopRecord objects
 * for a ResponseCallback. fetchAllBusStops builds a request with no body and queues it on the
 * shared AppController queue. On a reply it runs parseAllBusStops and hands the resulting list to
 * onSuccess; network or HTTP errors go to onFailure as the error's text. Parsing problems never
 * reach onFailure, because the parser returns an empty or partly filled list instead.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStopRecord;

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
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseAllBusStops(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // The timeout is 120 000 ms with one retry; with a backoff multiplier of 1, Volley doubles
        // the timeout for the retry, so the second attempt may wait 240 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse JSONObject to list of required POJO class.
     */
    private static List<BusStopRecord> parseAllBusStops(JSONObject jsonResponse) {
        List<BusStopRecord> allBusStopList = new ArrayList<>();
        try {
            // A reply without "listOfAllBusStops" throws here, so the method returns the empty
            // list created above.
            JSONArray jsonArray = jsonResponse.getJSONArray("listOfAllBusStops");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonStringArray = (JSONObject) jsonArray.get(i);
                // Each getString throws when its key is absent, so an entry missing either
                // coordinate fails like any other field. The catch then ends the loop and the list
                // keeps only the entries before the bad one: a bad third entry leaves two records.
                String busStopLat = jsonStringArray.getString("busStopLat");
                String busStopLong = jsonStringArray.getString("busStopLong");
                String busStopName = jsonStringArray.getString("busStopName");
                String busStopId = jsonStringArray.getString("busStopID");
                String busStopDevName = jsonStringArray.getString("busStopDevName");

                BusStopRecord allBusStopData = new BusStopRecord(busStopName, busStopId, busStopDevName);
                allBusStopList.add(allBusStopData);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return allBusStopList;
    }

}
