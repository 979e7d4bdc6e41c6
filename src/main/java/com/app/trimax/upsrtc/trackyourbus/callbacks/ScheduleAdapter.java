/*
 * Callback that receives a loaded list of M_CurrentAndGeneral entries; both schedule fragments
 * implement it.
 */
package com.app.trimax.upsrtc.trackyourbus.callbacks;

import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;

import java.util.List;

public interface ScheduleAdapter {
    void onServicesLoaded(List<M_CurrentAndGeneral> modelList);
}
