/*
 * Stores the R.id.mListView view of source in the fragment's mListView and clears it in unbind.
 * This list is a handmark PullToRefreshListView, unlike the other fragments' lists.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds the pull-to-refresh list of tab 2 into TabFragmentTwo.
 */
public class TabFragmentTwo_ViewBinding implements Unbinder {
  private TabFragmentTwo target;

  @UiThread
  public TabFragmentTwo_ViewBinding(TabFragmentTwo target, View source) {
    this.target = target;

    // This throws, naming the field, when the id is missing or the view is not a
    // PullToRefreshListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragmentTwo target = this.target;
    // Only the first unbind passes; target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
