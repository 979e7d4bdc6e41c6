package com.app.trimax.upsrtc.trackyourbus.type;

//Defines the type of schedule.
public enum BusScheduleType{
    /**
     * GENERAL_SCHEDULE and CURRENT_RUNNING are the only two values.
     */
    GENERAL_SCHEDULE, CURRENT_RUNNING
}
