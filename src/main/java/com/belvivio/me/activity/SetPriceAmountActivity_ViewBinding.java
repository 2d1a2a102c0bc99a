/*
 * Binds the seven views of the price screen to the activity's fields and routes debounced clicks
 * on the commit view to the activity's no-argument onClick. Each field lookup throws if the id is
 * absent or the view has another type. unbind may run only once; it nulls the seven fields,
 * detaches the commit listener and then releases the base binding.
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

public class SetPriceAmountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetPriceAmountActivity target;

  /**
   * Holds the commit view only so unbind can detach its listener, since the activity has no field
   * for it.
   */
  private View view2131231088;

  @UiThread
  public SetPriceAmountActivity_ViewBinding(SetPriceAmountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPriceAmountActivity_ViewBinding(final SetPriceAmountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.priceDemandDescTv = Utils.findRequiredViewAsType(source, R.id.price_demand_desc_tv, "field 'priceDemandDescTv'", TextView.class);
    target.priceEndtimeTv = Utils.findRequiredViewAsType(source, R.id.price_endtime_tv, "field 'priceEndtimeTv'", TextView.class);
    target.priceAddressTv = Utils.findRequiredViewAsType(source, R.id.price_address_tv, "field 'priceAddressTv'", TextView.class);
    target.priceUsernameTv = Utils.findRequiredViewAsType(source, R.id.price_username_tv, "field 'priceUsernameTv'", TextView.class);
    target.priceCompanyTv = Utils.findRequiredViewAsType(source, R.id.price_company_tv, "field 'priceCompanyTv'", TextView.class);
    target.priceBudgetTv = Utils.findRequiredViewAsType(source, R.id.price_price_budget_tv, "field 'priceBudgetTv'", TextView.class);
    target.pricePriceEt = Utils.findRequiredViewAsType(source, R.id.price_price_et, "field 'pricePriceEt'", EditText.class);
    // The handler takes no arguments, so the clicked view p0 is not passed on.
    view = Utils.findRequiredView(source, R.id.price_commit_tv, "method 'onClick'");
    view2131231088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetPriceAmountActivity target = this.target;
    // Throws on a second unbind; the target reference serves as the flag that tells a bound
    // binding from a cleared one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceDemandDescTv = null;
    target.priceEndtimeTv = null;
    target.priceAddressTv = null;
    target.priceUsernameTv = null;
    target.priceCompanyTv = null;
    target.priceBudgetTv = null;
    target.pricePriceEt = null;

    view2131231088.setOnClickListener(null);
    view2131231088 = null;

    super.unbind();
  }
}
