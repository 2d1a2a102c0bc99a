/*
 * Connects MyDemandFragmentActivity's five annotated fields to a layout's views and routes clicks
 * on four of them to the activity's single onClick, which tells them apart by view id. Each of
 * those four views is both a field and a click target. It is looked up once, cast to the field's
 * type, kept for unbind and given a debounced listener. unbind clears the fields and listeners and
 * may be called only once.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class MyDemandFragmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyDemandFragmentActivity target;

  private View view2131231364;

  private View view2131230816;

  private View view2131230815;

  private View view2131231365;

  @UiThread
  public MyDemandFragmentActivity_ViewBinding(MyDemandFragmentActivity target) {
    // With no root given, the lookup searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDemandFragmentActivity_ViewBinding(final MyDemandFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.demandFragmentViewPager = Utils.findRequiredViewAsType(source, R.id.demand_fragment_vp, "field 'demandFragmentViewPager'", ViewPager.class);
    // One lookup serves both the field and the click handler; the description names both, so an
    // error for a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.titlebar_back_iv, "field 'titlebarBackIv' and method 'onClick'");
    // castView throws if the found view is not an ImageView, instead of leaving a wrongly typed
    // field.
    target.titlebarBackIv = Utils.castView(view, R.id.titlebar_back_iv, "field 'titlebarBackIv'", ImageView.class);
    view2131231364 = view;
    // All four listeners pass the clicked view to the same onClick, whose switch on the id decides
    // the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.demand_myorder_tv, "field 'demandOrderTv' and method 'onClick'");
    target.demandOrderTv = Utils.castView(view, R.id.demand_myorder_tv, "field 'demandOrderTv'", TextView.class);
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.demand_mydemand_tv, "field 'demandMyDemandTv' and method 'onClick'");
    target.demandMyDemandTv = Utils.castView(view, R.id.demand_mydemand_tv, "field 'demandMyDemandTv'", TextView.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_right_tv, "field 'titlebarRightTv' and method 'onClick'");
    target.titlebarRightTv = Utils.castView(view, R.id.titlebar_right_tv, "field 'titlebarRightTv'", TextView.class);
    view2131231365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyDemandFragmentActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.demandFragmentViewPager = null;
    target.titlebarBackIv = null;
    target.demandOrderTv = null;
    target.demandMyDemandTv = null;
    target.titlebarRightTv = null;

    // Removing each listener drops the reference from the view back to the activity before the
    // stored view is released.
    view2131231364.setOnClickListener(null);
    view2131231364 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131231365.setOnClickListener(null);
    view2131231365 = null;

    // The base class's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
