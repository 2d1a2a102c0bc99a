package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.RoundImageView;

/**
 * Binds the fragment's view fields and click handlers to its layout; unbind undoes both.
 */
public class TabFragmentFour_ViewBinding<T extends TabFragmentFour> implements Unbinder {
  protected T target;

  /**
   * A view is kept only when a listener is attached to it, so that unbind can detach the listener.
   */
  private View view2131493114;

  private View view2131493030;

  private View view2131493116;

  private View view2131493118;

  private View view2131493121;

  private View view2131493123;

  private View view2131493126;

  private View view2131493129;

  private View view2131493134;

  private View view2131493137;

  private View view2131493139;

  private View view2131493142;

  private View view2131493145;

  private View view2131493148;

  @UiThread
  public TabFragmentFour_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the view. The text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'login'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", RoundImageView.class);
    view2131493030 = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a handler such as login runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    // The user name reuses login, the same handler as the avatar.
    view = Utils.findRequiredView(source, R.id.tv_userName, "field 'tv_userName' and method 'login'");
    target.tv_userName = Utils.castView(view, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    view2131493114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    // These views have no click handler, so they are only looked up and cast.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_message_tip = Utils.findRequiredViewAsType(source, R.id.tv_message_tip, "field 'tv_message_tip'", TextView.class);
    target.tv_question_tip = Utils.findRequiredViewAsType(source, R.id.tv_question_tip, "field 'tv_question_tip'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'toMessage'");
    view2131493116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jigou, "method 'mineJigou'");
    view2131493118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineJigou(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shebei, "method 'mineDevice'");
    view2131493121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineDevice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xuqiu, "method 'mineXuqiu'");
    view2131493123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineXuqiu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_professor, "method 'mineYuetan'");
    view2131493126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineYuetan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_question, "method 'mineQuestion'");
    view2131493129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineQuestion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aboutus, "method 'aboutUs'");
    view2131493134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'checkUpdate'");
    view2131493137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feekback, "method 'feedback'");
    view2131493139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kefu, "method 'kefu'");
    view2131493142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'yaoqing'");
    view2131493145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yaoqing(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loginout, "method 'loginout'");
    view2131493148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the fragment's view fields are null, so code that runs later cannot rely on
    // them.
    target.iv_head = null;
    target.tv_userName = null;
    target.tv_phone = null;
    target.tv_message_tip = null;
    target.tv_question_tip = null;
    target.tv_logout = null;
    target.tv_version = null;

    // Listeners are detached so that the views no longer hold references to the fragment.
    view2131493030.setOnClickListener(null);
    view2131493030 = null;
    view2131493114.setOnClickListener(null);
    view2131493114 = null;
    view2131493116.setOnClickListener(null);
    view2131493116 = null;
    view2131493118.setOnClickListener(null);
    view2131493118 = null;
    view2131493121.setOnClickListener(null);
    view2131493121 = null;
    view2131493123.setOnClickListener(null);
    view2131493123 = null;
    view2131493126.setOnClickListener(null);
    view2131493126 = null;
    view2131493129.setOnClickListener(null);
    view2131493129 = null;
    view2131493134.setOnClickListener(null);
    view2131493134 = null;
    view2131493137.setOnClickListener(null);
    view2131493137 = null;
    view2131493139.setOnClickListener(null);
    view2131493139 = null;
    view2131493142.setOnClickListener(null);
    view2131493142 = null;
    view2131493145.setOnClickListener(null);
    view2131493145 = null;
    view2131493148.setOnClickListener(null);
    view2131493148 = null;

    // Cleared last, which marks the bindings as released for the check above.
    this.target = null;
  }
}
