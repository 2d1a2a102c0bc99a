/*
 * Binds the views of a QuestionListActivity and sends clicks on four of them to its back, tiWen
 * and search methods, using Butter Knife's helpers. The two-argument constructor looks up each
 * view by id in the source view. It then either stores the view in an activity field or keeps it
 * here and attaches a click listener. unbind undoes this in the same order and then calls the
 * parent unbind. It works only once, because a second call finds target null and throws.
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

public class QuestionListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuestionListActivity target;

  private View view2131230940;

  private View view2131231477;

  private View view2131231478;

  private View view2131230979;

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target) {
    // With no explicit root, the window's decor view is searched, so every id must exist somewhere
    // in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionListActivity_ViewBinding(final QuestionListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'back'");
    view2131230940 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches the
    // activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tiwen, "method 'tiWen'");
    view2131231477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiWen(p0);
      }
    });
    // Both tv_tiwen and tv_tiwen_pic route to the same tiWen handler, which receives whichever
    // view was tapped.
    view = Utils.findRequiredView(source, R.id.tv_tiwen_pic, "method 'tiWen'");
    view2131231478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiWen(p0);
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
  public void unbind() {
    QuestionListActivity target = this.target;
    // Clearing target first makes any second unbind call fail here rather than touch views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.et_search = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it alive.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131231477.setOnClickListener(null);
    view2131231477 = null;
    view2131231478.setOnClickListener(null);
    view2131231478 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;

    super.unbind();
  }
}
