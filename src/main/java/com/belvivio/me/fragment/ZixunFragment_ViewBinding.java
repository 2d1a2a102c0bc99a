/*
 * Wires the fragment's annotated fields and click handlers to views found in the inflated layout,
 * and undoes that wiring in unbind. The constructor looks up each required view, which fails if
 * the layout lacks it, and keeps the two clickable views so unbind can detach their listeners.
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

public class ZixunFragment_ViewBinding implements Unbinder {
  private ZixunFragment target;

  private View view2131230940;

  private View view2131230979;

  @UiThread
  public ZixunFragment_ViewBinding(final ZixunFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'back'");
    view2131230940 = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is handled, so
    // back and search do not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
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
    ZixunFragment target = this.target;
    // Calling unbind a second time throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.et_search = null;

    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
  }
}
