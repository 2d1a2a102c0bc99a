/*
 * Looks up two views in source and assigns them to the fragment, then nulls both in unbind. The
 * field lists in the constructor and unbind must stay the same.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

/**
 * Binds the list and the title of tab 3 into TestloopFragment.
 */
public class TestloopFragment_ViewBinding implements Unbinder {
  private TestloopFragment target;

  @UiThread
  public TestloopFragment_ViewBinding(TestloopFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or of the wrong class, so the layout needs
    // both R.id.mListView and R.id.tv_title.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestloopFragment target = this.target;
    // Repeat calls are rejected because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.tv_title = null;
  }
}
