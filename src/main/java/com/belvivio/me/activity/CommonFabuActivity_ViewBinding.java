/*
 * Binds CommonFabuActivity's layout views into its fields and sends taps on tv_submit to
 * publishBtn through a debouncing click listener. Views are looked up under the given source view,
 * which is the window's decor view when only the activity is passed. unbind reverses every
 * binding, and it can run only once.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class CommonFabuActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private CommonFabuActivity target;

  /**
   * Kept so that unbind can detach the click listener from the submit view.
   */
  private View view7f0802ea;

  @UiThread
  public CommonFabuActivity_ViewBinding(CommonFabuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonFabuActivity_ViewBinding(final CommonFabuActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ll_include = Utils.findRequiredViewAsType(source, R.id.ll_include, "field 'll_include'", LinearLayout.class);
    // One lookup serves both the field and the click method; if the view is missing, the call
    // throws with the quoted description.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'publishBtn'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view7f0802ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publishBtn(v);
      }
    });
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", EditText.class);
    target.tv_zhiwei = Utils.findRequiredViewAsType(source, R.id.tv_zhiwei, "field 'tv_zhiwei'", EditText.class);
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
    target.tv_mail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tv_mail'", EditText.class);
  }

  @Override
  public void unbind() {
    CommonFabuActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_include = null;
    target.tv_submit = null;
    target.tv_userName = null;
    target.tv_zhiwei = null;
    target.tv_danwei = null;
    target.tv_phone = null;
    target.tv_mail = null;

    // Removing the listener drops its reference to the activity.
    view7f0802ea.setOnClickListener(null);
    view7f0802ea = null;

    // The base class clears its own bindings after this one.
    super.unbind();
  }
}
