package com.belvivio.me.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of BaseActivity: its title bar is looked up in BaseActivity itself, so nothing is bound
 * here. ButterKnife falls back to it for every activity without a binding of its own, and the
 * activity bindings extend it.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, so each binding is cleared only once. Subclasses must call
    // super.unbind() because of CallSuper.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
