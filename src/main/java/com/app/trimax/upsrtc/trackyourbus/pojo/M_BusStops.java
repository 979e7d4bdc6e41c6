/*
 * Parcelable bus stop with a public name and code, so it can be put into a Bundle or an Intent and
 * rebuilt on the other side.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class M_BusStops implements Parcelable {


    public M_BusStops() {
    }

    /**
     * Reads stopName and then stopCode, which is the order writeToParcel writes them. Parcel
     * values are positional, so changing one order without the other swaps the two fields.
     */
    protected M_BusStops(Parcel in) {
        stopName = in.readString();
        stopCode = in.readString();
    }

    public String stopName;

    public static final Creator<M_BusStops> CREATOR = new Creator<M_BusStops>() {
        @Override
        public M_BusStops createFromParcel(Parcel in) {
            return new M_BusStops(in);
        }

        @Override
        public M_BusStops[] newArray(int size) {
            return new M_BusStops[size];
        }
    };

    public String stopCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stopName);
        dest.writeString(stopCode);
    }
}
