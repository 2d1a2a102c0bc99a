/*
 * Connects TestXuqiuActivity's annotated fields and click handlers to views in a given root. It
 * also undoes all of that in unbind. The constructor looks up each required view by id with Utils,
 * which fails when the id is absent from the layout. It then attaches DebouncingOnClickListener
 * instances that forward to the activity's handler methods. unbind nulls the fields, detaches
 * every listener and then delegates to the base binding; a second call throws.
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

public class TestXuqiuActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private TestXuqiuActivity target;

    /**
     * Each of these keeps a clicked view so that unbind can remove its listener later.
     */
    private View view2131230979;
    private View view2131231418;
    private View view2131231115;
    private View view2131230940;
    private View view2131231202;
    private View view2131231235;

    @UiThread
    public TestXuqiuActivity_ViewBinding(TestXuqiuActivity activity) {
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's view tree.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public TestXuqiuActivity_ViewBinding(final TestXuqiuActivity target, View source) {
        // The base binding is set up first, before this class binds its own fields.
        super(target, source);

        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
        target.tv_cateGory = Utils.findRequiredViewAsType(source, R.id.tv_cateGory, "field 'tv_cateGory'", TextView.class);
        target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
        target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
        target.arrow_category = Utils.findRequiredViewAsType(source, R.id.arrow_category, "field 'arrow_category'", TextView.class);
        target.arrow_renzheng = Utils.findRequiredViewAsType(source, R.id.arrow_renzheng, "field 'arrow_renzheng'", TextView.class);
        target.arrow_range = Utils.findRequiredViewAsType(source, R.id.arrow_range, "field 'arrow_range'", TextView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");

        // From here on, each required view gets a debouncing listener that forwards to one handler
        // method.
        view2131230979 = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
        view2131230979.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search(p0);
            }
        });
        // tv_join and publish_device_tv both route to fabuXuqiu, so either tap opens the publish
        // flow after the login check.
        view2131231418 = Utils.findRequiredView(source, R.id.tv_join, "method 'fabuXuqiu'");
        view2131231418.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fabuXuqiu(p0);
            }
        });
        view2131231115 = Utils.findRequiredView(source, R.id.publish_device_tv, "method 'fabuXuqiu'");
        view2131231115.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fabuXuqiu(p0);
            }
        });
        view2131230940 = Utils.findRequiredView(source, R.id.iv_arrow, "method 'back'");
        view2131230940.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
        // The two header containers open their popups; the handlers do nothing until the label
        // requests have built them.
        view2131231202 = Utils.findRequiredView(source, R.id.rl_category, "method 'showCategory'");
        view2131231202.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCategory(p0);
            }
        });
        view2131231235 = Utils.findRequiredView(source, R.id.rl_renzheng, "method 'showRenzheng'");
        view2131231235.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRenzheng(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TestXuqiuActivity target = this.target;
        // Clearing target before the rest of the teardown makes any later unbind call fail at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.tv_cateGory = null;
        target.tv_renzheng = null;
        target.tv_range = null;
        target.arrow_category = null;
        target.arrow_renzheng = null;
        target.arrow_range = null;
        target.et_search = null;
        target.mask = null;

        // Listeners are removed so the views no longer hold callbacks that reach the activity.
        view2131230979.setOnClickListener(null);
        view2131230979 = null;
        view2131231418.setOnClickListener(null);
        view2131231418 = null;
        view2131231115.setOnClickListener(null);
        view2131231115 = null;
        view2131230940.setOnClickListener(null);
        view2131230940 = null;
        view2131231202.setOnClickListener(null);
        view2131231202 = null;
        view2131231235.setOnClickListener(null);
        view2131231235 = null;

        // The base binding is released last, after this class's own bindings have been cleared.
        super.unbind();
    }

}
