/*
 * Lists the trips found for a journey, each row showing departure, arrival, journey time, bus type
 * and total fare from one BusService. Tapping a row checks the network at that moment. With a
 * connection it opens DynamicSeatActivity with the trip's source and destination stop codes,
 * service id and bus type, and without one it shows a short toast.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.activity.DynamicSeatActivity;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusService;

import java.util.List;

public class TripListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Used as passed in; getItemCount calls size() on it with no null check.
     */
    private List<BusService> trips;

    public TripListAdapter(Context context, List<BusService> trips) {
        this.context = context;
        this.trips = trips;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createTripViewHolder, which inflates row_planyourtrip.
        return createTripViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripViewHolder tripViewHolder = (TripViewHolder) holder;
        // Every holder is made by createTripViewHolder, so the cast holds.
        bindTrip(tripViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }


    class TripViewHolder extends RecyclerView.ViewHolder {

        /**
         * One row's five text views, looked up once in the constructor.
         */
        TextView arrivalTime, departureTime, hourlyDeparture, busType, totalFare;

        TripViewHolder(View itemView) {
            super(itemView);
            arrivalTime = itemView.findViewById(R.id.txtarrivaltime);
            departureTime = itemView.findViewById(R.id.txtdeparturetime);
            hourlyDeparture = itemView.findViewById(R.id.txthournydeparture);
            busType = itemView.findViewById(R.id.txtBustype);
            totalFare = itemView.findViewById(R.id.txttotalfare);
        }
    }

    /**
     * Copies five fields of the trip at this position into the row, then sets the tap action.
     */
    public void bindTrip(TripViewHolder holder, final int position){
        holder.departureTime.setText(trips.get(position).getDepartureTime());
        holder.arrivalTime.setText(trips.get(position).getArrivalTime());
        // The hourlyDeparture view shows getJourneyTime, the trip's travel duration.
        holder.hourlyDeparture.setText(trips.get(position).getJourneyTime());
        holder.busType.setText(trips.get(position).getBusType());
        holder.totalFare.setText(trips.get(position).getTotalFare());
        // position is captured at bind time; each getter in onClick indexes trips again when the
        // tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked per tap, so the result reflects connectivity at that moment.
                if(AppUtils.isNetworkAvailable(context)){
                    Intent i=new Intent(context, DynamicSeatActivity.class);
                    // The seat screen gets four extras: sourceBusStopCD, destinationBusStopCD,
                    // serviceID and busType, with this exact casing.
                    i.putExtra("sourceBusStopCD",trips.get(position).getSourceBusStopCd());
                    i.putExtra("destinationBusStopCD",trips.get(position).getDestinationBusStopCd());
                    i.putExtra("serviceID",trips.get(position).getServiceId());
                    i.putExtra("busType",trips.get(position).getBusType());
                    context.startActivity(i);
                }else {
                    // Shown instead of opening the seat screen; the tap does nothing else.
                    Toast.makeText(context,R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public TripViewHolder createTripViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent supplies layout params, and false leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_planyourtrip, parent, false);
        TripViewHolder viewHolder = new TripViewHolder(view);
        return viewHolder;
    }
}
