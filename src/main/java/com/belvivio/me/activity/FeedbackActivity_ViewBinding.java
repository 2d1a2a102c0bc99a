/*
 * Looks up the feedback screen's five sender text views and its content box in the given view
 * tree, stores them in the activity's fields, and routes clicks on the submit view to the
 * activity's commit method. The lookups must run after the layout is set, because each one throws
 * when its id is absent. unbind reverses the work and may run only once.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

/**
 * Binds the sender fields, the content box and the submit handler onto FeedbackActivity.
 */
public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private FeedbackActivity target;

  private View viewTvSubmit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_zhiwei = Utils.findRequiredViewAsType(source, R.id.tv_zhiwei, "field 'tv_zhiwei'", TextView.class);
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_mail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tv_mail'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // The submit view is kept in a field so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'commit'");
    viewTvSubmit = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap calls commit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_userName = null;
    target.tv_zhiwei = null;
    target.tv_danwei = null;
    target.tv_phone = null;
    target.tv_mail = null;
    target.et_content = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;

    // The base binding clears its own fields last, after this class has cleared its own.
    super.unbind();
  }
}
