/*
 * ButterKnife view binding for PartyFragment: the constructor assigns the required R.id.listview
 * view to mListview. unbind nulls that field and forgets the target.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class PartyFragment_ViewBinding implements Unbinder {
  private PartyFragment target;

  @UiThread
  public PartyFragment_ViewBinding(PartyFragment target, View source) {
    this.target = target;

    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", PullToRefreshAutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyFragment target = this.target;
    // Because the target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
  }
}
