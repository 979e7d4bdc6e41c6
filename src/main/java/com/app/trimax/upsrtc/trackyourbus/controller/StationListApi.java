/*
 * Fetches the station list for a posted request and turns the reply's "dataList" array into
 * M_BusStops entries that each hold a stop code and a name. The request uses Volley's default
 * retry policy. Replies pass through parseStationList to onSuccess, and errors go to onFailure as
 * text.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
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
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseStationList(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // The request is queued without a custom retry policy, unlike the fixed 120 s timeout used
        // by the PNR calls.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse JSONObject to list of required POJO class.
     */
    private static List<M_BusStops> parseStationList(JSONObject jsonResponse) {
        List<M_BusStops> stationList = new ArrayList<>();
        try {

            // A reply without "dataList" returns the empty list. A bad entry stops the loop and
            // keeps the stations read before it.
            JSONArray jsonArray = jsonResponse.getJSONArray("dataList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast throws ClassCastException if an element is not a JSON object, and only
                // JSONException is caught here.
                JSONObject jsonStringArray = (JSONObject) jsonArray.get(i);
                M_BusStops stopName = new M_BusStops();
                // The fields are assigned directly: "busStopCD" goes to stopCode and "busStopNM"
                // goes to stopName, and both keys are required.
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
