/*
 * Parcelable bus stop that carries a code, a name and an id as public strings. Getters exist only
 * for the name and the id. CREATOR rebuilds instances from a Parcel written by writeToParcel, so
 * objects can travel in Bundles and Intents.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class M_ShowBusStops_Db implements Parcelable {

    public static final Creator<M_ShowBusStops_Db> CREATOR = new Creator<M_ShowBusStops_Db>() {
        @Override
        public M_ShowBusStops_Db createFromParcel(Parcel in) {
            return new M_ShowBusStops_Db(in);
        }

        @Override
        public M_ShowBusStops_Db[] newArray(int size) {
            return new M_ShowBusStops_Db[size];
        }
    };

    public M_ShowBusStops_Db() {
    }

    /**
     * Reads the code, the name and the id in the same order writeToParcel writes them. Parcel
     * values are positional, so both orders must change together or the fields come back swapped.
     */
    protected M_ShowBusStops_Db(Parcel in) {
        stopCode = in.readString();
        stopName = in.readString();
        stopId = in.readString();
    }

    public String stopId;
    public String stopCode;
    public String stopName;

    public String getStopName() {
        return stopName;
    }

    public String getStopId() {
        return stopId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stopCode);
        dest.writeString(stopName);
        dest.writeString(stopId);
    }
}
