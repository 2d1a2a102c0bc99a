/*
 * Connects LeedActivity to its layout. It assigns the agreement row to protocalLl and forwards
 * debounced clicks on the two agreement links to userXieyi and zhengce. Both clicked views are
 * kept so unbind can detach their listeners, and unbind may run only once after construction.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class LeedActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind call is detected.
   */
  private LeedActivity target;

  private View view2131231526;

  private View view2131231561;

  @UiThread
  public LeedActivity_ViewBinding(LeedActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeedActivity_ViewBinding(final LeedActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the row is missing or is not a LinearLayout.
    target.protocalLl = Utils.findRequiredViewAsType(source, R.id.protocalLl, "field 'protocalLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.userXieyiTv, "method 'userXieyi'");
    view2131231526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userXieyi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhengceTv, "method 'zhengce'");
    view2131231561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhengce(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LeedActivity target = this.target;
    // Throws on a second call instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.protocalLl = null;

    // Detaching the listeners drops their references to the activity.
    view2131231526.setOnClickListener(null);
    view2131231526 = null;
    view2131231561.setOnClickListener(null);
    view2131231561 = null;

    super.unbind();
  }
}
