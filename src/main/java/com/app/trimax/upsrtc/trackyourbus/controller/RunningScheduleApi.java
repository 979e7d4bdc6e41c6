/*
 * Requests the running schedule and maps each stop in "allRunningScheduleData" to an
 * M_CurrentAndGeneral row. Each row holds the scheduled and actual arrival, the current position
 * and the location. The success listener always calls onSuccess with the parsed list, even when
 * parsing stopped early. Only transport errors go to onFailure.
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

public class RunningScheduleApi {
    public static void fetchRunningSchedule(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        Log.e("RunningBusDetails", "response.toString(): " + response.toString());
                        callback.onSuccess(parseRunningSchedule(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // The first attempt waits 120000 ms with one retry; the 1.0 multiplier makes the retry
        // wait 240000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static List<M_CurrentAndGeneral> parseRunningSchedule(JSONObject jsonObject) {
        List<M_CurrentAndGeneral> scheduleAndGeneralList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allRunningScheduleData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                M_CurrentAndGeneral scheduleDto = new M_CurrentAndGeneral();
                scheduleDto.name = array_obj.getString("stopNM");
                scheduleDto.arrival = array_obj.getString("schETAArrival");
                scheduleDto.actualArrivalTime = array_obj.getString("actArrivalTime");
                // The position is kept as one unparsed string.
                scheduleDto.currentLatLong = array_obj.getString("curLatLong");
                scheduleDto.location = array_obj.getString("location");
                // Only "schdTime" is optional. Its default is "N.A" without the trailing dot that
                // the other parsers use, so match the exact text when comparing.
                scheduleDto.scheduledTime = array_obj.has("schdTime")?array_obj.getString("schdTime"):"N.A";
                scheduleAndGeneralList.add(scheduleDto);
            }
        } catch (JSONException e) {
            // The stops read so far are returned; an absent array gives an empty list.
            e.printStackTrace();
        }
        return scheduleAndGeneralList;
    }
}
