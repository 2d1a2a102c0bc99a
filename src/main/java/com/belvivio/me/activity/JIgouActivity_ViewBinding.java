/*
 * Wires JIgouActivity's views and click handlers to a layout, and later removes them again. The
 * constructor looks up each required view in the source hierarchy and assigns nine of them to the
 * activity's fields. It also attaches debouncing click listeners to seven more views, which
 * forward to back, faBuJigou, search, showCategory, showRenzheng and showRange. Each clicked view
 * is kept in its own field so unbind can detach its listener. unbind may run only once, after the
 * constructor, and it clears the subclass bindings before the base binding clears its own.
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
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class JIgouActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound. It is set in the two-argument constructor and nulled in unbind, which
   * treats null as its already-unbound marker.
   */
  private JIgouActivity target;

  /**
   * Each of these view fields keeps one view that was given a click listener, so unbind can remove
   * that listener again.
   */
  private View view2131230940;

  private View view2131231418;

  private View view2131231118;

  private View view2131230979;

  private View view2131231202;

  private View view2131231235;

  private View view2131231234;

  /**
   * Binds against the window's decor view, so the activity's content must already be set when this
   * runs, or the required lookups throw.
   */
  @UiThread
  public JIgouActivity_ViewBinding(JIgouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JIgouActivity_ViewBinding(final JIgouActivity target, View source) {
    // The base binding runs first, so its fields are bound before this subclass's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    target.tv_cateGory = Utils.findRequiredViewAsType(source, R.id.tv_cateGory, "field 'tv_cateGory'", TextView.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
    target.arrow_category = Utils.findRequiredViewAsType(source, R.id.arrow_category, "field 'arrow_category'", TextView.class);
    target.arrow_renzheng = Utils.findRequiredViewAsType(source, R.id.arrow_renzheng, "field 'arrow_renzheng'", TextView.class);
    target.arrow_range = Utils.findRequiredViewAsType(source, R.id.arrow_range, "field 'arrow_range'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    // The single local view is reused for every click binding, so its value is copied to a field
    // before it is reassigned.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'back'");
    view2131230940 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // re-enabled on the main thread, so a rapid double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // tv_join and publish_organize_tv both route to faBuJigou, so either view starts the same
    // action.
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'faBuJigou'");
    view2131231418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faBuJigou(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_organize_tv, "method 'faBuJigou'");
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faBuJigou(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_category, "method 'showCategory'");
    view2131231202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_renzheng, "method 'showRenzheng'");
    view2131231235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRenzheng(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_range, "method 'showRange'");
    view2131231234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRange(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JIgouActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views of a torn-down layout.
    target.mListView = null;
    target.tv_cateGory = null;
    target.tv_renzheng = null;
    target.tv_range = null;
    target.arrow_category = null;
    target.arrow_renzheng = null;
    target.arrow_range = null;
    target.et_search = null;
    target.mask = null;

    // Listeners are removed because each anonymous listener holds the activity through target.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131231418.setOnClickListener(null);
    view2131231418 = null;
    view2131231118.setOnClickListener(null);
    view2131231118 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131231202.setOnClickListener(null);
    view2131231202 = null;
    view2131231235.setOnClickListener(null);
    view2131231235 = null;
    view2131231234.setOnClickListener(null);
    view2131231234 = null;

    // The base unbind runs last, after this subclass has cleared its own bindings.
    super.unbind();
  }
}
