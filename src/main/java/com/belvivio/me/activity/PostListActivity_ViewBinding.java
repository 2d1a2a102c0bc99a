/*
 * Connects PostListActivity to its layout: it fills mListView and et_search from the source view,
 * failing on a missing or wrongly typed view, and sends taps on the search icon to search and on
 * the back arrow to back. The two clickable views are kept in fields so unbind can detach their
 * listeners; unbind also nulls the activity fields and throws if the binding was already cleared.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class PostListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PostListActivity target;

  private View view2131230979;

  private View view2131230941;

  @UiThread
  public PostListActivity_ViewBinding(PostListActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostListActivity_ViewBinding(final PostListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    view2131230979 = view;
    // ButterKnife's debouncing listener ignores a repeat click that comes before the current one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_back, "method 'back'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PostListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.et_search = null;

    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;

    super.unbind();
  }
}
