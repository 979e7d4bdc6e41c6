/*
 * Lists currently running bus services, one row per M_CurrentAndGeneral, with route name, bus
 * type, vehicle number, depot, scheduled start and end times, and an ETA at each end. Most labels
 * are built as small HTML strings that put the value in bold black, and Html.fromHtml turns them
 * into styled text. Tapping a row checks the network, then opens RunningAndScheduleResultActivity.
 * The request is marked CURRENT_RUNNING and carries the service's start time, service id and
 * vehicle number. Without a network, AppUtils.showMessage shows the no-connection text.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.activity.RunningAndScheduleResultActivity;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;
import com.app.trimax.upsrtc.trackyourbus.type.BusScheduleType;

import java.util.List;

public class RunningServicesAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Used as given; getItemCount calls size() on it without a null check.
     */
    private List<M_CurrentAndGeneral> runningServices;

    public RunningServicesAdapter(Context context, List<M_CurrentAndGeneral> runningServices) {
        this.context = context;
        this.runningServices = runningServices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createRunningViewHolder, which inflates item_current_running.
        return createRunningViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RunningViewHolder runningViewHolder = (RunningViewHolder) holder;
        // All holders come from createRunningViewHolder, so the cast holds.
        bindRunning(runningViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return runningServices.size();
    }

    /**
     * Caches the eight text views of one service row.
     */
    class RunningViewHolder extends RecyclerView.ViewHolder {

        TextView routeName, busType,
                srcScheduleTime, destScheduleTime,
                sourceEta, destEta,vehicleNo,depotName;

        public RunningViewHolder(View itemView) {
            super(itemView);
            routeName = itemView.findViewById(R.id.txt_routeNM);
            busType = itemView.findViewById(R.id.txt_busType);
            srcScheduleTime = itemView.findViewById(R.id.txt_srcScheduleTime);
            destScheduleTime = itemView.findViewById(R.id.txt_destScheduleTime);
            sourceEta = itemView.findViewById(R.id.txt_sourceETA);
            destEta = itemView.findViewById(R.id.txt_destETA);
            depotName=itemView.findViewById(R.id.txt_depotName);
            vehicleNo=itemView.findViewById(R.id.txt_vehicleNo);
        }
    }

    public void bindRunning(RunningViewHolder holder, int position){

        // final so the click listener below can read the same service when the row is tapped.
        final M_CurrentAndGeneral runningService = runningServices.get(position);
        // Pattern for each label: localized label, " :", then the value wrapped in font and b tags
        // so only the value shows bold and black after Html.fromHtml.
        String vehicle=context.getResources().getString(R.string.vehicle_no)+" :\t<font color=\"#000000\"><b>" + runningService.vehicleNo + "</b></font>\t";
        String depot=context.getResources().getString(R.string.depot_name)+" :\t<font color=\"#000000\"><b>" + runningService.depotName + "</b></font>\t";
        // The scheduled time is followed by the stop name in parentheses, roughly "<label> : 06:30
        // (Lucknow)" once rendered.
        String src=context.getResources().getString(R.string.source_schedule_time)+" :\t<font color=\"#000000\"><b>" + runningService.startTime + "</b></font>\t("+runningService.sourceName+")";
        String dest=context.getResources().getString(R.string.destination_schedule_time)+" :\t<font color=\"#000000\"><b>" + runningService.endTime + "</b></font>\t("+runningService.destinationName+")";
        // The source ETA line shows the service's arrival field, and the destination ETA line
        // below shows its departure field.
        String srcEta=context.getResources().getString(R.string.eta_at)+" :"+runningService.sourceName+"\t" +"<font color=\"#000000\"><b>" + runningService.arrival + "</b></font>";
        String destEta=context.getResources().getString(R.string.eta_at)+" :"+runningService.destinationName+"\t" +"<font color=\"#000000\"><b>" + runningService.departure + "</b></font>";

        // Html.fromHtml parses the markup into styled text, so the font and b tags render as
        // formatting rather than showing as characters.
        holder.depotName.setText(Html.fromHtml(depot));
        holder.vehicleNo.setText(Html.fromHtml(vehicle));
        // Route name and bus type are plain values, with no label and no markup.
        holder.routeName.setText(runningService.name);
        holder.busType.setText(runningService.busType);
        holder.srcScheduleTime.setText(Html.fromHtml(src));
        holder.destScheduleTime.setText(Html.fromHtml(dest));
        holder.sourceEta.setText(Html.fromHtml(srcEta));
        holder.destEta.setText(Html.fromHtml(destEta));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Connectivity is checked when the row is tapped, not when it is bound.
                    if(AppUtils.isNetworkAvailable(context)) {
                        Intent i = new Intent(context, RunningAndScheduleResultActivity.class);
                        // BusScheduleType.CURRENT_RUNNING marks this request as coming from the
                        // running-services list.
                        i.putExtra("type", BusScheduleType.CURRENT_RUNNING);
                        // Four extras: type, srcScheduleTime, serviceId and busNo, the last
                        // holding vehicleNo.
                        i.putExtra("srcScheduleTime", runningService.startTime);
                        i.putExtra("serviceId", runningService.serviceId);
                        i.putExtra("busNo", runningService.vehicleNo);
                        // Writes the service id and route number to the log at error level on
                        // every tap.
                        Log.e("RunningServices: ", "Service Id Adapter: "+runningService.serviceId+" RouteNo: "+runningService.routeNo);
                        context.startActivity(i);
                    }else {
                        // Uses AppUtils.showMessage with the resolved string, where the other
                        // adapters show a Toast.
                        AppUtils.showMessage(context,context.getResources().getString(R.string.internet_connection_is_not_available));
                    }
            }
        });
    }

    public RunningViewHolder createRunningViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_running, parent, false);
        RunningViewHolder viewHolder = new RunningViewHolder(view);
        return viewHolder;
    }
}
