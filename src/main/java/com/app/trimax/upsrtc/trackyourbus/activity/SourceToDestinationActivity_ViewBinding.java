/*
 * Connects the activity's annotated view fields to views under a root view, and clears them again.
 * The constructor assigns each field from Utils.findRequiredViewAsType, giving it the view id, a field description and
 * the expected class. unbind sets the same fields to null. An instance can unbind only once,
 * because the first call drops its target reference.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class SourceToDestinationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null marks the bindings as already cleared.
   */
  private SourceToDestinationActivity target;

  public SourceToDestinationActivity_ViewBinding(SourceToDestinationActivity target, View source) {
    this.target = target;

    // The two row layouts are not in this set; the activity looks them up itself.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.imageButtonHome = Utils.findRequiredViewAsType(source, R.id.image_button_home, "field 'imageButtonHome'", ImageButton.class);
    target.txtSource = Utils.findRequiredViewAsType(source, R.id.txt_source, "field 'txtSource'", TextView.class);
    target.txtDestination = Utils.findRequiredViewAsType(source, R.id.txt_destination, "field 'txtDestination'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.imgSwapSource = Utils.findRequiredViewAsType(source, R.id.img_swap_source, "field 'imgSwapSource'", ImageView.class);
    target.imgSwapDestination = Utils.findRequiredViewAsType(source, R.id.img_swap_destination, "field 'imgSwapDestination'", ImageView.class);
    target.txtModuleName = Utils.findRequiredViewAsType(source, R.id.txt_module_name, "field 'txtModuleName'", TextView.class);
  }

  @Override
  public void unbind() {
    SourceToDestinationActivity target = this.target;
    // A second call fails with IllegalStateException instead of touching a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    target.toolbar = null;
    target.imageButtonHome = null;
    target.txtSource = null;
    target.txtDestination = null;
    target.btnSubmit = null;
    target.imgSwapSource = null;
    target.imgSwapDestination = null;
    target.txtModuleName = null;
  }
}
