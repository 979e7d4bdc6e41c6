package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api to fetch the list of available buses in given journey route on given journey date.
 */

public class AvailableServicesApi2 {

    /**
     * Method to fetch available Services.
     */
    public static void fetchAvailableServices(String apiUrl, int apiRequestType, JSONObject jsonRequest,
                                              final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        Object services = parseAvailableServices(response);
                        if (services != null) {
                            callback.onSuccess(services);
                        } else {
                            callback.onFailure("Invalid response from the server");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // 120000 ms, as used elsewhere.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse API response.
     * It should return an object.
     */
    private static Object parseAvailableServices(JSONObject jsonResponse) {
        //return an ArrayList of type BusService POJO.
        //parse the JSONObject received and store it in data model (POJO) class.
        //return the ArrayList of type POJO.
        ArrayList<BusService> allAvailableServicesArrayList = null;
        // A missing "allAvailableService" array or a bad entry returns null, which the request
        // reports as a failure.
        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("allAvailableService");
            allAvailableServicesArrayList = new ArrayList<BusService>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BusService allAvailableServices = new BusService(
                        jsonObject.getString("serviceID"),
                        jsonObject.getString("busType"),
                        jsonObject.getString("routeNM"),
                        jsonObject.getString("oriDeptTime"),
                        jsonObject.getString("destArrTime"),
                        jsonObject.getString("tripTime"),
                        jsonObject.getString("fromStop"),
                        jsonObject.getString("toStop"),
                        jsonObject.getString("totalFare"),
                        jsonObject.getString("busTypeNm")
                );
                // Reply order is kept in the list.
                allAvailableServicesArrayList.add(allAvailableServices);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            allAvailableServicesArrayList = null;
        }


        return allAvailableServicesArrayList;
    }

}
