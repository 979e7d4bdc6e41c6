/*
 * Shows a list of bus stops and narrows it to names starting with a typed prefix, ignoring case,
 * much like the database-backed stop adapter but over M_BusStops. The RecyclerView reads
 * filteredStops, a copy of allStops that only the constructor and the UI-thread half of
 * filterStops rewrite. filterStops scans on a new thread, then posts its matches through the
 * Activity's runOnUiThread. Tapping a row passes the stop's code and name to ETAResultActivity.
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
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStops;

import java.util.ArrayList;
import java.util.List;

public class BusStopSearchAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The full stop list as given; filtering reads it but never changes it.
     */
    private List<M_BusStops> allStops;
    /**
     * The rows currently displayed; getItemCount and bindStop both read this list.
     */
    private List<M_BusStops> filteredStops;
    /**
     * Prefix of the most recent filterStops call, compared when each search result arrives.
     */
    private String latestQuery;

    public BusStopSearchAdapter(Context context, List<M_BusStops> stops) {
        this.allStops = stops;
        this.context = context;
        filteredStops = new ArrayList<>();
        // Starts with every stop visible, in allStops order.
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
        // A null list counts as no rows.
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
        // position is an index into filteredStops, not allStops.
        final M_BusStops stop = filteredStops.get(position);
        // Display only; the raw stopName is what the intent carries.
        holder.stopNameView.setText(stop.stopName.toUpperCase());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ETAResultActivity.class);
                // Sends stopCode under the "routeId" key, the same key the database stop adapter
                // fills with stopId.
                i.putExtra("routeId", stop.stopCode);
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

        // Set before the thread starts, so this call's own result will pass the check below unless
        // a newer call replaces the prefix first.
        latestQuery = partialStopName;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The matches go into a list of their own; only the UI thread changes
                // filteredStops, and only while this call's prefix is still the latest one.
                final List<M_BusStops> matches = new ArrayList<>();
                // Null or "" means no filter, so every stop is listed.
                if (TextUtils.isEmpty(partialStopName)) {
                    matches.addAll(allStops);
                } else {

                    for(M_BusStops busStop : allStops) {
                        // Example: prefix "KAN" becomes "kan" and matches "Kanpur" but not "Old
                        // Kanpur", since only the start of the name is compared.
                        if(busStop.stopName.toLowerCase().startsWith(partialStopName.toLowerCase()))
                            matches.add(busStop);
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable()  {
                    @Override
                    public void run() {
                        // A search that finishes after a newer call has started sees a different
                        // latestQuery and leaves the list as it is.
                        if (TextUtils.equals(partialStopName, latestQuery)) {
                            filteredStops.clear();
                            filteredStops.addAll(matches);
                            // Refreshes every row; item-level notifications are not worked out.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params, but not attached; RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        StopViewHolder viewHolder = new StopViewHolder(view);
        return viewHolder;
    }
}
