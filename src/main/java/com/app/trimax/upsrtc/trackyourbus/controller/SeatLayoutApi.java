/*
 * Posts a seat layout request as form fields and turns the JSON reply into a SeatLayout grid for a
 * ResponseCallback. postSeatLayoutRequest sends the HashMap as URL-encoded parameters through a
 * Volley StringRequest and passes the raw reply text to parseSeatLayout. parseSeatLayout reads the
 * text with Gson into SeatLayoutResponse, sizes a grid from the largest row and column indexes,
 * and places each seat in a flat array. Any exception during parsing is caught, and the callback
 * then receives null instead of a layout.
 */
package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.Seat;
import com.app.trimax.upsrtc.trackyourbus.pojo.SeatLayout;
import com.app.trimax.upsrtc.trackyourbus.pojo.SeatLayoutResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to get the seat layout based on selected available service like Bus.
 */


public class SeatLayoutApi {

    /**
     * Method to post seat layout
     */
    public static void postSeatLayoutRequest(String apiUrl, int apiRequestType, final HashMap<String, String> jsonRequest,
                                             final ResponseCallback callback) {
        Log.e("jsonRequest--------", "jsonRequest--------------------" + jsonRequest.toString());
        StringRequest stringRequest = new StringRequest(apiRequestType, apiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response--------", "response--------------------" + response.toString());
                if (response != null) {
                    callback.onSuccess(parseSeatLayout(response));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("erroresponse--------", "errorresponse--------------------" + error.toString());
                callback.onFailure(error.toString());
            }
        }) {
            // Volley encodes the map returned here into the request body as key=value pairs, using
            // the content type declared below.
            @Override
            protected Map<String, String> getParams() {
                return jsonRequest;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }
        };
        // The timeout is 300 000 ms with one retry and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Method to parse seat layout
     */
    private static Object parseSeatLayout(String jsonResponse) {
        SeatLayout seatsLayout = null;

        try {
            Log.e("", "hihihihihihihih------" + jsonResponse);
            SeatLayoutResponse mySeatLayout = new Gson().fromJson(jsonResponse, SeatLayoutResponse.class);
            // Any status other than "success" (case ignored) leaves seatsLayout null.
            if (mySeatLayout.getStatus().equalsIgnoreCase("success")) {
                SeatLayoutResponse.SeatLayoutData seatLayoutData = mySeatLayout.getLayout();
                ArrayList<Integer> arrayList = new ArrayList<>();
                for (int i = 0; i < seatLayoutData.getSeatList().size(); i++) {
                    arrayList.add(seatLayoutData.getSeatList().get(i).getRow());
                }
                // An empty seat list makes Collections.max throw, and the catch turns that into a
                // null result.
                int row = Collections.max(arrayList);

                ArrayList<Integer> arrayList1 = new ArrayList<>();
                for (int i = 0; i < seatLayoutData.getSeatList().size(); i++) {
                    arrayList1.add(seatLayoutData.getSeatList().get(i).getColumn());
                }
                int col = Collections.max(arrayList1);

                // Row and column indexes are zero-based, so each count is the largest index plus
                // one.
                row += 1;
                col += 1;

                // seats are placed row by row into a flat grid of row * col cells
                Seat[] simpleSeat = new Seat[row * col];
                for (int i = 0; i < simpleSeat.length; i++) {
                    // Cells with no seat in the reply keep an empty Seat, so the array holds no
                    // nulls.
                    simpleSeat[i] = new Seat();
                }
                for (int i = 0; i < seatLayoutData.getSeatList().size(); i++) {
                    // The index is row times the column count plus column. For example, a largest
                    // row of 9 and a largest column of 4 give a 10 by 5 grid of 50 cells, and a
                    // seat at row 2, column 3 lands at 2 * 5 + 3 = 13. Two seats at the same
                    // position overwrite each other, and the later one wins.
                    simpleSeat[seatLayoutData.getSeatList().get(i).getRow() * col + seatLayoutData.getSeatList().get(i).getColumn()] = seatLayoutData.getSeatList().get(i);
                }

                seatsLayout = new SeatLayout();
                // The total counts the seats listed in the reply, not the cells in the grid.
                seatsLayout.setTotalSeats(mySeatLayout.getLayout().getSeatList().size());
                seatsLayout.setRowCount(row);
                seatsLayout.setColumnCount(col);
                // The layout type is taken from the first listed seat's detail.
                seatsLayout.setLayoutType(seatLayoutData.getSeatList().get(0).getDetail()
                );
                Log.e("", "seatssimple==" + simpleSeat);
                seatsLayout.setSeats(simpleSeat);

            }

        } catch (Exception e) {
            // Any exception ends here, including one from malformed JSON or a missing layout
            // object, and the method then returns null.
            e.printStackTrace();
        }


        return seatsLayout;
    }


}
