/*
 * The constructor finds the list view in source by id and assigns it to the fragment's field.
 * unbind clears that field again, so the fragment drops the view.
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
 * Binds the question list into MineQuestionFragment.
 */
public class MineQuestionFragment_ViewBinding implements Unbinder {
  private MineQuestionFragment target;

  @UiThread
  public MineQuestionFragment_ViewBinding(MineQuestionFragment target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has another type, naming the field in the
    // message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQuestionFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
