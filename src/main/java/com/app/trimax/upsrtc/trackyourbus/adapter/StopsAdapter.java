/*
 * Draws the stops of one schedule as a numbered vertical timeline, in a simple or a detailed mode
 * chosen at construction. Each row sets its number from its position, a stop name and two times.
 * The top connector of the first row and the bottom connector of the last are painted white.
 * Detailed mode also adds the bound type under the name and colors the row's left strip by whether
 * that type is "Left".
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;

import java.util.List;

public class StopsAdapter extends RecyclerView.Adapter<StopsAdapter.StopViewHolder> {

    /**
     * Parsed with Color.parseColor at bind time and used for the left strip of rows whose bound
     * type is "Left".
     */
    private final String accentColor = "#9c362f";
    private final String whiteColor = "#ffffff";
    private Context context;
    private List<M_CurrentAndGeneral> items;
    /**
     * Fixed at construction; it decides which getters fill the name and time views in bindHolder.
     */
    boolean isSimpleMode;

    public StopsAdapter(Context context, List<M_CurrentAndGeneral> items, boolean isSimpleMode){
        this.context = context;
        this.items = items;
        this.isSimpleMode = isSimpleMode;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(StopViewHolder stopViewHolder, int i) {
        bindHolder(stopViewHolder, i);
    }

    public void bindHolder(StopViewHolder holder, int position) {
        final M_CurrentAndGeneral item = items.get(position);
        // The first and last rows paint their connector ends white; every row first gets the
        // layout's gray back, so a recycled view carries no white into a middle row.
        holder.topView.setBackgroundColor(context.getResources().getColor(R.color.gray));
        holder.bottomView.setBackgroundColor(context.getResources().getColor(R.color.gray));
        // Simple mode shows getRouteName as the stop name, getStopArrivalTime as arrival and
        // getDeptTime as departure.
        if (isSimpleMode){
            holder.stopNameView.setText(item.getRouteName());
            holder.arrivalView.setText(item.getStopArrivalTime());
            holder.deptView.setText(item.getDeptTime());
            // Numbers start at 1. With five items, position 0 shows "1" and gets a white top, and
            // position 4 shows "5" and gets a white bottom; a single item gets both.
            int indx = position + 1;
            String count = Integer.toString(indx);
            holder.countView.setText(count);
            if(indx == getItemCount()){
                int color = Color.parseColor(whiteColor);
                holder.bottomView.setBackgroundColor(color);
            }
            if (indx == 1){
                int color = Color.parseColor(whiteColor);
                holder.topView.setBackgroundColor(color);
            }
        }
        else {
            int selectedColor = Color.parseColor(accentColor);
            int unselectedColor = Color.parseColor(whiteColor);
            int indx = position + 1;
            String count = Integer.toString(indx);
            holder.countView.setText(count);
            // The name and the bound type go on two lines, for example the stop name, a newline,
            // then "(Left)".
            holder.stopNameView.setText(items.get(position).getRouteName() + "\n" + "(" + items.get(position).getBoundType() +")");
            // In this mode the arrival view shows getScheduledTime and the departure view below
            // shows getStopArrivalTime, unlike simple mode.
            holder.arrivalView.setText(items.get(position).getScheduledTime());
            // set bound type color
            if (!items.get(position).getBoundType().equals("Left")){
                holder.leftLayout.setBackgroundColor(unselectedColor);
            }else {
                holder.leftLayout.setBackgroundColor(selectedColor);
                // The shape layout is set white only in this branch; the other branch leaves it as
                // it is.
                holder.shapeLayout.setBackgroundColor(unselectedColor);
            }
            holder.deptView.setText(items.get(position).getStopArrivalTime());
            if (indx == getItemCount()){
                holder.bottomView.setBackgroundColor(unselectedColor);
            }
            if (indx == 1){
                holder.topView.setBackgroundColor(unselectedColor);
            }
        }
    }

    public StopViewHolder createHolder(ViewGroup parent, int viewType) {
        // Both modes share the item_general_schedcule_id row, so it must hold every id the holder
        // looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_schedcule_id, parent,false);
        return new StopViewHolder(v);
    }

    class StopViewHolder extends RecyclerView.ViewHolder {
        View topView, bottomView;
        TextView stopNameView, arrivalView, deptView, countView;
        LinearLayout leftLayout, shapeLayout;

        public StopViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            bottomView = itemView.findViewById(R.id.view_bottom);
            stopNameView = (TextView) itemView.findViewById(R.id.txt_stopNM);
            arrivalView = (TextView) itemView.findViewById(R.id.txt_arrival);
            deptView = (TextView) itemView.findViewById(R.id.txt_dept);
            countView = (TextView) itemView.findViewById(R.id.txt_lit_count);
            leftLayout = (LinearLayout)itemView.findViewById(R.id.bg);
            shapeLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_shape);
        }
    }
}
