/*
 * The constructor looks up R.id.listview in source and assigns it to the fragment. unbind clears
 * that reference, and it may be called only once.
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
 * Binds the order list into MyDemandOrderListFragment.
 */
public class MyDemandOrderListFragment_ViewBinding implements Unbinder {
  private MyDemandOrderListFragment target;

  @UiThread
  public MyDemandOrderListFragment_ViewBinding(MyDemandOrderListFragment target, View source) {
    this.target = target;

    // This throws, naming the field, when the id is absent or has a different view type.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshAutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDemandOrderListFragment target = this.target;
    // target is nulled below, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
