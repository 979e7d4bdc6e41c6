/*
 * Requests vehicle numbers and hands a list of M_Vehicle_no, one per "dataList" entry, to a
 * ResponseCallback. No retry policy is set, so Volley's default timeout and retry count apply.
 * Only transport errors reach onFailure.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_Vehicle_no;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class VehicleNumbersApi {
    public static void fetchVehicleNumbers(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseVehicleNumbers(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static List<M_Vehicle_no> parseVehicleNumbers(JSONObject jsonObject) {
        List<M_Vehicle_no> vehicleNoList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("dataList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                M_Vehicle_no vehicleNo = new M_Vehicle_no();
                // Only "busNumber" is read; any other fields in the entry are ignored.
                vehicleNo.vehicleNumber=array_obj.getString("busNumber");
                vehicleNoList.add(vehicleNo);
            }
        } catch (JSONException e) {
            // If a key is missing, the numbers read so far are returned; an absent array yields an
            // empty list.
            e.printStackTrace();
        }
        return vehicleNoList;
    }
}
