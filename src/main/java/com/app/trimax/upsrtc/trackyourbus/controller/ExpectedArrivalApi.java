/*
 * Requests expected arrival times and hands a list of EtaInfo to a ResponseCallback. Unlike its
 * siblings, fetchExpectedArrival takes the request body before the HTTP method. The success
 * listener always calls onSuccess with whatever parsed, and only transport errors reach onFailure.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.EtaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpectedArrivalApi {
    public static void fetchExpectedArrival(String url, JSONObject jsonObjectRequest, int json_method,
                                            final ResponseCallback callback) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseExpectedArrival(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // At 300000 ms this is the longest first-attempt timeout among these requests; the one
        // retry then waits 600000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static List<EtaInfo> parseExpectedArrival(JSONObject jsonObject) {
        List<EtaInfo> etaList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allExpectedArrival");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                String busNo, routeNo, eta, destination;
                routeNo = array_obj.getString("routeNo");
                destination = array_obj.getString("destination");
                // Only eta is optional and defaults to "N.A."; a missing routeNo, destination or
                // busNo throws and ends the loop.
                eta = array_obj.has("eta") ? array_obj.getString("eta") : "N.A.";
                busNo = array_obj.getString("busNo");

                // The constructor arguments are in the order route, destination, eta, bus number.
                etaList.add(new EtaInfo(routeNo, destination, eta, busNo));
            }

        } catch (JSONException e) {
            // Entries before the failing one are kept, so onSuccess may get a shortened list.
            e.printStackTrace();
        }
        return etaList;
    }
}
