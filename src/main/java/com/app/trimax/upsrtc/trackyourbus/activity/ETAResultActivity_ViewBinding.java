/*
 * Connects ETAResultActivity's toolbar and recyclerView fields to views in a given layout, and
 * releases them later. The constructor finds each view by id in source and casts it to the field's
 * type.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class ETAResultActivity_ViewBinding implements Unbinder {
    private ETAResultActivity target;

    public ETAResultActivity_ViewBinding(ETAResultActivity target, View source) {
        this.target = target;

        // A missing id or mismatched view type fails the lookup, and the quoted field name is used
        // in the error text.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.eta_recycle_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ETAResultActivity target = this.target;
        // The target is nulled just after this check, so unbind may succeed only once per binding;
        // a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
    }
}
