/*
 * Binds PostHomeActivity's mListView to its layout view, failing if that view is missing or of the
 * wrong type; unbind clears the field and throws if called a second time.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class PostHomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PostHomeActivity target;

  @UiThread
  public PostHomeActivity_ViewBinding(PostHomeActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostHomeActivity_ViewBinding(PostHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
  }

  @Override
  public void unbind() {
    PostHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    super.unbind();
  }
}
