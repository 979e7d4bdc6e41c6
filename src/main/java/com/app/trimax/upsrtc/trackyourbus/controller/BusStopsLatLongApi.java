/*
 * Requests bus stops with their coordinates and hands a list of M_BusStopsWithLatLong to a
 * ResponseCallback. Unlike the other request helpers here, a malformed reply reaches onFailure.
 * parseBusStopsLatLong rethrows the JSONException, and the success listener turns it into a
 * failure message. No retry policy is set, so Volley's default timeout and retry count apply.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStopsWithLatLong;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class BusStopsLatLongApi {
    public static void fetchBusStopsLatLong(String url, int json_method, JSONObject jsonObjectRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        try {
                            // The exception's toString, which names the missing key, becomes the
                            // failure text.
                            callback.onSuccess(parseBusStopsLatLong(response));
                        } catch (JSONException e) {
                            callback.onFailure(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());

            }
        });

        // The shared queue may swap the scheme and host when the server system property is set.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Latitude and longitude stay strings as sent; callers must parse them. All four keys are
     * required, and a reply without them is thrown as a failure.
     */
    private static List<M_BusStopsWithLatLong> parseBusStopsLatLong(JSONObject jsonObject) throws JSONException {

        List<M_BusStopsWithLatLong> busStopsWithLatLongList = new ArrayList<>();

        try {
            // An empty array yields an empty list, which still goes to onSuccess.
            JSONArray jsonArray = jsonObject.getJSONArray("dataList");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                M_BusStopsWithLatLong busStopsWithLatLong = new M_BusStopsWithLatLong();

                busStopsWithLatLong.busStopCode = array_obj.getString("busStopCD");
                busStopsWithLatLong.busStopName = array_obj.getString("busStopNM");
                busStopsWithLatLong.latitude = array_obj.getString("latNearestStops");
                busStopsWithLatLong.longitude = array_obj.getString("longiNearestStops");

                busStopsWithLatLongList.add(busStopsWithLatLong);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is logged first so the stack trace is kept, then rethrown for the
            // listener to report.
            throw e;
        }
        return busStopsWithLatLongList;
    }
}
