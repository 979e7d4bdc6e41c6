/*
 * Calls the PNR and bus tracking services with Volley and converts each JSON reply for a
 * ResponseCallback. The three public fetch methods share one shape: post the given JSON body,
 * queue the request on the AppController queue with a 120 s timeout and one retry, pass the parsed
 * reply to onSuccess, and pass the Volley error text to onFailure. Each fetch has its own parser:
 * PNR status becomes a display string, a bus lookup becomes a list of BusDetails, and a service's
 * stops become a list of BusStop. A parser that cannot read the reply may return null, and that
 * null still arrives through onSuccess rather than onFailure.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusDetails;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStop;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrTrackingApi {

    /**
     * Method to translate pnr status messages.
     */
    private static String translateStatus(String status) {
        // Matching is exact and case-sensitive: "OLD PNR" gives "Old Pnr" and "PNR Expire" gives
        // "Journey Completed". Every other message, including "old pnr", falls through to "Invalid
        // Pnr".
        switch (status) {
            case "OLD PNR":
                return "Old Pnr";
            case "PNR Expire":
                return "Journey Completed";
            default:
                return "Invalid Pnr";
        }
    }

    /**
     * Method to fetch PNR Status. Delivers either a status string or busNo (if available), busServiceNo and
     * boarding time joined by "&".
     */
    public static void fetchPnrStatus(String apiUrl, int apiRequestType, JSONObject jsonRequest, final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parsePnrResponse(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Method to parse PNR Details.
     */
    private static Object parsePnrResponse(JSONObject jsonResponse) {
        //this method returns an Object
        //parse the JSONObject received and return an Object.
        Object object = null;
        try {
            // "status" must be present; without it getString throws and the method returns null.
            // Only the exact value "failure" takes the error branch, and any other status is read
            // as success.
            if (jsonResponse.getString("status").equals("failure")) {
                if (jsonResponse.has("message")) {
                    String stringResponse = jsonResponse.getString("message");
                    object = translateStatus(stringResponse);
                } else {
                    // A failure reply without a "message" is reported the same way as an
                    // unrecognised message.
                    object = "Invalid Pnr";
                }

            } else {
                String stringResponse = null;
                String busNo = "";
                String boadingTime = null;
                // On success "message" is required too; a missing key throws here before object is
                // set, so the result is null. Only "PNR Expire" is checked in this branch, so a
                // success reply saying "OLD PNR" goes on to the bus fields.
                if (jsonResponse.getString("message").equals("PNR Expire")) {
                    stringResponse = jsonResponse.getString("message");
                    stringResponse = translateStatus(stringResponse);
                }
                // An expired PNR keeps this status string; otherwise it is replaced below by the
                // joined bus fields.
                object = stringResponse;
                // Without "busNo", the bus number stays empty and boadingTime stays null, which
                // concatenation prints as "null". For example, busServiceNO "S9" alone gives
                // "&S9&null", while busNo "B1" with boadingTm "10:30" gives "B1&S9&10:30".
                if (jsonResponse.has("busNo")) {
                    busNo = jsonResponse.getString("busNo");
                    boadingTime = jsonResponse.getString("boadingTm");
                }
                //"busNo" will be the key for bus no and "busServiceNO" will be the key for bus service no.
                if (stringResponse == null) {
                    // If "busServiceNO" is missing, this throws and object keeps the null
                    // stringResponse assigned above, so the result is null. The three parts always
                    // come in the order bus number, service number, boarding time.
                    object = busNo + "&" + jsonResponse.getString("busServiceNO") + "&" + boadingTime;
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return object;
    }


    /**
     * Method to track bus by entering bus service no.
     */
    public static void fetchBusDetails(String apiUrl, int apiRequestType, JSONObject jsonRequest,
                                       final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseBusDetails(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Use this method if u want to parse the bus details by bus service no.
     */
    private static Object parseBusDetails(JSONObject jsonResponse) {
        ArrayList<BusDetails> busDetailsList = null;
        // Any reply carrying a "response" key is treated as an error and yields null without
        // reading other fields.
        if (!jsonResponse.has("response")) {
            try {
                // The list is created before the array is read, so a reply without "busNoDetails"
                // returns an empty list rather than null. A bad entry keeps the entries parsed
                // before it.
                busDetailsList = new ArrayList<BusDetails>();
                JSONArray jsonArray = jsonResponse.getJSONArray("busNoDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Arguments are passed in the order destination, source, bus_type, eta,
                    // current_location, bus_no, station, journeyDate, pnr, latitude, longitude.
                    // Every key is required, and the coordinates stay strings.
                    BusDetails busDetails = new BusDetails(jsonObject.getString("destination"),
                            jsonObject.getString("source"),
                            jsonObject.getString("bus_type"),
                            jsonObject.getString("eta"),
                            jsonObject.getString("current_location"),
                            jsonObject.getString("bus_no"),
                            jsonObject.getString("station"),
                            jsonObject.getString("journeyDate"),
                            jsonObject.getString("pnr"),
                            jsonObject.getString("latitude"),
                            jsonObject.getString("longitude"));
                    busDetailsList.add(busDetails);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else {
            //error response
            Log.e(jsonResponse.toString(), jsonResponse.toString());
        }

        return busDetailsList;
    }


    /**
     * Method to fetch the bus stops of a bus service.
     */
    public static void fetchBusStops(String apiUrl, int apiRequestType, JSONObject jsonRequest,
                                     final ResponseCallback callback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiRequestType, apiUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());
                        callback.onSuccess(parseBusStopsDetails(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
                callback.onFailure(error.toString());
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Use this method if u want to parse the bus stops details by bus service no.
     * A missing arrival time at the first stop and a missing departure time at the last stop are shown as "-".
     */
    private static Object parseBusStopsDetails(JSONObject jsonResponse) {
        ArrayList<BusStop> busDetailsList = null;
        // Follows the same error convention as parseBusDetails: a "response" key yields null, and
        // a missing "busStopsDetails" array yields an empty list.
        if (!jsonResponse.has("response")) {
            try {
                busDetailsList = new ArrayList<BusStop>();
                JSONArray jsonArray = jsonResponse.getJSONArray("busStopsDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    BusStop busDetails = null;
                    // Only the first element gets the arrival check, and only the exact text
                    // "00:00" (case ignored) counts as missing. A one-element array takes this
                    // branch, so its departure is never replaced.
                    if (i == 0) {
                        if (jsonObject.getString("arrivalTM").equalsIgnoreCase("00:00")) {

                            busDetails = new BusStop(jsonObject.getString("eta"),
                                    jsonObject.getString("bus_stop_nm"),
                                    "-",
                                    jsonObject.getString("departureTM"),
                                    jsonObject.getString("busStopDevNm"));


                            busDetailsList.add(busDetails);
                            // continue skips the shared add at the end of the loop, which would
                            // otherwise add this stop a second time.
                            continue;
                        } else {

                            busDetails = new BusStop(jsonObject.getString("eta"),
                                    jsonObject.getString("bus_stop_nm"),
                                    jsonObject.getString("arrivalTM"),
                                    jsonObject.getString("departureTM"),
                                    jsonObject.getString("busStopDevNm"));
                        }
                    } else if (i == jsonArray.length() - 1) {

                        // Take three stops whose first arrival and last departure are "00:00". The
                        // first stop shows "-" as its arrival, the last shows "-" as its
                        // departure, and the middle stop keeps any "00:00" values as they are.
                        if (jsonObject.getString("departureTM").equalsIgnoreCase("00:00")) {

                            busDetails = new BusStop(jsonObject.getString("eta"),
                                    jsonObject.getString("bus_stop_nm"),
                                    jsonObject.getString("arrivalTM"),
                                    "-",
                                    jsonObject.getString("busStopDevNm"));


                            busDetailsList.add(busDetails);
                            continue;
                        } else {

                            busDetails = new BusStop(jsonObject.getString("eta"),
                                    jsonObject.getString("bus_stop_nm"),
                                    jsonObject.getString("arrivalTM"),
                                    jsonObject.getString("departureTM"),
                                    jsonObject.getString("busStopDevNm"));
                        }
                    } else {

                        busDetails = new BusStop(jsonObject.getString("eta"),
                                jsonObject.getString("bus_stop_nm"),
                                jsonObject.getString("arrivalTM"),
                                jsonObject.getString("departureTM"),
                                jsonObject.getString("busStopDevNm"));
                    }


                    // Stops that did not hit a "00:00" case reach this single add. Any missing key
                    // stops the loop, and the list keeps the stops before it.
                    busDetailsList.add(busDetails);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else {
            //error response
            Log.e(jsonResponse.toString(), jsonResponse.toString());
        }

        return busDetailsList;
    }
}
