/*
 * Binds the toolbar and list fields of the route-results activity and clears them, in the same way
 * as the other binding class. The constructor assigns the fields from Utils.findRequiredViewAsType, and unbind nulls
 * them and may run only once.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class SourceToDestinationResultActivity_ViewBinding implements Unbinder {
  private SourceToDestinationResultActivity target;

  public SourceToDestinationResultActivity_ViewBinding(SourceToDestinationResultActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    // Only these two fields are bound; the activity looks up the no-routes text view itself.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SourceToDestinationResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
