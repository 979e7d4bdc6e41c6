/*
 * Lists vehicle numbers, lets the user narrow them by the start or end of the number, and opens
 * the details screen for a tapped vehicle. vehicles stays as given, while filteredVehicles starts
 * as a copy of it, backs every row and is replaced only on the UI thread by filter. Unlike the
 * route and schedule lists, a tap starts the details screen without a network check.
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
import com.app.trimax.upsrtc.trackyourbus.activity.VehicleNoDetailsActivity;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_Vehicle_no;

import java.util.ArrayList;
import java.util.List;

public class VehicleNoAdapter extends RecyclerView.Adapter<VehicleNoAdapter.VehicleViewHolder>{
    private List<M_Vehicle_no> vehicles;
    private List<M_Vehicle_no> filteredVehicles;
    /**
     * Latest query passed to filter; results that arrive for older queries are dropped.
     */
    private String latestQuery;
    private Context context;
    public VehicleNoAdapter(Context context, List<M_Vehicle_no> vehicles){
        this.context = context;
        this.vehicles = vehicles;
        this.filteredVehicles = new ArrayList<>();
        // Because of this copy, later changes to the caller's list reach the rows only when filter
        // runs again, since filter reads vehicles.
        this.filteredVehicles.addAll(this.vehicles);
    }
    @Override
    public int getItemCount() {
        if (filteredVehicles != null) {
            return filteredVehicles.size();
        }else {
            return 0;
        }
    }

    @Override
    public VehicleNoAdapter.VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(VehicleViewHolder holder, int position) {
        final M_Vehicle_no vehicle = filteredVehicles.get(position);
        holder.vehicleNoView.setText(vehicle.getVehicle_no());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VehicleNoDetailsActivity.class);
                // The number goes out under the key busno, exactly as it is displayed.
                i.putExtra("busno", vehicle.getVehicle_no());
                context.startActivity(i);

            }
        });
    }

    /**
     * A vehicle matches when its number starts or ends with the query, ignoring case, so "34"
     * keeps a number that ends in 34 whatever it starts with. A null or empty query brings back
     * every vehicle.
     */
    public void filter(String filterString){
        final String query = filterString;
        latestQuery = query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same background-thread match as the other filters: the matches go into a list of
                // their own and the UI thread puts them in filteredVehicles if the query is latest.
                final List<M_Vehicle_no> matches = new ArrayList<>();
                if (TextUtils.isEmpty(query)){
                    matches.addAll(vehicles);
                }else {
                    for (M_Vehicle_no vehicle_no: vehicles){
                        if (vehicle_no.getVehicle_no().toLowerCase().startsWith(query.toLowerCase()) ||
                                vehicle_no.getVehicle_no().toLowerCase().endsWith(query.toLowerCase())){
                            matches.add(vehicle_no);
                        }
                    }
                }
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // A repeated call with the same query still passes this check, but a result
                       // for a superseded query does not.
                       if (TextUtils.equals(query, latestQuery)) {
                           filteredVehicles.clear();
                           filteredVehicles.addAll(matches);
                           notifyDataSetChanged();
                       }
                    }
                });
            }
        }).start();
    }


    public VehicleNoAdapter.VehicleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Same item_view layout and txt_show_routes id as the route and stop lists.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent,false);
        return new VehicleNoAdapter.VehicleViewHolder(v);
    }

    class VehicleViewHolder extends RecyclerView.ViewHolder{
        private TextView vehicleNoView;
        VehicleViewHolder(View itemView) {
            super(itemView);
            vehicleNoView = (TextView) itemView.findViewById(R.id.txt_show_routes);
        }
    }
}
