/*
 * Wires up the login screen. The user name and password inputs go into the activity's fields, and
 * six clickable views (close, the two agreement links, login, register and forgot password) each
 * call the matching activity method with the clicked view. Every lookup is required, so a layout
 * missing any of these ids makes the constructor throw. unbind must be called once; it detaches
 * all six listeners and nulls the fields.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

/**
 * Binds the login fields and the click handlers of the login screen onto LoginActivity.
 */
public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind throws if it is already null.
   */
  private LoginActivity target;

  /**
   * Each of these view fields keeps a clicked view so that unbind can remove its listener.
   */
  private View viewCloseIv;

  private View viewUserXieyiTv;

  private View viewZhengceTv;

  private View viewLoginBtn;

  private View viewRegistBtn;

  private View viewForgotPasswordTv;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, which covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup; the per-view fields keep the references.
    View view;
    target.et_userName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'et_userName'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.closeIv, "method 'close'");
    viewCloseIv = view;
    // Debouncing stops a fast double tap from running close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userXieyiTv, "method 'userXieyi'");
    viewUserXieyiTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userXieyi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhengceTv, "method 'zhengce'");
    viewZhengceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhengce(p0);
      }
    });
    // The debounced listener keeps a double tap on login from firing two login calls.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'login'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registBtn, "method 'regist'");
    viewRegistBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regist(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordTv, "method 'forgotPassword'");
    viewForgotPasswordTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the field, so the activity's views can still be
    // cleared below.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_userName = null;
    target.et_password = null;

    // Removing the listeners releases the anonymous classes, and each of them holds the activity.
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
    viewUserXieyiTv.setOnClickListener(null);
    viewUserXieyiTv = null;
    viewZhengceTv.setOnClickListener(null);
    viewZhengceTv = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewRegistBtn.setOnClickListener(null);
    viewRegistBtn = null;
    viewForgotPasswordTv.setOnClickListener(null);
    viewForgotPasswordTv = null;

    // The base binding's cleanup runs after this class has cleared its own fields.
    super.unbind();
  }
}
