/*
 * Connects CesiandShebeiFabuActivity's annotated fields and click handlers to the views under a
 * given root, and undoes that on unbind. The constructor looks up each required view by id, casts
 * it to the field's type, and attaches debouncing click listeners that call selectTime,
 * getRenzheng, getCategory, getJigou and publishBtn. Each clicked view is kept in a field so
 * unbind can detach its listener. unbind nulls every field and listener before delegating to
 * BaseActivity_ViewBinding, and it can run only once.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class CesiandShebeiFabuActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind; a null value marks the binding as released.
   */
  private CesiandShebeiFabuActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131231243;

  private View view2131231235;

  private View view2131231202;

  private View view2131231217;

  private View view2131231466;

  @UiThread
  public CesiandShebeiFabuActivity_ViewBinding(CesiandShebeiFabuActivity target) {
    // Uses the window's decor view as the root, so lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CesiandShebeiFabuActivity_ViewBinding(final CesiandShebeiFabuActivity target, View source) {
    // The base binding runs first and binds its own views before this class binds the subclass
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. A layout
    // change therefore fails at bind time rather than as a null field later.
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_zhiwei = Utils.findRequiredViewAsType(source, R.id.tv_zhiwei, "field 'tv_zhiwei'", TextView.class);
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tv_title_tip'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_mail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tv_mail'", TextView.class);
    target.tv_zhizi = Utils.findRequiredViewAsType(source, R.id.tv_zhizi, "field 'tv_zhizi'", TextView.class);
    target.tv_cateGory = Utils.findRequiredViewAsType(source, R.id.tv_cateGory, "field 'tv_cateGory'", TextView.class);
    target.tv_jigou = Utils.findRequiredViewAsType(source, R.id.tv_jigou, "field 'tv_jigou'", TextView.class);
    target.ll_renzheng = Utils.findRequiredViewAsType(source, R.id.ll_renzheng, "field 'll_renzheng'", LinearLayout.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_time = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'et_time'", EditText.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.et_content1 = Utils.findRequiredViewAsType(source, R.id.et_content1, "field 'et_content1'", EditText.class);
    target.et_content2 = Utils.findRequiredViewAsType(source, R.id.et_content2, "field 'et_content2'", EditText.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.rl_anli = Utils.findRequiredViewAsType(source, R.id.rl_anli, "field 'rl_anli'", RelativeLayout.class);
    // rl_time is both a field and a click source, so one lookup serves both. The description
    // string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'selectTime'");
    target.rl_time = Utils.castView(view, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    view2131231243 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    target.rl_zhouqi = Utils.findRequiredViewAsType(source, R.id.rl_zhouqi, "field 'rl_zhouqi'", RelativeLayout.class);
    target.iv_anli = Utils.findRequiredViewAsType(source, R.id.iv_anli, "field 'iv_anli'", ImageView.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    target.rl_img_tip = Utils.findRequiredViewAsType(source, R.id.rl_img_tip, "field 'rl_img_tip'", RelativeLayout.class);
    target.et_danwei = Utils.findRequiredViewAsType(source, R.id.et_danwei, "field 'et_danwei'", EditText.class);
    target.iv_danwei = Utils.findRequiredViewAsType(source, R.id.iv_danwei, "field 'iv_danwei'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // These views are only click sources; no activity field refers to them.
    view = Utils.findRequiredView(source, R.id.rl_renzheng, "method 'getRenzheng'");
    view2131231235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRenzheng(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_category, "method 'getCategory'");
    view2131231202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCategory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jigou, "method 'getJigou'");
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getJigou(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'publishBtn'");
    view2131231466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CesiandShebeiFabuActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_userName = null;
    target.tv_zhiwei = null;
    target.tv_danwei = null;
    target.tv_title = null;
    target.tv_title_tip = null;
    target.tv_phone = null;
    target.tv_mail = null;
    target.tv_zhizi = null;
    target.tv_cateGory = null;
    target.tv_jigou = null;
    target.ll_renzheng = null;
    target.et_title = null;
    target.et_price = null;
    target.et_time = null;
    target.tv_time = null;
    target.et_address = null;
    target.et_remark = null;
    target.et_content1 = null;
    target.et_content2 = null;
    target.iv_pic = null;
    target.rl_anli = null;
    target.rl_time = null;
    target.rl_zhouqi = null;
    target.iv_anli = null;
    target.rl_img = null;
    target.rl_img_tip = null;
    target.et_danwei = null;
    target.iv_danwei = null;
    target.iv_bg = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference target.
    view2131231243.setOnClickListener(null);
    view2131231243 = null;
    view2131231235.setOnClickListener(null);
    view2131231235 = null;
    view2131231202.setOnClickListener(null);
    view2131231202 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131231466.setOnClickListener(null);
    view2131231466 = null;

    // The base class unbinds last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
