/*
 * Lists arrival estimates, one row per EtaInfo, showing the route number, destination, ETA and bus
 * number. Each row's click handler checks for a network connection when it is tapped. With a
 * connection it opens VehicleNoDetailsActivity for that bus number, and without one it shows a
 * short toast.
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
import com.app.trimax.upsrtc.trackyourbus.activity.VehicleNoDetailsActivity;
import com.app.trimax.upsrtc.trackyourbus.pojo.EtaInfo;

import java.util.List;

public class EtaAdapter extends RecyclerView.Adapter {

    /**
     * Used as passed in; getItemCount calls size() on it with no null check.
     */
    List<EtaInfo> etas;
    Context context;

    public EtaAdapter(List<EtaInfo> etas, Context context) {
        this.etas = etas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createEtaViewHolder, which inflates eta_item_view.
        return createEtaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EtaViewHolder etaViewHolder = (EtaViewHolder) holder;
        // Every holder comes from createEtaViewHolder, so the cast always holds here.
        bindEta(etaViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return etas.size();
    }


    /**
     * Caches the four text views of one row so binding does not search the layout again.
     */
    class EtaViewHolder extends RecyclerView.ViewHolder {

        TextView routeNo, destination, eta, busNo;

        EtaViewHolder(View itemView) {
            super(itemView);
            routeNo = itemView.findViewById(R.id.txt_routeNo);
            destination = itemView.findViewById(R.id.txt_destination);
            eta = itemView.findViewById(R.id.txt_eta);
            busNo = itemView.findViewById(R.id.txt_busNo);
        }
    }

    /**
     * Fills the row from etas at this position and sets its tap action.
     */
    public void bindEta(EtaViewHolder holder, final int position){

        // With a null list the row is left as it was and gets no new listener.
        if(etas != null) {
            holder.routeNo.setText(etas.get(position).getRouteNo());
            holder.destination.setText(etas.get(position).getDestination());
            holder.eta.setText(etas.get(position).getEta());
            holder.busNo.setText(etas.get(position).getBusNo());
            // position is captured when the row is bound; the tap looks up etas.get(position) at
            // click time, so it reads whatever entry sits at that index then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on each tap, not when binding, so a dropped connection shows the
                    // toast instead of opening the screen.
                    if(AppUtils.isNetworkAvailable(context)){
                        Intent i=new Intent(context,VehicleNoDetailsActivity.class);
                        // The key is lowercase "busno"; the value is that entry's getBusNo().
                        i.putExtra("busno",etas.get(position).getBusNo());
                        context.startActivity(i);
                    }else {
                        Toast.makeText(context,R.string.internet_connection_is_not_available,Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }

    public EtaViewHolder createEtaViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eta_item_view, parent, false);
        EtaViewHolder viewHolder = new EtaViewHolder(view);
        return viewHolder;
    }
}
