/*
 * Connects ProjectActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required view under the given root view. It
 * stores the widgets on the activity and attaches click listeners that call the matching handler.
 * unbind clears those fields, removes the listeners and then releases the base binding. The join
 * and publish-demand views both call faBu.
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

public class ProjectActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Set to null by unbind. A null value means the bindings are already cleared, and a second
     * unbind then throws.
     */
    private ProjectActivity target;

    /**
     * These view references are kept only so unbind can remove their listeners.
     */
    private View backView;
    private View searchView;

    private View joinView;
    private View publishDemandView;
    private View categoryView;
    private View renzhengView;

    @UiThread
    public ProjectActivity_ViewBinding(ProjectActivity target) {
        // Binds beneath the window's decor view, so the content layout must already be set;
        // otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectActivity_ViewBinding(final ProjectActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup fails with an error naming the field if the view is missing or is of another
        // type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
        target.tv_cateGory = Utils.findRequiredViewAsType(source, R.id.tv_cateGory, "field 'tv_cateGory'", TextView.class);
        target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
        target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
        target.arrow_category = Utils.findRequiredViewAsType(source, R.id.arrow_category, "field 'arrow_category'", TextView.class);
        target.arrow_renzheng = Utils.findRequiredViewAsType(source, R.id.arrow_renzheng, "field 'arrow_renzheng'", TextView.class);
        target.arrow_range = Utils.findRequiredViewAsType(source, R.id.arrow_range, "field 'arrow_range'", TextView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");

        backView = Utils.findRequiredView(source, R.id.iv_arrow, "method 'back'");
        // The debouncing listener ignores rapid repeat taps, so a quick double tap does not call
        // the handler twice in a row.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });

        searchView = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search(p0);
            }
        });

        // tv_join and publish_demand_tv both call faBu, each through its own listener so that
        // unbind can detach each one.
        joinView = Utils.findRequiredView(source, R.id.tv_join, "method 'faBu'");
        joinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.faBu(p0);
            }
        });

        publishDemandView = Utils.findRequiredView(source, R.id.publish_demand_tv, "method 'faBu'");
        publishDemandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.faBu(p0);
            }
        });

        categoryView = Utils.findRequiredView(source, R.id.rl_category, "method 'showCategory'");
        categoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCategory(p0);
            }
        });

        renzhengView = Utils.findRequiredView(source, R.id.rl_renzheng, "method 'showRenzheng'");
        renzhengView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRenzheng(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProjectActivity target = this.target;
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are set to null so the activity holds no view references after unbind.
        target.mListView = null;
        target.tv_cateGory = null;
        target.tv_renzheng = null;
        target.tv_range = null;
        target.arrow_category = null;
        target.arrow_renzheng = null;
        target.arrow_range = null;
        target.et_search = null;
        target.mask = null;

        // Listeners are removed before the view references are dropped, so these views no longer
        // call back into the activity.
        backView.setOnClickListener(null);
        backView = null;

        searchView.setOnClickListener(null);
        searchView = null;

        joinView.setOnClickListener(null);
        joinView = null;

        publishDemandView.setOnClickListener(null);
        publishDemandView = null;

        categoryView.setOnClickListener(null);
        categoryView = null;

        renzhengView.setOnClickListener(null);
        renzhengView = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }

}
