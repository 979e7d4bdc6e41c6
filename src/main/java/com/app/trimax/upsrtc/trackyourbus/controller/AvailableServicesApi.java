/*
 * Sends one JSON request for available services and turns the reply's "allAvailableService" array
 * into M_CurrentAndGeneral objects for a ResponseCallback. fetchAvailableServices builds the
 * request and puts it on the application's shared Volley queue. Its success listener calls
 * parseAvailableServices and reports either the list or a failure message. Network errors go
 * straight to onFailure. The caller supplies the URL, HTTP method and body, so nothing here fixes
 * the endpoint.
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

public class AvailableServicesApi {
    public static void fetchAvailableServices(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        // A parse failure comes back as null and is reported as a failure, not as an empty
        // success. A reply with an empty array still succeeds with an empty list.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        List<M_CurrentAndGeneral> services = parseAvailableServices(response);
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
        // The first attempt waits 120000 ms and there is one retry; Volley adds the timeout times
        // the 1.0 multiplier, so the retry waits 240000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        // getInstance returns the Application stored in its onCreate, so this must run after the
        // application has started.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * All eight keys are required; a missing one, or a missing array, returns null, which the
     * request reports as a failure.
     */
    private static List<M_CurrentAndGeneral> parseAvailableServices(JSONObject jsonObject){
       List<M_CurrentAndGeneral> allServicesList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allAvailableService");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                M_CurrentAndGeneral currentAndGeneral = new M_CurrentAndGeneral();
                currentAndGeneral.serviceId = array_obj.getString("serviceID");
                currentAndGeneral.busType = array_obj.getString("busType");
                currentAndGeneral.name = array_obj.getString("routeNM");
                currentAndGeneral.startTime = array_obj.getString("oriDeptTime");
                currentAndGeneral.endTime = array_obj.getString("destArrTime");
                currentAndGeneral.sourceNm = array_obj.getString("source_nm");
                currentAndGeneral.destNm = array_obj.getString("dest_nm");
                currentAndGeneral.depotName = array_obj.getString("depotName");
                allServicesList.add(currentAndGeneral);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The rows already parsed are discarded, so the caller never sees a partial list.
            allServicesList = null;
        }
        return allServicesList;
    }
}
