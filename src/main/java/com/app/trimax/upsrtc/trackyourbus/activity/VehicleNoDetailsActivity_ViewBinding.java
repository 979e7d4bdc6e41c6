/*
 * Attaches the activity's toolbar field by looking up the tool_bar view under the given root view,
 * and clears that field when unbind is called.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class VehicleNoDetailsActivity_ViewBinding implements Unbinder {
    private VehicleNoDetailsActivity target;

    public VehicleNoDetailsActivity_ViewBinding(VehicleNoDetailsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        VehicleNoDetailsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
