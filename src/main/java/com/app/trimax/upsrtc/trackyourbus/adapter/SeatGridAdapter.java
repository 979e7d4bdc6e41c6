/*
 * Supplies one grid cell per entry of a Seat array, drawing each as a text view whose background
 * reflects the seat's state. getView pairs seats[position] with gridItemStates.get(position), so
 * the two must line up by index. A seat with a null status is drawn as a hidden cell with no click
 * listener. Otherwise the seat number is shown and the background is picked by a chain of checks
 * in which a later match overwrites an earlier one.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.pojo.GridItemState;
import com.app.trimax.upsrtc.trackyourbus.pojo.Seat;

import java.util.ArrayList;

public class SeatGridAdapter extends BaseAdapter {

    Context context;
    private ArrayList<GridItemState> gridItemStates;
    private Seat[] seats;

    public SeatGridAdapter(Context context, Seat[] seats, ArrayList<GridItemState> gridItemStates) {

        this.context = context;
        this.gridItemStates = gridItemStates;
        this.seats = seats;
        Log.e("", "Log7-----"+"gridItemStates===+"+gridItemStates+" \nseats====="+seats);
    }

    @Override
    public int getCount() {
        // The count comes from the array alone; gridItemStates needs at least this many entries or
        // get(position) throws IndexOutOfBoundsException.
        return seats.length;
    }

    @Override
    public Object getItem(int position) {
        Log.e("", "Log13-----"+"seats[position]--"+seats[position]);
        return seats[position];
    }

    @Override
    public long getItemId(int position) {
        Log.e("", "Log13-----"+"position--"+position);
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.e("", "Log8-----"+"gridItemStates.get(position)=="+gridItemStates.get(position));
        GridItemState gridItemState = gridItemStates.get(position);

        SeatViewHolder holder = null;
        // Holder pattern: the text view is looked up once and stored on the cell with setTag, so
        // recycled cells skip findViewById.
        if (convertView == null) {
            Log.e("", "Log9-----");
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_dpi, parent, false);
            holder = new SeatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            Log.e("", "Log10-----");
            holder = (SeatViewHolder) convertView.getTag();
        }

        // A new no-op listener is set on each bind; the hidden and "N" branches below clear it
        // with null.
        holder.seatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



        Log.e("","Log11---"+"seats[position]--"+seats[position]);
        Seat seat = seats[position];
        Log.e("","gridItemState.getState() ------------------>" + gridItemState.getCount());

        // Null status: white text over the hidden-seat drawable, with the click listener removed.
        if (seat.getStatus() == null) {
            holder.seatView.setTextColor(Color.WHITE);
            holder.seatView.setOnClickListener(null);
            holder.seatView.setBackgroundResource(R.drawable.n_hide_seat);

        } else {

            // A count of exactly 1 picks ladies_2, any other value picks selected_2; both show the
            // seat number in black.
            if (gridItemState.getCount() == 1) {
                holder.seatView.setText(""+seat.getSeatNo());
                Log.e("","seat.getSeatNo()----"+seat.getSeatNo());

                holder.seatView.setTextColor(Color.BLACK);
                holder.seatView.setBackgroundResource(R.drawable.ladies_2);

            } else {
                Log.e("","seat.getSeatNo()black----"+seat.getSeatNo());
                holder.seatView.setText(""+seat.getSeatNo());
                Log.e("","seat.getSeatNo()black1----"+seat.getSeatNo());
                Log.e("","seat.getSeatNo()black2----"+seat.getSeatNo());
                holder.seatView.setTextColor(Color.BLACK);
                Log.e("","seat.getSeatNo()black3----"+seat.getSeatNo());
                holder.seatView.setBackgroundResource(R.drawable.selected_2);
                Log.e("","seat.getSeatNo()black4----"+seat.getSeatNo());
            }

            Log.e("","lllllllllllllllllllllllllllllllllllllllllllllllllll==="+seat.getStatus().toString());
            Log.e("","lllllllllllllllllllllllllllllllllllllllllllllllllll==="+seat.getOccupied().toString());
            // Occupied is compared as text, so a Boolean true or the string "TRUE" both match; it
            // overwrites the background chosen above with seat2.
            if (seat.getOccupied().toString().equalsIgnoreCase("true")) {
                holder.seatView.setTextColor(Color.BLACK);
                Log.e("","seat.getSeatNo()red----"+seat.getSeatNo());
                holder.seatView.setBackgroundResource(R.drawable.seat2);

            }

            // Any seat matching this also matched the check above, and both set the same colour
            // and drawable.
            if (seat.getOccupied().toString().equalsIgnoreCase("true") && (gridItemState.getCount() == 1) && (seat.getStatus().toString().equalsIgnoreCase("Y"))) {
                holder.seatView.setTextColor(Color.BLACK);
                Log.e("","seat.getSeatNo()red----"+seat.getSeatNo());
                holder.seatView.setBackgroundResource(R.drawable.seat2);

            }

            // Checked last, so an "N" status (any case) overrides the earlier backgrounds; e.g.
            // occupied "true", count 1, status "n" ends with ladies_2 and no listener.
            if (seat.getStatus().equalsIgnoreCase("N")) {
                holder.seatView.setTextColor(Color.BLACK);
                holder.seatView.setOnClickListener(null);
                Log.e("","seat.getSeatNo()gray----"+seat.getSeatNo());
                holder.seatView.setBackgroundResource(R.drawable.ladies_2);

            }
        }

        Log.e("","Log12-----");
        return convertView;
    }

    public class SeatViewHolder {
        TextView seatView;

        public SeatViewHolder(View convertView) {
            // The cell layout inflated in getView must contain a TextView with this id.
            seatView = (TextView) convertView.findViewById(R.id.dpiText);
        }
    }

}
