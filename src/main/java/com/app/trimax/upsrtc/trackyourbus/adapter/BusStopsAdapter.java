/*
 * Lists bus stops for picking a source or destination and hands the chosen one back to the calling
 * Activity as a result. The constructor copies every stop into filteredStops, which backs the
 * list, and filter rebuilds that copy on a background thread while stops itself stays as given. A
 * tap puts the stop's id and name into an Intent under source or destination keys, sets a result
 * code derived from requestCode and closes the screen. The context is cast to Activity both for
 * the result and for posting filter results, so it must be one.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.util.ArrayList;
import java.util.List;

public class BusStopsAdapter extends RecyclerView.Adapter<BusStopsAdapter.BusStopViewHolder> {
    private Context context;
    private List<M_ShowBusStops_Db> stops;
    /**
     * Rows actually shown, in the order of stops; it starts as a full copy, and only filter
     * replaces it, on the UI thread.
     */
    private List<M_ShowBusStops_Db> filteredStops;
    /**
     * Chooses the extra keys on a tap: sourceID and sourceBusStop when true, destinationId and
     * destinationBusStop when false.
     */
    private boolean isSource;
    /**
     * Read on every tap and given to finishWithResult to pick the result code.
     */
    private int requestCode;
    /**
     * Query of the most recent filter call; a background result whose query no longer equals it is
     * dropped.
     */
    private String latestQuery;
    SharedPreferences prefs;

    public BusStopsAdapter(Context context, List<M_ShowBusStops_Db> stops, boolean isSource, int requestCode){
        this.context = context;
        this.stops = stops;
        this.isSource = isSource;
        this.requestCode = requestCode;
        this.filteredStops = new ArrayList<>();
        this.filteredStops.addAll(this.stops);
        prefs = this.context.getSharedPreferences("Location", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        if(filteredStops != null){
            return filteredStops.size();
        }else {
            return 0;
        }
    }

    @Override
    public BusStopsAdapter.BusStopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BusStopViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(BusStopsAdapter.BusStopViewHolder holder, int position) {
        // Positions index filteredStops, not stops, so a tap returns the stop currently shown in
        // that row, even after filtering.
        final M_ShowBusStops_Db stop = filteredStops.get(position);
        holder.stopNameView.setText(stop.getStopName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int code = requestCode;
                Intent intent = new Intent();
                if (isSource){
                    intent.putExtra("sourceID", stop.getStopId());
                    intent.putExtra("sourceBusStop", stop.getStopName());
                    finishWithResult(code, intent);
                }else {
                    intent.putExtra("destinationId", stop.getStopId());
                    intent.putExtra("destinationBusStop", stop.getStopName());
                    finishWithResult(code, intent);
                }
            }

            // hands the chosen stop back to the calling screen; unknown codes leave it open
            private void finishWithResult(int code, Intent intent){
                // Codes 2 and 3 are echoed as the result code, while 10, 20, 30 and 40 all map to
                // 10, so requestCode 30 finishes with result 10.
                switch (code){
                    case 2:
                        ((Activity)context).setResult(2, intent);
                        ((Activity)context).finish();
                        break;
                    case 3:
                        ((Activity)context).setResult(3, intent);
                        ((Activity)context).finish();
                        break;
                    case 10:
                    case 20:
                    case 30:
                    case 40:
                        ((Activity)context).setResult(10, intent);
                        ((Activity)context).finish();
                        break;
                }
            }
        });
    }

    /**
     * A null or empty query restores every stop; otherwise a stop matches when its name starts
     * with the query, ignoring case, so "luc" keeps "Lucknow" but not "North Lucknow".
     */
    public void filter(String filterString) {
        final String query = filterString;
        latestQuery = query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so the matches go into a list of their own and the UI
                // thread puts them in filteredStops, only while the query is still the latest.
                final List<M_ShowBusStops_Db> matches = new ArrayList<>();
                if(TextUtils.isEmpty(query)){
                    matches.addAll(stops);
                }else {
                    for(M_ShowBusStops_Db stop : stops){
                        if(stop.getStopName().toLowerCase().startsWith(query.toLowerCase())){
                            matches.add(stop);
                        }
                    }
                }
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If filter runs for "l" and then for "lu", a late "l" result fails this
                        // check and is discarded, so an older query cannot overwrite the rows of a
                        // newer one.
                        if (TextUtils.equals(query, latestQuery)) {
                            filteredStops.clear();
                            filteredStops.addAll(matches);
                            notifyDataSetChanged();
                        }

                    }
                });
            }
        }).start();
    }

    public BusStopsAdapter.BusStopViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates the shared item_view row; attachToRoot is false because RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent,false);
        return new BusStopsAdapter.BusStopViewHolder(v);
    }

    class BusStopViewHolder extends RecyclerView.ViewHolder {
        private TextView stopNameView;
        BusStopViewHolder(View itemView) {
            super(itemView);
            // The stop name goes into txt_show_routes, the same id the route and vehicle lists use
            // for their text.
            stopNameView = (TextView) itemView.findViewById(R.id.txt_show_routes);
        }
    }
}
