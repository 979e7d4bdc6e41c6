/*
 * Serializable bean for a seat layout: a label, a capacity, booked, free and total seat counts,
 * grid row and column counts, a layout type and an array of Seat. Setters store values exactly as
 * given; nothing here checks that booked plus free matches total or capacity. Only the seats, the
 * booked count and the column count can be read back.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

import android.util.Log;

import java.io.Serializable;

public class SeatLayout implements Serializable {
    private String seatLabel;
    private int capacity;
    private int bookedSeats;
    private int freeSeats;

    /**
     * Java serialization of a SeatLayout also serializes this array, which requires Seat to be
     * Serializable.
     */
    private Seat[] seats;
    private int totalSeats;
    private int rowCount;
    private int columnCount;
    private String layoutType;

    public void setCapacity(int capacity) {
        this.capacity = capacity;

    }

    public void setSeatLabel(String seatLabel) {
        this.seatLabel = seatLabel;
    }

    public void setSeats(Seat[] seats) {
        // Logs at error level with an empty tag; concatenating an array prints its type and
        // identity hash, not its contents.
        Log.e("","dynamic seat model setseats======"+seats);

        this.seats = seats;
    }


    public Seat[] getSeats() {
        Log.e("","dynamic seat model getseats======"+seats);
        return seats;
    }

    public int getBookedSeats() {
        return bookedSeats;
    }

    public void setBookedSeats(int bookedSeats) {
        this.bookedSeats = bookedSeats;
    }

    public void setFreeSeats(int freeSeats) {
        this.freeSeats = freeSeats;
    }

    public void setTotalSeats(int totalSeats) {
        this.totalSeats = totalSeats;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }
}
