/*
 * Connects ShowRoutesActivity's mSearchView field to the SearchView with id search_view under the
 * given root view, and clears that field again on unbind. The constructor fails if the view is
 * missing or is of another type.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.trimax.upsrtc.trackyourbus.R;

public class ShowRoutesActivity_ViewBinding implements Unbinder {
  private ShowRoutesActivity target;

  public ShowRoutesActivity_ViewBinding(ShowRoutesActivity target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    ShowRoutesActivity target = this.target;
    // unbind works once: the target is set to null first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
  }
}
