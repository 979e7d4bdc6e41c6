/*
 * Requests bus details and turns the reply into a list of BusDetail rows for a ResponseCallback.
 * fetchBusDetails queues a JsonObjectRequest on the shared Volley queue. Its success listener
 * always calls onSuccess with whatever parseBusDetails built, and only transport errors reach
 * onFailure. The reply's "status" decides the shape of the list. On "Success", each "dataList"
 * entry becomes a BusDetail that carries the status; otherwise a single placeholder row carries
 * only the status, so callers must read the status from the rows rather than from the callback
 * branch.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class BusDetailsApi {
    public static void fetchBusDetails(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        // The parser never returns null; a malformed reply arrives as an empty or
                        // short list.
                        callback.onSuccess(parseBusDetails(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        // The first attempt waits 120000 ms with one retry; the 1.0 multiplier doubles the retry's
        // timeout to 240000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static List<BusDetail> parseBusDetails(JSONObject jsonObject) {
        List<BusDetail> busDetailList = new ArrayList<>();

        try {

            BusDetail busDetail;
            // Read once so that every row carries the same status string. If the key is absent,
            // getString throws and the list stays empty.
            String status=jsonObject.getString("status");

            Log.e("onSucess: ",jsonObject.getString("status"));
            // The match ignores case, so "SUCCESS" or "success" also take the data path. Any other
            // value, such as "Fail", produces the placeholder row.
            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject arrayObj = (JSONObject) jsonArray.get(i);

                    // Nineteen fields plus the status are passed by position in the constructor's
                    // order. A missing key in any entry throws and ends the loop, keeping only the
                    // earlier rows.
                    busDetail = new BusDetail(arrayObj.getString("depoName"), arrayObj.getString("depoCode")
                            , arrayObj.getString("busServiceNo"), arrayObj.getString("busNo")
                            , arrayObj.getString("busTypeName"), arrayObj.getString("busRouteNo")
                            , arrayObj.getString("routeName"), arrayObj.getString("sourceCode")
                            , arrayObj.getString("destinationCode"),
                            arrayObj.getString("sourceName"), arrayObj.getString("destinationName")
                            , arrayObj.getString("busSchedulTm"), arrayObj.getString("firstStopETA")
                            , arrayObj.getString("busArrivalTm"),arrayObj.getString("busCurrLat")
                            , arrayObj.getString("busCurrLongi"),arrayObj.getString("busCurrLocation")
                            , arrayObj.getString("busSrcDevNm"),arrayObj.getString("busDestDevNm")
                            ,status);
                    busDetailList.add(busDetail);
                }
            } else {
                // Nineteen empty strings followed by the status, the same argument count as the
                // data path, so this row still reports why no data came back.
                busDetailList.add(new BusDetail("", "", "",
                        "", "",
                        "", "",
                        "", "",
                        "", "",
                        "","",""
                        ,"","",
                        "","","",jsonObject.getString("status")));
            }

        } catch ( JSONException e) {
            // The exception is swallowed, and the caller receives the rows built so far, possibly
            // none.
            e.printStackTrace();
        }
        return busDetailList;
    }
}
