/*
 * Read-only response holder with a status, a name and a nested layout carrying the seat list;
 * nothing in these classes assigns the fields, they are only read.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatLayoutResponse implements Serializable {
    private String status;

    private String name;

    private SeatLayoutData layout;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public SeatLayoutData getLayout() {
        return layout;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * SeatLayoutResponse.
     */
    public class SeatLayoutData {


        private ArrayList<Seat> seatList;



        public ArrayList<Seat> getSeatList() {
            return seatList;
        }


    }

}
