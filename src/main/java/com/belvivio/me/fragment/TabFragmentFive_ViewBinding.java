/*
 * Fills eight view fields of the fragment from source in the constructor and sets each back to
 * null in unbind, which may run only once. The two field lists have to match, or a view stays
 * referenced after unbind. No listeners are attached here, so unbind has none to remove.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the profile header, the badges and the refresh layout into TabFragmentFive; its rows get
 * their click listeners in the fragment itself.
 */
public class TabFragmentFive_ViewBinding implements Unbinder {
  private TabFragmentFive target;

  @UiThread
  public TabFragmentFive_ViewBinding(TabFragmentFive target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the given
    // class, so the layout must contain all eight ids.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_message_tip = Utils.findRequiredViewAsType(source, R.id.tv_message_tip, "field 'tv_message_tip'", TextView.class);
    target.tv_question_tip = Utils.findRequiredViewAsType(source, R.id.tv_question_tip, "field 'tv_question_tip'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    // SmartRefreshLayout comes from an external library and is cast like the platform views.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragmentFive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.iv_head = null;
    target.tv_userName = null;
    target.tv_phone = null;
    target.tv_version = null;
    target.tv_message_tip = null;
    target.tv_question_tip = null;
    target.tv_logout = null;
    target.smartRefreshLayout = null;
  }
}
