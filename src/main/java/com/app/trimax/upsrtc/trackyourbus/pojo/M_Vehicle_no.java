/*
 * Parcelable wrapper for one vehicle number string, which can be read through the public field or
 * through getVehicle_no and passed in Bundles or Intents.
 */
package com.app.trimax.upsrtc.trackyourbus.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class M_Vehicle_no implements Parcelable {
    public String vehicleNumber;

    public static final Creator<M_Vehicle_no> CREATOR = new Creator<M_Vehicle_no>() {
        @Override
        public M_Vehicle_no createFromParcel(Parcel in) {
            return new M_Vehicle_no(in);
        }

        @Override
        public M_Vehicle_no[] newArray(int size) {
            return new M_Vehicle_no[size];
        }
    };

    public M_Vehicle_no() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vehicleNumber);
    }

    /**
     * Reads back the single string that writeToParcel writes; any field added later must be
     * written and read in the same position.
     */
    protected M_Vehicle_no(Parcel in) {
        vehicleNumber = in.readString();
    }

    public String getVehicle_no() {
        return vehicleNumber;
    }


}
