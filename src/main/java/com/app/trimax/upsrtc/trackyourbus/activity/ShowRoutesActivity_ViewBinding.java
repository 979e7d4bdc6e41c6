package com.app.trimax.upsrtc.trackyourbus.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.app.trimax.upsrtc.trackyourbus.R;

public class ShowRoutesActivity_ViewBinding implements Unbinder {
  private ShowRoutesActivity target;

  public ShowRoutesActivity_ViewBinding(ShowRoutesActivity target, View source) {
    this.target = target;

    target.mSearchView = a.a(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }
}
