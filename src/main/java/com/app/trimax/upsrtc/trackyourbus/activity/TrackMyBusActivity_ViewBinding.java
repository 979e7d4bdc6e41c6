/*
 * Connects TrackMyBusActivity's view fields to the views under a given root, and clears them
 * again. The constructor looks up each id in source and stores the view, cast to the field's type,
 * into the matching field. unbind nulls those same fields and drops the activity reference, so the
 * bindings can be cleared only once.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class TrackMyBusActivity_ViewBinding implements Unbinder
{
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as already cleared.
     */
    private TrackMyBusActivity target;

    public TrackMyBusActivity_ViewBinding(TrackMyBusActivity target, View source)
    {
        this.target = target;

        // The quoted text names the field in the error that is raised when the id is missing or
        // the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.layoutShowRoutes = Utils.findRequiredViewAsType(source, R.id.layout_show_routes, "field 'layoutShowRoutes'", LinearLayout.class);
        target.layoutSourceToDestination = Utils.findRequiredViewAsType(source, R.id.layout_source_to_destination, "field 'layoutSourceToDestination'", LinearLayout.class);
        target.layoutPnr = Utils.findRequiredViewAsType(source, R.id.layout_tack_my_pnr, "field 'layoutPnr'", LinearLayout.class);
        target.layoutEta = Utils.findRequiredViewAsType(source, R.id.layout_eta, "field 'layoutEta'", LinearLayout.class);
        target.txtModuleName = Utils.findRequiredViewAsType(source, R.id.txt_module_name, "field 'txtModuleName'", TextView.class);
        target.imageButtonHome = Utils.findRequiredViewAsType(source, R.id.image_button_home, "field 'imageButtonHome'", ImageButton.class);
    }

    @Override
    public void unbind()
    {
        // The local copy lets the method clear this.target first and still reach the activity's
        // fields afterwards.
        TrackMyBusActivity target = this.target;
        // A second call to unbind ends here and throws, instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.layoutShowRoutes = null;
        target.layoutSourceToDestination = null;
        target.layoutPnr = null;
        target.layoutEta = null;
        target.txtModuleName = null;
        target.imageButtonHome = null;
    }
}
