/*
 * Connects TestAddFragment's bound fields and click methods to views found under a given root
 * view, and undoes that connection on unbind.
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

public class TestAddFragment_ViewBinding implements Unbinder {
  private TestAddFragment target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131231418;

  private View view2131230979;

  @UiThread
  public TestAddFragment_ViewBinding(final TestAddFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view id is missing or has the wrong type, so a layout change
    // surfaces as soon as the fragment binds.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'fabu'");
    view2131231418 = view;
    // Debouncing listeners drop a repeat click that arrives before the previous one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    view2131230979 = view;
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
    TestAddFragment target = this.target;
    // Unbinding twice throws; clearing target first marks this binder as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.et_search = null;

    view2131231418.setOnClickListener(null);
    view2131231418 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
  }
}
