/*
 * Binds TestDemandResultActivity's views. It looks up result_state_tv, stores it in the activity's
 * resultStateTv field and wires its click to startDemandDetailActivity through a debouncing
 * listener. The one-argument constructor binds against the window's decor view. unbind undoes
 * these steps and can be called only once.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class TestDemandResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestDemandResultActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131231189;

  @UiThread
  public TestDemandResultActivity_ViewBinding(TestDemandResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestDemandResultActivity_ViewBinding(final TestDemandResultActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is not in source, so a layout
    // without result_state_tv fails at bind time.
    view = Utils.findRequiredView(source, R.id.result_state_tv, "field 'resultStateTv' and method 'startDemandDetailActivity'");
    target.resultStateTv = Utils.castView(view, R.id.result_state_tv, "field 'resultStateTv'", TextView.class);
    view2131231189 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // double tap opens the demand list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDemandDetailActivity();
      }
    });
  }

  @Override
  public void unbind() {
    TestDemandResultActivity target = this.target;
    // Because target is cleared right after this check, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultStateTv = null;

    view2131231189.setOnClickListener(null);
    view2131231189 = null;

    // The superclass bindings are released last, after this class's own.
    super.unbind();
  }
}
