/*
 * Requests the services currently running and turns the reply's "allStopBtwSDEST" array into
 * M_CurrentAndGeneral objects for a ResponseCallback. The success listener always calls onSuccess
 * with the parsed list, and only transport errors reach onFailure. Parsing fills in defaults for a
 * few absent fields but stops at the first missing required key, keeping the services already
 * read. The per-request timeout is half that of the other list fetchers.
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

public class CurrentRunningApi {
    public static void fetchCurrentRunning(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Current running", response.toString());
                        callback.onSuccess(parseCurrentRunning(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // The first attempt waits 60000 ms with one retry; with the 1.0 multiplier the retry waits
        // 120000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static List<M_CurrentAndGeneral> parseCurrentRunning(JSONObject jsonObject) {
        List<M_CurrentAndGeneral> runningServices = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allStopBtwSDEST");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_obj = (JSONObject) jsonArray.get(i);
                M_CurrentAndGeneral currentAndGeneral = new M_CurrentAndGeneral();
                // Two key names are accepted for the service id, and "serviceNo" wins when both
                // are present. If neither is present, serviceId keeps its default value and the
                // entry is still added.
                if (array_obj.has("serviceNo"))
                    currentAndGeneral.serviceId = array_obj.getString("serviceNo");
                else if (array_obj.has("serviceID"))
                    currentAndGeneral.serviceId = array_obj.getString("serviceID");
                else Log.e("Controller", "No service id is present at : " + i);
                currentAndGeneral.name = array_obj.getString("routeNM");
                // The key is read exactly as "routNo", which differs from the "routeNo" key read
                // in ExpectedArrivalApi.
                currentAndGeneral.routeNo = array_obj.getString("routNo");
                currentAndGeneral.busType = array_obj.getString("busTypeName");
                currentAndGeneral.sourceCode = array_obj.getString("source");
                currentAndGeneral.destinationCode = array_obj.getString("destination");
                currentAndGeneral.startTime = array_obj.getString("srcScheduleTime");
                currentAndGeneral.endTime = array_obj.getString("destScheduleTime");
                currentAndGeneral.sourceName = array_obj.getString("sourceNM");
                currentAndGeneral.destinationName = array_obj.getString("destinationNM");
                currentAndGeneral.vehicleNo = array_obj.getString("vehicleNo");
                currentAndGeneral.depotName = array_obj.getString("depotName");
                // Only the two ETA fields are optional. An entry without "sourceETA" or "destETA"
                // shows "N.A." instead of throwing. The arrival field takes the source ETA and the
                // departure field takes the destination ETA.
                currentAndGeneral.arrival = array_obj.has("sourceETA") ? array_obj.getString("sourceETA") : "N.A.";
                currentAndGeneral.departure = array_obj.has("destETA") ? array_obj.getString("destETA") : "N.A.";
                runningServices.add(currentAndGeneral);
            }
        } catch (JSONException e) {
            // Entries parsed before the failing one are kept; an absent array gives an empty list.
            e.printStackTrace();
        }
        return runningServices;
    }
}
