/*
 * Fills each BindView field of RunningAndScheduleResultActivity with the result of Utils.findRequiredViewAsType. Each
 * call receives the inflated view, the field's resource ID, a text naming the field and the
 * expected widget class. The target activity is kept in a field.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class RunningAndScheduleResultActivity_ViewBinding implements Unbinder {
    private RunningAndScheduleResultActivity target;

    public RunningAndScheduleResultActivity_ViewBinding(RunningAndScheduleResultActivity target, View view) {
        // Each resource ID here must match the one in the BindView annotation on the same field;
        // changing only one side breaks the pairing.
        this.target = target;
        target.linear_layout_book_bus_serviceDetails = Utils.findRequiredViewAsType(view, R.id.linear_layout_book_bus_serviceDetails, "field 'linear_layout_book_bus_serviceDetails'", LinearLayout.class);
        target.texViewError = Utils.findRequiredViewAsType(view, R.id.texViewError, "field 'texViewError'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.txtModuleName = Utils.findRequiredViewAsType(view, R.id.txt_module_name, "field 'txtModuleName'", TextView.class);
        target.txtScheduleDeapture = Utils.findRequiredViewAsType(view, R.id.schedule_depature, "field 'txtScheduleDeapture'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(view, R.id.txt_status, "field 'txtStatus'", TextView.class);
        target.buton_track_bus_on_google_map = Utils.findRequiredViewAsType(view, R.id.buton_track_bus_on_google_map, "field 'buton_track_bus_on_google_map'", Button.class);
    }

    @Override
    public void unbind() {
        RunningAndScheduleResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linear_layout_book_bus_serviceDetails = null;
        target.texViewError = null;
        target.toolbar = null;
        target.txtModuleName = null;
        target.txtScheduleDeapture = null;
        target.txtStatus = null;
        target.buton_track_bus_on_google_map = null;
    }
}
