/*
 * Connects PublishProjectActivity's annotated fields and click handler to views found in a given
 * root, and releases them again. The constructor looks up each required view by id and casts it to
 * the field's type. It gives the three clickable views debouncing listeners that forward to
 * target.onClick, and keeps those views so unbind can detach them. unbind nulls every field and
 * listener in turn, then lets the base class release its own bindings; a second call throws.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class PublishProjectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishProjectActivity target;

  /**
   * These three fields keep the clickable views only so that unbind can remove their listeners.
   */
  private View view2131231131;

  private View view2131231135;

  private View view2131231110;

  @UiThread
  public PublishProjectActivity_ViewBinding(PublishProjectActivity target) {
    // With no root given, the lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishProjectActivity_ViewBinding(final PublishProjectActivity target, View source) {
    // The base class binds its own fields before this class binds the activity's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or is of the wrong type; the quoted text
    // names the field in that error.
    target.publishTestDevice = Utils.findRequiredViewAsType(source, R.id.publish_test_device, "field 'publishTestDevice'", TextView.class);
    target.publishTestDeviceEt = Utils.findRequiredViewAsType(source, R.id.publish_test_device_et, "field 'publishTestDeviceEt'", EditText.class);
    target.publishCertificateLl = Utils.findRequiredViewAsType(source, R.id.publish_certificate_ll, "field 'publishCertificateLl'", LinearLayout.class);
    target.publishTestCategoryTv = Utils.findRequiredViewAsType(source, R.id.publish_test_category_tv, "field 'publishTestCategoryTv'", TextView.class);
    target.publishTestAddress = Utils.findRequiredViewAsType(source, R.id.publish_test_address, "field 'publishTestAddress'", TextView.class);
    target.publishTestAddressEt = Utils.findRequiredViewAsType(source, R.id.publish_test_address_et, "field 'publishTestAddressEt'", EditText.class);
    target.publishTestPeriod = Utils.findRequiredViewAsType(source, R.id.publish_test_period, "field 'publishTestPeriod'", TextView.class);
    target.publishTestPeriodEt = Utils.findRequiredViewAsType(source, R.id.publish_test_period_et, "field 'publishTestPeriodEt'", EditText.class);
    target.publishOtherDemandEt = Utils.findRequiredViewAsType(source, R.id.publish_other_demand_et, "field 'publishOtherDemandEt'", EditText.class);
    target.publishRemarkEt = Utils.findRequiredViewAsType(source, R.id.publish_remark_et, "field 'publishRemarkEt'", EditText.class);
    target.publishExampleEt = Utils.findRequiredViewAsType(source, R.id.publish_project_example_et, "field 'publishExampleEt'", EditText.class);
    target.publishPriceEt = Utils.findRequiredViewAsType(source, R.id.publish_price_et, "field 'publishPriceEt'", EditText.class);
    target.publishDeviceIv = Utils.findRequiredViewAsType(source, R.id.publish_device_iv, "field 'publishDeviceIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.publish_test_certificate_ll, "method 'onClick'");
    view2131231135 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_test_categorty_ll, "method 'onClick'");
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_commit_tv, "method 'onClick'");
    view2131231110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishProjectActivity target = this.target;
    // Once target has been cleared, any later call fails here, so unbind can only succeed once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publishTestDevice = null;
    target.publishTestDeviceEt = null;
    target.publishCertificateLl = null;
    target.publishTestCategoryTv = null;
    target.publishTestAddress = null;
    target.publishTestAddressEt = null;
    target.publishTestPeriod = null;
    target.publishTestPeriodEt = null;
    target.publishOtherDemandEt = null;
    target.publishRemarkEt = null;
    target.publishExampleEt = null;
    target.publishPriceEt = null;
    target.publishDeviceIv = null;

    // Listeners are detached so these views no longer hold the activity through the anonymous
    // classes.
    view2131231135.setOnClickListener(null);
    view2131231135 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131231110.setOnClickListener(null);
    view2131231110 = null;

    // The base class bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
