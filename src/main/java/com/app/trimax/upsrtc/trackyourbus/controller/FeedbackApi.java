/*
 * Uploads feedback as a JSON request and reports the server's verdict to a ResponseCallback as a
 * string. The success listener always calls onSuccess, so a rejected upload arrives through
 * onSuccess with a message. Only transport errors reach onFailure.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApi {
    /**
     * No timeout policy is set; the error listener hands the failure on to the callback.
     */
    public static void uploadFeedback(String url, int json_method, JSONObject
            jsonObjectRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(json_method, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseFeedbackResponse(response));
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

    private static Object parseFeedbackResponse(JSONObject jsonObject) {

        try {
            // Only a "response" of exactly "Fail", matched with case, maps to the fixed message;
            // any other value returns the "status" field instead.
            if (jsonObject.getString("response").equals("Fail"))
                return "Feed Back Not Upload";
            else {
                return jsonObject.getString("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a key is missing, in which case onSuccess receives null.
        return null;
    }
}
