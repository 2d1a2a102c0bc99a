/*
 * Binds the views of the register/reset-password screen into the activity's fields and routes
 * clicks on the code text, the next text and the code image to the activity's handlers. The
 * constructor looks up each view by id, casts it, and stores it on the target. It also keeps the
 * three clickable views in its own fields so that unbind can detach their listeners. unbind may
 * run only once: it nulls all nine bound fields, removes the three listeners, then lets the base
 * binding release its own views.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class RegistorResetpasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null here marks the binding as already cleared.
   */
  private RegistorResetpasswordActivity target;

  /**
   * The three View fields keep the clickable views so unbind can remove their click listeners.
   */
  private View view2131231392;

  private View view2131231439;

  private View view2131230948;

  @UiThread
  public RegistorResetpasswordActivity_ViewBinding(RegistorResetpasswordActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistorResetpasswordActivity_ViewBinding(final RegistorResetpasswordActivity target,
      View source) {
    // Passes the same root to the base binding before this class does its own lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'getCode'");
    target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    view2131231392 = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the previous one is
    // handled, so a fast double tap does not call getCode twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'next'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view2131231439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'iv_code' and method 'refreshImgCode'");
    target.iv_code = Utils.castView(view, R.id.iv_code, "field 'iv_code'", ImageView.class);
    view2131230948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshImgCode(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // step and throws if the view is missing or of another type.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_imgCode = Utils.findRequiredViewAsType(source, R.id.et_imgCode, "field 'et_imgCode'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", EditText.class);
    target.rl_logo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rl_logo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegistorResetpasswordActivity target = this.target;
    // A second unbind fails fast instead of touching fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_code = null;
    target.tv_next = null;
    target.iv_code = null;
    target.et_phone = null;
    target.et_imgCode = null;
    target.et_code = null;
    target.et_password = null;
    target.et_password2 = null;
    target.rl_logo = null;

    // Listeners are removed so the views stop calling back into the finished activity.
    view2131231392.setOnClickListener(null);
    view2131231392 = null;
    view2131231439.setOnClickListener(null);
    view2131231439 = null;
    view2131230948.setOnClickListener(null);
    view2131230948 = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
