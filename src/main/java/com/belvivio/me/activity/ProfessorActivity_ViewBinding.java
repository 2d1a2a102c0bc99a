/*
 * Binds ProfessorActivity's annotated fields and click handlers to views found under a root view,
 * and removes those bindings again on unbind. Each click handler is a debouncing listener that
 * forwards to the matching method on target, and the views tv_join and publish_professor_tv both
 * forward to faBuZhuanjia. Each clickable view is kept in a field so unbind can detach its
 * listener. unbind nulls the target's fields, clears the listeners, then lets the base class clear
 * its own; calling it a second time throws.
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

public class ProfessorActivity_ViewBinding extends BaseActivity_ViewBinding {
	private ProfessorActivity target;

	private View view2131230940;

	private View view2131231418;

	private View view2131231123;

	private View view2131230979;

	private View view2131231220;

	private View view2131231252;

	@UiThread
	public ProfessorActivity_ViewBinding(ProfessorActivity target) {
		// With no root given, the activity's window decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ProfessorActivity_ViewBinding(final ProfessorActivity target, View source) {
		// The base class binds its own views before this class sets up its own.
		super(target, source);

		this.target = target;

		View view;
		// The quoted text names the field in the error raised when the view is missing or has the
		// wrong type.
		target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
		target.tv_cateGory = Utils.findRequiredViewAsType(source, R.id.tv_cateGory, "field 'tv_cateGory'", TextView.class);
		target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
		target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
		target.arrow_category = Utils.findRequiredViewAsType(source, R.id.arrow_category, "field 'arrow_category'", TextView.class);
		target.arrow_renzheng = Utils.findRequiredViewAsType(source, R.id.arrow_renzheng, "field 'arrow_renzheng'", TextView.class);
		target.arrow_range = Utils.findRequiredViewAsType(source, R.id.arrow_range, "field 'arrow_range'", TextView.class);
		target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
		target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
		view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'back'");
		// The view is kept so unbind can remove its listener later.
		view2131230940 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_join, "method 'faBuZhuanjia'");
		view2131231418 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.faBuZhuanjia(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.publish_professor_tv, "method 'faBuZhuanjia'");
		view2131231123 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.faBuZhuanjia(p0);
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
		view = Utils.findRequiredView(source, R.id.rl_lingyu, "method 'showLingyu'");
		view2131231220 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showLingyu(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_zhiwei, "method 'showZhiwei'");
		view2131231252 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showZhiwei(p0);
			}
		});
	}

	@Override
	public void unbind() {
		ProfessorActivity target = this.target;
		// The target is cleared first, so a second unbind fails here instead of touching views
		// that are already released.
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

		// Removing each listener drops the view's reference to the activity held by the forwarding
		// listener.
		view2131230940.setOnClickListener(null);
		view2131230940 = null;
		view2131231418.setOnClickListener(null);
		view2131231418 = null;
		view2131231123.setOnClickListener(null);
		view2131231123 = null;
		view2131230979.setOnClickListener(null);
		view2131230979 = null;
		view2131231220.setOnClickListener(null);
		view2131231220 = null;
		view2131231252.setOnClickListener(null);
		view2131231252 = null;

		super.unbind();
	}
}
