/*
 * Requests a bus schedule and turns "allScheduleData" into M_CurrentAndGeneral rows for a
 * ResponseCallback, one per stop, with its name, arrival and departure. Only transport errors
 * reach onFailure. A malformed reply still reaches onSuccess with the stops parsed before the
 * fault.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleApi {
    public static void fetchSchedule(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseSchedule(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // The first attempt waits 120000 ms with one retry, which waits 240000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static List<M_CurrentAndGeneral> parseSchedule(JSONObject jsonObject) {

        List<M_CurrentAndGeneral> scheduleDtos = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allScheduleData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                M_CurrentAndGeneral scheduleDto = new M_CurrentAndGeneral();
                scheduleDto.name = array_obj.getString("stopNM");
                // first stop has no arrival, last stop has no departure
                scheduleDto.arrival = i == 0 ? "-" : array_obj.getString("arrival");
                // With three stops, index 0 gets arrival "-", index 2 gets departure "-", and only
                // index 1 reads both keys. A single stop gets "-" for both and needs neither key,
                // since no key is read at those positions.
                scheduleDto.departure = i == jsonArray.length() - 1 ? "-" : array_obj.getString("dept");
                scheduleDtos.add(scheduleDto);
            }
        } catch (JSONException e) {
            // A partial list is returned, and an absent array gives an empty list.
            e.printStackTrace();
        }
        return scheduleDtos;
    }
}
