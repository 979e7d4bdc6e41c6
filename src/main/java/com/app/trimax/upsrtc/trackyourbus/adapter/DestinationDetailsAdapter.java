/*
 * Shows one card per BusRoute from a fixed list, with no filtering and no click handling. Each
 * card shows the route name, a departure line built from a localized prefix, the schedule time and
 * the route's origin, an ETA line naming the destination, and the service type. Both ends of the
 * route are cut from the route name itself.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusRoute;

import java.util.List;

public class DestinationDetailsAdapter extends RecyclerView.Adapter<DestinationDetailsAdapter.DestinationViewHolder>{

    /**
     * Held as given; getItemCount and bindHolder read it directly, so changes only appear after
     * the adapter is notified.
     */
    private List<BusRoute> items;
    private Context context;

    public DestinationDetailsAdapter(Context context, List<BusRoute> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DestinationDetailsAdapter.DestinationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(DestinationDetailsAdapter.DestinationViewHolder destinationViewHolder, int i) {
        bindHolder(destinationViewHolder, i);
    }

    public void bindHolder(DestinationViewHolder holder, int position) {

        // The route name is read once for the title and again for the split below. With the limit
        // of 2, "A to B to C" gives "A" and "B to C", so the departure line shows "( A )" and the
        // ETA line reads " ETA B to C : " followed by the eta. That last part is not trimmed.
        holder.routeNameView.setText(items.get(position).getRouteName());
        // route names have the form "<origin> to <destination>"; split once on the word, so a
        // place name holding the letters "to" stays whole
        String[] routeEnds = items.get(position).getRouteName().split(" to ", 2);
        // The first part, for example "Agra" from "Agra to Delhi", is trimmed and shown as the
        // departure point.
        holder.scheduleTimeView.setText(context.getResources().getString(R.string.schedule_departure_time_at)+items.get(position).getScheduleTime()+" ( "+routeEnds[0].trim()+" ) ");
        // A name without the word gives one part, shown here as well.
        holder.etaView.setText(" ETA "+routeEnds[routeEnds.length - 1] +" : "+items.get(position).getEta());
        // The service type is shown as delivered, without the code-to-name mapping the schedule
        // list uses.
        holder.serviceTypeView.setText(items.get(position).getServiceType());
    }

    public DestinationViewHolder createHolder(ViewGroup parent, int viewType) {
        // surce_to_destination_details must define the five ids the holder looks up; if one is
        // missing, findViewById leaves that field null.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.surce_to_destination_details, parent,false);
        return new DestinationViewHolder(v);
    }

    class DestinationViewHolder extends RecyclerView.ViewHolder {
        private TextView routeNameView, serviceNoView, scheduleTimeView, etaView, serviceTypeView;
        public DestinationViewHolder(View itemView) {
            super(itemView);
            routeNameView = (TextView) itemView.findViewById(R.id.tv_route_name);
            serviceNoView = (TextView) itemView.findViewById(R.id.tv_service_no);
            scheduleTimeView = (TextView) itemView.findViewById(R.id.tv_schedule_time);
            etaView = (TextView) itemView.findViewById(R.id.tv_eta);
            serviceTypeView = (TextView) itemView.findViewById(R.id.serviceType);
        }
    }
}
