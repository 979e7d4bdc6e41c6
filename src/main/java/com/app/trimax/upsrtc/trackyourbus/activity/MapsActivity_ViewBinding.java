/*
 * Binds the Toolbar with id tool_bar_main from the given source view into MapsActivity's field,
 * and clears that field again on unbind.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity activity;

  /**
   * findRequiredViewAsType throws if the view is missing or is not a Toolbar.
   */
  public MapsActivity_ViewBinding(MapsActivity activity, View source) {
    this.activity = activity;
    this.activity.tool_bar_main = Utils.findRequiredViewAsType(source, R.id.tool_bar_main, "field 'tool_bar_main'", Toolbar.class);
  }

  /**
   * A second unbind throws IllegalStateException, because the first call nulls the activity
   * reference.
   */
  @Override
  public void unbind() {
    MapsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tool_bar_main = null;
  }
}
