/*
 * Binds seven views of a RegistNextorProfileActivity into its fields and routes clicks on
 * rl_endButton to its subimt method, using Butter Knife's helpers. The constructor looks up each
 * view by id and checks its type. unbind nulls those fields, removes the single click listener and
 * then calls the parent unbind, and it may run only once per instance.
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
import com.belvivio.me.views.RoundImageView;

public class RegistNextorProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegistNextorProfileActivity target;

  private View view2131231206;

  @UiThread
  public RegistNextorProfileActivity_ViewBinding(RegistNextorProfileActivity target) {
    // Searches the window's decor view, so the ids must be found in the activity's own content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistNextorProfileActivity_ViewBinding(final RegistNextorProfileActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or the view has a different class, so a
    // layout mismatch shows up at bind time rather than later as a null field.
    target.tv_endButton = Utils.findRequiredViewAsType(source, R.id.tv_endButton, "field 'tv_endButton'", TextView.class);
    target.et_userName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'et_userName'", EditText.class);
    target.et_zhiwei = Utils.findRequiredViewAsType(source, R.id.et_zhiwei, "field 'et_zhiwei'", EditText.class);
    target.et_danwei = Utils.findRequiredViewAsType(source, R.id.et_danwei, "field 'et_danwei'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundImageView.class);
    // The whole rl_endButton container is the click target, not tv_endButton inside it.
    view = Utils.findRequiredView(source, R.id.rl_endButton, "method 'subimt'");
    view2131231206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subimt(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistNextorProfileActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of acting on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_endButton = null;
    target.et_userName = null;
    target.et_zhiwei = null;
    target.et_danwei = null;
    target.et_phone = null;
    target.et_mail = null;
    target.iv_head = null;

    // Detaching the listener releases its hold on the activity before the view reference is
    // dropped.
    view2131231206.setOnClickListener(null);
    view2131231206 = null;

    super.unbind();
  }
}
