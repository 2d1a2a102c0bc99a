/*
 * The constructor finds the list view in source by id and stores it in the fragment's listview
 * field. unbind nulls it, so the fragment no longer holds the view.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

/**
 * Binds the demand list into MyDemandListFragment.
 */
public class MyDemandListFragment_ViewBinding implements Unbinder {
  private MyDemandListFragment target;

  @UiThread
  public MyDemandListFragment_ViewBinding(MyDemandListFragment target, View source) {
    this.target = target;

    // This throws if the layout lacks R.id.listview or the view is not a
    // PullToRefreshAutoLoadListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshAutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDemandListFragment target = this.target;
    // unbind may run once; a later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
