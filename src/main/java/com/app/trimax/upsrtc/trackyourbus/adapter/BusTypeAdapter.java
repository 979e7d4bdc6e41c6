/*
 * Feeds an AdapterView from a map of bus types, showing each map value as a row's text. The
 * constructor copies the keys into an array, so a position maps to a key and, through it, to its
 * value. getBusTypeKey lets the caller turn a chosen position back into its key.
 */
package com.app.trimax.upsrtc.trackyourbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.activity.PlanYourTripActivity;

import java.util.Map;

public class BusTypeAdapter extends BaseAdapter {

    private Map<String, String> busTypes;
    /**
     * The map's key order at construction time; position n is the nth key in that iteration order.
     */
    private String typeKeys[];
    private Context context;
    private LayoutInflater inflater;

    public BusTypeAdapter(PlanYourTripActivity context, Map<String, String> busTypes) {
        this.busTypes = busTypes;
        // A snapshot: keys added to the map later are not in this array, although getCount reads
        // the map's size live.
        typeKeys = busTypes.keySet().toArray(new String[busTypes.size()]);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getBusTypeKey(int position) {
        return typeKeys[position];
    }

    @Override
    public int getCount() {
        return busTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return busTypes.get(typeKeys[position]);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given and inflates only when there is none.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bus_type_item_view, viewGroup, false);
        }

        TextView itemTextView = convertView.findViewById(R.id.text_item);
        itemTextView.setText(busTypes.get(typeKeys[position]));

        return convertView;
    }
}
