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

public class ScheduleApi {
    public static void fetchSchedule(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        com.a.a.a.k jsonObjReq = new com.a.a.a.k(json_method, url, jsonObjectRequest,
                new com.a.a.p.b<JSONObject>() {

                    @Override
                    public void a(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseSchedule(response));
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
     * Builds one row per stop in server order.
     */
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
                // For a one-stop list both arrival and departure are "-", since index 0 is also
                // the last index; arrival and dept are then never read.
                scheduleDto.departure = i == jsonArray.length() - 1 ? "-" : array_obj.getString("dept");
                scheduleDtos.add(scheduleDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scheduleDtos;
    }
}
