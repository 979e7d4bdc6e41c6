package com.app.trimax.upsrtc.trackyourbus.pojo;

import java.io.Serializable;

/**
 * One cell of a seat layout, filled by Gson from the seat layout reply. A blank Seat fills a cell
 * with no seat; its status is null.
 */
public class Seat implements Serializable {
    private int row;
    private int column;
    private String seatNo;
    private String status;
    private Boolean occupied;
    private String detail;

    public Seat() {
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getOccupied() {
        return occupied;
    }

    public String getDetail() {
        return detail;
    }
}
