/*
 * Shows a list of bus stops and narrows it to stops whose names start with a typed prefix,
 * ignoring case. allStops keeps the full list passed in, while filteredStops is a separate list
 * that the RecyclerView counts and binds from. filterStops builds its matches on a worker thread,
 * then swaps them into filteredStops on the UI thread. Tapping a row opens ETAResultActivity with
 * the stop's id and name. The context has to be an Activity, because filterStops casts it to post
 * results back.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.activity.ETAResultActivity;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.util.ArrayList;
import java.util.List;

public class BusStopDbSearchAdapter extends RecyclerView.Adapter {

    /**
     * Used to start the ETA screen and, in filterStops, cast to Activity to reach the UI thread.
     */
    private Context context;
    /**
     * The caller's list, kept as given and only read; every filter pass scans it from the start.
     */
    private List<M_ShowBusStops_Db> allStops;
    /**
     * What the list shows. Only the constructor and the UI-thread step of filterStops change it.
     */
    private List<M_ShowBusStops_Db> filteredStops;
    /**
     * Prefix of the newest filterStops call; a search that finishes later than a newer call finds
     * a different value here and discards its matches.
     */
    private String latestQuery;

    public BusStopDbSearchAdapter(Context context, List<M_ShowBusStops_Db> stops) {
        this.allStops = stops;
        this.context = context;
        // A separate list, so clearing it during filtering never empties allStops.
        filteredStops = new ArrayList<>();
        filteredStops.addAll(allStops);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStopViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StopViewHolder stopViewHolder = (StopViewHolder) holder;
        bindStop(stopViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Treats a missing list as zero rows instead of throwing.
        return filteredStops != null ? filteredStops.size() : 0;
    }

    public class StopViewHolder extends RecyclerView.ViewHolder {

        private TextView stopNameView;

        public StopViewHolder(View itemView) {
            super(itemView);
            stopNameView = itemView.findViewById(R.id.txt_show_routes);
        }
    }

    public void bindStop(StopViewHolder holder, final int position){
        // Indexes filteredStops, the same list getItemCount counts, so positions line up with the
        // rows shown.
        final M_ShowBusStops_Db stop = filteredStops.get(position);
        // Uppercased only on screen; the intent below carries the name as stored.
        holder.stopNameView.setText(stop.stopName.toUpperCase());
        // The listener is set again on every bind, so a recycled row opens the stop it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ETAResultActivity.class);
                // The key "routeId" carries this stop's stopId; BusStopSearchAdapter sends
                // stopCode under the same key.
                i.putExtra("routeId", stop.stopId);
                i.putExtra("busStopName", stop.stopName);
                context.startActivity(i);
            }
        });
    }

    /*
     * Method to filtering among busStops having Name
     * starting with character sequence passed
     * as parameter i.e. partialStopName
     * Matching is doing is case-insensitive
     * */
    public void filterStops(final String partialStopName) {

        // Each call starts its own thread, which collects its matches apart; the UI thread puts
        // them in filteredStops only while the call's prefix is still the latest one.
        latestQuery = partialStopName;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final List<M_ShowBusStops_Db> matches = new ArrayList<>();
                // A null or empty prefix restores the full list.
                if (TextUtils.isEmpty(partialStopName)) {
                    matches.addAll(allStops);
                } else {

                    for(M_ShowBusStops_Db busStop : allStops) {
                        // Both sides are lowercased before startsWith, so "luc" matches "Lucknow"
                        // and "LUCKNOW DEPOT" but not "Old Lucknow".
                        if(busStop.stopName.toLowerCase().startsWith(partialStopName.toLowerCase()))
                            matches.add(busStop);
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable()  {
                    @Override
                    public void run() {
                        // TextUtils.equals also treats two nulls as equal. If "l" is typed and
                        // then "lu", a late result for "l" no longer equals latestQuery and is
                        // dropped.
                        if (TextUtils.equals(partialStopName, latestQuery)) {
                            filteredStops.clear();
                            filteredStops.addAll(matches);
                            // Redraws every row, because a filter can change the whole contents.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, and attachToRoot false leaves adding
        // the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        StopViewHolder viewHolder = new StopViewHolder(view);
        return viewHolder;
    }
}
