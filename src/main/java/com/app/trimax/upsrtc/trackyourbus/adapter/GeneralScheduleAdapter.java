/*
 * Lists general bus schedules. Each row shows a readable bus type, the route, the depot, and the
 * origin and destination times. A tap opens the schedule result screen for that service when a
 * network is available. The Roboto typeface is loaded from assets once in the constructor and
 * shared by every row. Depot and time lines are built as small HTML strings, a localized label
 * followed by a value in bold black, and rendered with Html.fromHtml.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

public class GeneralScheduleAdapter extends RecyclerView.Adapter<GeneralScheduleAdapter.GeneralScheduleViewHolder> {
    private Context context;
    private List<M_CurrentAndGeneral> items;
    /**
     * Created once in the constructor and reused by every bind, instead of being loaded from
     * assets per row.
     */
    Typeface typeface;
    public GeneralScheduleAdapter(Context context, List<M_CurrentAndGeneral> items){
        this.context = context;
        this.items = items;
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
    }

    /**
     * Maps a three-letter bus type code to its display name, for example "GLD" to "GOLD LINE". A
     * code not listed leaves displayName null, which is returned. A null busType throws
     * NullPointerException, because a String switch calls hashCode on its argument.
     */
    private String getBusTypeName(String busType) {
        String displayName = null;
        switch (busType) {
            case "ACX":
                displayName = "AC 3*2";
                break;
            case "JNR":
                displayName = "AC SEVA";
                break;
            case "ACS":
                displayName = "AC SLEEPER";
                break;
            case "CIT":
                displayName = "CITY";
                break;
            case "EXP":
                displayName = "EXPRESS";
                break;
            case "GLD":
                displayName = "GOLD LINE";
                break;
            case "GRM":
                displayName = "GRAMEEN SEVA";
                break;
            case "JRT":
                displayName = "JAN RATH";
                break;
            case "JNT":
                displayName = "JANATA";
                break;
            case "KMT":
                displayName = "KATHMANDU SEVA";
                break;
            case "ORD":
                displayName = "ORDINARY";
                break;
            case "PGL":
                displayName = "PAWAN GOLD";
                break;
            case "PNK":
                displayName = "PINK EXPRESS";
                break;
            case "RPL":
                displayName = "RAPID LINE";
                break;
            case "SCN":
                displayName = "SCANIA MULTI AXLE";
                break;
            case "SSL":
                displayName = "SEMI-SLEEPER";
                break;
            case "STD":
                displayName = "SHATABDI AC ";
                break;
            case "SHT":
                displayName = "SHITAL";
                break;
            case "SLP":
                displayName = "SLEEPER";
                break;
            case "SHN":
                displayName = "SUHANI";
                break;
            case "VPL":
                displayName = "VOLVO";
                break;
            case "VPM":
                // As the final case it reaches the return without a break.
                displayName = "VOLVO MULTIAXLE";
        }
        return displayName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GeneralScheduleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(GeneralScheduleViewHolder generalScheduleViewHolder, int i) {
        bindHolder(generalScheduleViewHolder, i);
    }

    public void bindHolder(GeneralScheduleViewHolder holder, int position) {
        String depotName, departureTime, arrivalTime;
        final M_CurrentAndGeneral item = items.get(position);
        // Only the value sits inside the bold, black font tag, so the label keeps the view's own
        // style; tabs separate label, value and the trailing space.
        depotName = context.getResources().getString(R.string.depot_name)+" :\t" + "<font color=\"#000000\"><b>" + item.getDepotName() + "</b></font>" + "\t";
        // The origin goes in parentheses after the departure label and the departure time is the
        // bold part; the arrival line below follows the same pattern with destination and arrival
        // time.
        departureTime = context.getResources().getString(R.string.schedule_departure_time_at)+" :"+"(" + item.getOrigin() + ")" + "\t" + "<font color=\"#000000\"><b>" + "\t" + item.getDepartureTime() + "</b></font>";
        arrivalTime = context.getResources().getString(R.string.schedule_arrival_time)+" :"+"(" + item.getDestination() + ")" + "\t" + "<font color=\"#000000\"><b>" + "\t" + item.getArrivalTime() + "</b></font>";

        // Shows the mapped name rather than the raw code; an unmapped code passes null here.
        holder.busTypeView.setText(getBusTypeName(item.getBusType()));
        holder.routeNameView.setText(item.getRouteName());
        // fromHtml turns the font and b tags into styled spans; setting the raw string would show
        // the tags as literal text.
        holder.depotNameView.setText(Html.fromHtml(depotName));
        holder.departureTimeView.setText(Html.fromHtml(departureTime));
        holder.arrivalTimeView.setText(Html.fromHtml(arrivalTime));

        // set custom font roboto
        holder.busTypeView.setTypeface(typeface);
        // depotNameView is not given the typeface and keeps the font from the layout.
        holder.routeNameView.setTypeface(typeface);
        holder.departureTimeView.setTypeface(typeface);
        holder.arrivalTimeView.setTypeface(typeface);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a row bound while online still shows the message if the
                // network is gone when it is tapped.
                if(AppUtils.isNetworkAvailable(context)) {
                    Intent i = new Intent(context, RunningAndScheduleResultActivity.class);
                    // Only the schedule type and the item's id as serviceId travel in the Intent;
                    // the route number appears only in the log line.
                    i.putExtra("type", BusScheduleType.GENERAL_SCHEDULE);
                    i.putExtra("serviceId", item.getId());
                    Log.e("RunningServices: ","Service Id Adapter: "+item.getId()+" RouteNo: "+item.getRoutNo());
                    context.startActivity(i);
                }else {
                    // An offline tap starts nothing and shows the localized no-connection message
                    // instead.
                    AppUtils.showMessage(context, context.getResources().getString(R.string.internet_connection_is_not_available));
                }

            }
        });

    }

    public GeneralScheduleViewHolder createHolder(ViewGroup parent, int viewType) {
        // item_general_schedcule must define the five ids the holder looks up; a missing one
        // leaves that field null.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_schedcule, parent,false);
        return new GeneralScheduleViewHolder(v);
    }

    class GeneralScheduleViewHolder extends RecyclerView.ViewHolder {

        TextView busTypeView, routeNameView, depotNameView, departureTimeView, arrivalTimeView;

        public GeneralScheduleViewHolder(View itemView) {
            super(itemView);
            busTypeView = (TextView) itemView.findViewById(R.id.txt_busType);
            routeNameView = (TextView) itemView.findViewById(R.id.txt_routeNM);
            depotNameView = (TextView) itemView.findViewById(R.id.txt_depotName);
            departureTimeView = (TextView) itemView.findViewById(R.id.txt_oriDeptTime);
            arrivalTimeView = (TextView) itemView.findViewById(R.id.txt_destArrTime);
        }
    }
}
