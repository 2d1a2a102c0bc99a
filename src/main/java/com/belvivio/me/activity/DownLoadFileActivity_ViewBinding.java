/*
 * Binds ll_files on DownLoadFileActivity to the required view R.id.ll_files, using the window's
 * decor view when no source is given. On unbind it clears that field before the base binding
 * clears its own.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class DownLoadFileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DownLoadFileActivity target;

  @UiThread
  public DownLoadFileActivity_ViewBinding(DownLoadFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadFileActivity_ViewBinding(DownLoadFileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ll_files = Utils.findRequiredViewAsType(source, R.id.ll_files, "field 'll_files'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownLoadFileActivity target = this.target;
    // Unbinding a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_files = null;

    super.unbind();
  }
}
