package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.a.a.u;
import com.app.trimax.upsrtc.trackyourbus.callback.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningScheduleApi {
    /**
     * Same flow as the other fetchers, with a 120-second timeout and one retry.
     */
    public static void fetchRunningSchedule(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        com.a.a.a.k jsonObjReq = new com.a.a.a.k(json_method, url, jsonObjectRequest,
                new com.a.a.p.b<JSONObject>() {

                    @Override
                    public void a(JSONObject response) {
                        Log.e("Response", response.toString());
                        Log.e("RunningBusDetails", "response.toString(): " + response.toString());
                        callback.onSuccess(parseRunningSchedule(response));
                    }
                }, new com.a.a.p.a() {

            @Override
            public void a(u error) {
                Log.e("Error", error.toString());
                callback.onError(error.toString());
            }
        });
        jsonObjReq.a(new com.a.a.e(120000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Rows are parsed in server order; a JSONException stops at the bad row and keeps the earlier
     * ones.
     */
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
                scheduleDto.currentLatLong = array_obj.getString("curLatLong");
                scheduleDto.location = array_obj.getString("location");
                // Only schdTime is optional; its fallback is "N.A" without the trailing dot used
                // elsewhere.
                scheduleDto.scheduledTime = array_obj.has("schdTime")?array_obj.getString("schdTime"):"N.A";
                scheduleAndGeneralList.add(scheduleDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scheduleAndGeneralList;
    }
}
