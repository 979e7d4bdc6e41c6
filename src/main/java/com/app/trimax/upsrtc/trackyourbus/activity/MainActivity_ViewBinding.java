/*
 * Fills MainActivity's toolbar and three home buttons from the root view by resource id, failing
 * with the quoted field name if a view is missing or is not the expected type. The three buttons
 * are the feedback, track-your-near-one and plan-your-trip buttons. unbind nulls those four fields
 * and clears its own reference first, so a second call throws IllegalStateException.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tool_bar_main = Utils.findRequiredViewAsType(source, R.id.tool_bar_main, "field 'tool_bar_main'", Toolbar.class);
    target.layoutFeedback = Utils.findRequiredViewAsType(source, R.id.linear_layout_feedback, "field 'layoutFeedback'", Button.class);
    target.layoutTrackYourNearOne = Utils.findRequiredViewAsType(source, R.id.linear_layout_track_your_near_one, "field 'layoutTrackYourNearOne'", Button.class);
    target.layoutPlanYourTrip = Utils.findRequiredViewAsType(source, R.id.linear_layout_plan_your_trip, "field 'layoutPlanYourTrip'", Button.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_bar_main = null;
    target.layoutFeedback = null;
    target.layoutTrackYourNearOne = null;
    target.layoutPlanYourTrip = null;
  }
}
