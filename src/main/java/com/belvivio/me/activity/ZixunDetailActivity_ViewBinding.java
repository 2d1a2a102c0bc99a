/*
 * Connects ZixunDetailActivity's annotated view fields and its two click handlers to views found
 * under a root view, and undoes all of it in unbind. Each required lookup throws with a message
 * that names the field or method when the view is missing or of the wrong type. The two clickable
 * views are kept in fields so that unbind can remove their listeners. unbind may run only once per
 * binding.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class ZixunDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
      private ZixunDetailActivity target;

      private View view2131230954;
      private View view2131231394;

      @UiThread
      public ZixunDetailActivity_ViewBinding(ZixunDetailActivity target) {
            // The one-argument form uses the activity window's decor view as the root, so every
            // view in the window is searched.
            this(target, target.getWindow().getDecorView());
      }

      @UiThread
      public ZixunDetailActivity_ViewBinding(final ZixunDetailActivity target, View source) {
            super(target, source);

            this.target = target;

            View view;
            target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
            target.webView = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'webView'", WebView.class);
            target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
            target.iv_emoj = Utils.findRequiredViewAsType(source, R.id.iv_emoj, "field 'iv_emoj'", ImageView.class);
            target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
            view = Utils.findRequiredView(source, R.id.iv_file, "field 'iv_file' and method 'toDownloadFile'");
            target.iv_file = Utils.castView(view, R.id.iv_file, "field 'iv_file'", ImageView.class);
            view2131230954 = view;
            // DebouncingOnClickListener drops a click that arrives right after another one, so a
            // quick double tap does not fire the handler twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View p0) {
                        target.toDownloadFile(p0);
                  }
            });
            // tv_commit has only a handler and no field. Its view is kept in view2131231394 solely
            // so unbind can detach it.
            view = Utils.findRequiredView(source, R.id.tv_commit, "method 'submitComment'");
            view2131231394 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View p0) {
                        target.submitComment(p0);
                  }
            });
      }

      @Override
      public void unbind() {
            ZixunDetailActivity target = this.target;
            // A second unbind call throws here. target is cleared before the fields, which marks
            // the bindings as gone.
            if (target == null) {
                  throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            target.progress = null;
            target.webView = null;
            target.et_comment = null;
            target.iv_emoj = null;
            target.ll_content = null;
            target.iv_file = null;

            view2131230954.setOnClickListener(null);
            view2131230954 = null;
            view2131231394.setOnClickListener(null);
            view2131231394 = null;

            // The base class unbinds last, after this class has cleared its own fields and
            // listeners.
            super.unbind();
      }
}
