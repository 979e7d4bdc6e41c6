/*
 * Connects DestinationDataListActivity's recyclerView and mSearchView fields to views inside a
 * given layout, and clears them again. The constructor looks each one up by id in source and casts
 * it to the field's type. unbind drops the target reference and both fields.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class DestinationDataListActivity_ViewBinding implements Unbinder {
    private DestinationDataListActivity target;

    public DestinationDataListActivity_ViewBinding(DestinationDataListActivity target, View source) {
        this.target = target;

        // A missing id or wrong view type makes the lookup fail, and the quoted field name appears
        // in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        DestinationDataListActivity target = this.target;
        // The target is nulled right after this check, so a second unbind call throws here instead
        // of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mSearchView = null;
    }
}
