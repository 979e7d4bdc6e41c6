/*
 * Shows a route's stops, each row with the stop name, arrival time and a shortened departure time.
 * The constructor opens the "Location" preferences once, and each bind reads the saved locale from
 * them to choose between the Hindi and English stop name. Because the lookup runs on every bind, a
 * language change shows on rows bound after it.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStop;

import java.util.List;

public class StopNameAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BusStop> stops;
    /**
     * Opened once in the constructor and read again on each bind.
     */
    SharedPreferences mPreferences;

    public StopNameAdapter(Context context, List<BusStop> stops) {
        this.context = context;
        this.stops = stops;
        // MODE_PRIVATE keeps the file to this app.
        mPreferences = this.context.getSharedPreferences("Location", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createStopViewHolder, which inflates item_view_show_bus_stops_pnr.
        return createStopViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StopViewHolder stopViewHolder = (StopViewHolder) holder;
        bindStop(stopViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Used as given, with no null check.
        return stops.size();
    }


    /**
     * Caches the name, arrival and departure text views of one stop row.
     */
    class StopViewHolder extends RecyclerView.ViewHolder {

        private TextView stopName;
        private TextView arrivalStopName;
        private TextView departureStopName;

        StopViewHolder(View itemView) {
            super(itemView);
            stopName = itemView.findViewById(R.id.text_view_stop_name_pnr);
            arrivalStopName = itemView.findViewById(R.id.text_view_stop_name_arrival_pnr);
            departureStopName = itemView.findViewById(R.id.text_view_stop_name_depature_pnr);
        }
    }

    public void bindStop(StopViewHolder holder, int position){
        // The arrival view gets the full time string, unlike departure, which is trimmed below.
        holder.arrivalStopName.setText(stops.get(position).getArrivalTime());
        // Keeps only the first two colon fields, so "14:05:00" shows as "14:05"; a time without a
        // colon, such as the last stop's "-", is shown as it is.
        String timeParts[]=stops.get(position).getDepartureTime().split(":");
        // split never returns an empty array for these inputs, so timeParts[0] always exists; an
        // empty departure string gives [""] and shows nothing.
        holder.departureStopName.setText(timeParts.length > 1 ? timeParts[0]+":"+timeParts[1] : timeParts[0]);
        // With no saved language the default is "en", the language the splash screen starts with.
        String selectedLanguage = mPreferences.getString("Saved Locale", "en");
        // Compared ignoring case, so "HI" also selects Hindi.
        if (selectedLanguage.equalsIgnoreCase("hi")) {
            // Fall back to the default name when the Hindi name is empty or only blank padding
            if(!(stops.get(position).getStopNameHindi().equalsIgnoreCase("")) && !(stops.get(position).getStopNameHindi().equalsIgnoreCase("                                                    \r\n                                                        ")))
                holder.stopName.setText(stops.get(position).getStopNameHindi());
            else
                holder.stopName.setText(stops.get(position).getStopName());
        }else if (selectedLanguage.equalsIgnoreCase("en")){
            // English uses getStopName, the same field the Hindi branch falls back to.
            holder.stopName.setText(stops.get(position).getStopName());
        }
    }

    public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params, left unattached for RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_show_bus_stops_pnr, parent, false);
        StopViewHolder viewHolder = new StopViewHolder(view);
        return viewHolder;
    }
}
