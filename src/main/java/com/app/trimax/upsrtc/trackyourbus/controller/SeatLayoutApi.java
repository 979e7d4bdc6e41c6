package com.app.trimax.upsrtc.trackyourbus.controller;

import android.util.Log;

import com.a.a.u;
import com.app.trimax.upsrtc.trackyourbus.interfaces.ResponseCallback;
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
        // The form fields in jsonRequest are sent as the request body, logged here in full.
        Log.e("jsonRequest--------", "jsonRequest--------------------" + jsonRequest.toString());
        com.a.a.a.n stringRequest = new com.a.a.a.n(apiRequestType, apiUrl, new com.a.a.p.b<String>() {

            @Override
            public void a(String response) {
                Log.e("response--------", "response--------------------" + response.toString());
                // The response is used before this check, so a null reply would already fail on
                // the line above.
                if (response != null) {
                    callback.onSuccess(parseSeatLayout(response.toString()));
                }
            }
        }, new com.a.a.p.a() {

            @Override
            public void a(u error) {
                Log.e("erroresponse--------", "errorresponse--------------------" + error.toString());
                callback.onError(error.toString());
            }
        }) {
            @Override
            protected Map<String, String> l() {
                return jsonRequest;
            }

            @Override
            public String n() {
                // Matches the content type to the form-encoded body, using the request's own
                // charset.
                return "application/x-www-form-urlencoded; charset=" + m();
            }
        };
        // Allows 300000 ms, five minutes, for the seat layout.
        stringRequest.a(new com.a.a.e(300000, 1, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Method to parse seat layout
     */
    private static Object parseSeatLayout(String jsonResponse) {
        SeatLayout seatsLayout = null;

        try {
            Log.e("", "hihihihihihihih------" + jsonResponse.toString());
            SeatLayoutResponse mySeatLayout = new com.google.a.e().a(jsonResponse, SeatLayoutResponse.class);
            // Any status other than "success" returns null; so does any exception, which is caught
            // broadly below.
            if (mySeatLayout.getStatus().equalsIgnoreCase("success")) {
                SeatLayoutResponse.SeatLayoutData seatLayoutData = mySeatLayout.getData();
                ArrayList<Integer> arrayList = new ArrayList<>();
                for (int i = 0; i < seatLayoutData.getSeats().size(); i++) {
                    arrayList.add(seatLayoutData.getSeats().get(i).getRow());
                }
                // Throws on an empty seat list, which is caught and yields null.
                int row = Collections.max(arrayList);

                ArrayList<Integer> arrayList1 = new ArrayList<>();
                for (int i = 0; i < seatLayoutData.getSeats().size(); i++) {
                    arrayList1.add(seatLayoutData.getSeats().get(i).getColumn());
                }
                int col = Collections.max(arrayList1);

                // Rows and columns are zero-based, so the largest index plus one gives the count,
                // e.g. max row 9 gives 10 rows.
                row += 1;
                col += 1;

                // seats are placed row by row into a flat grid of row * col cells
                Seat[] simpleSeat = new Seat[row * col];
                // Every cell gets a blank Seat so gaps in the grid are never null.
                for (int i = 0; i < simpleSeat.length; i++) {
                    simpleSeat[i] = new Seat();
                }
                for (int i = 0; i < seatLayoutData.getSeats().size(); i++) {
                    // Index is row * col + column; with 5 columns, the seat at row 2, column 3
                    // lands in cell 13.
                    simpleSeat[seatLayoutData.getSeats().get(i).getRow() * col + seatLayoutData.getSeats().get(i).getColumn()] = seatLayoutData.getSeats().get(i);
                }

                seatsLayout = new SeatLayout();
                seatsLayout.setTotalSeats(mySeatLayout.getData().getSeats().size());
                // Row and column counts are passed crossed: setRowCount gets the column count and
                // setColumnCount the row count.
                seatsLayout.setRowCount(col);
                seatsLayout.setColumnCount(row);
                // The layout type is taken from the first seat only.
                seatsLayout.setLayoutType(seatLayoutData.getSeats().get(0).getDetail()
                );
                Log.e("", "seatssimple==" + simpleSeat);
                seatsLayout.setSeats(simpleSeat);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return seatsLayout;
    }


}
