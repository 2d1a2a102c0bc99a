/*
 * Binds CommonMinePublishActivity's list view into its mListView field and clears it on unbind.
 * Built from the activity alone, it searches the window's decor view.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class CommonMinePublishActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommonMinePublishActivity target;

  @UiThread
  public CommonMinePublishActivity_ViewBinding(CommonMinePublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonMinePublishActivity_ViewBinding(CommonMinePublishActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, so a renamed id fails when binding.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
  }

  @Override
  public void unbind() {
    CommonMinePublishActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    super.unbind();
  }
}
