/*
 * Connects the label screen's pull-to-refresh list to its activity field and sends debounced
 * clicks on the confirm view to comfim. unbind may run only once; it clears the field and the
 * listener, then releases the base binding.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectLabelActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectLabelActivity target;

  private View view2131231396;

  @UiThread
  public SelectLabelActivity_ViewBinding(SelectLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLabelActivity_ViewBinding(final SelectLabelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshListView.class);
    // The confirm view has no field on the activity, so it is held here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'comfim'");
    view2131231396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comfim(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectLabelActivity target = this.target;
    // Calling unbind a second time throws rather than working on fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    view2131231396.setOnClickListener(null);
    view2131231396 = null;

    super.unbind();
  }
}
