/*
 * Binds two fields and wires btn_search so that a tap calls target.search with the tapped view.
 * The button is kept in viewBtnSearch so unbind can remove its listener, then null the fields.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

/**
 * Binds the search box, the list and the search handler into TabFragmentThree.
 */
public class TabFragmentThree_ViewBinding implements Unbinder {
  private TabFragmentThree target;

  /**
   * Held only so unbind can detach the listener, since the fragment has no field for the button.
   */
  private View viewBtnSearch;

  @UiThread
  public TabFragmentThree_ViewBinding(final TabFragmentThree target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    // "method 'search'" is the label used in the exception if btn_search is missing.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    viewBtnSearch = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap normally runs
    // search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragmentThree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.mListView = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment, which
    // nulling target alone would not.
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
