/*
 * Binds TabFragmentOne's view fields to views found under a source view, and routes two clicks to
 * its methods. The constructor looks up five required views and stores them in the target's
 * fields. It then finds two more views and gives each a debounced click listener: one forwards to
 * toMessage, the other to toProjectList. Those two views are kept so that unbind can detach their
 * listeners and null every field it set. unbind works only once, because a second call throws.
 */
package com.belvivio.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class TabFragmentOne_ViewBinding implements Unbinder {
	private TabFragmentOne target;

	/**
	 * The view whose click calls toMessage, kept only so unbind can remove its listener.
	 */
	private View view2131230959;

	/**
	 * The view whose click calls toProjectList, kept for the same reason.
	 */
	private View view2131231535;

	@UiThread
	public TabFragmentOne_ViewBinding(final TabFragmentOne target, View source) {
		this.target = target;

		View view;
		// Each lookup is required, so a layout without that id fails here, with the quoted text
		// naming the missing field.
		target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
		target.tv_cateGory = Utils.findRequiredViewAsType(source, R.id.tv_cateGory, "field 'tv_cateGory'", TextView.class);
		target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView,
			"field 'mListView'", PullToRefreshAutoLoadListView.class);
		target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_message, "method 'toMessage'");
		view2131230959 = view;
		// ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not
		// call toMessage twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toMessage(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_toPrject, "method 'toProjectList'");
		view2131231535 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toProjectList(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TabFragmentOne target = this.target;
		// Clearing target before the fields are reset makes a second unbind throw at once rather
		// than run again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_search = null;
		target.tv_cateGory = null;
		target.tv_message = null;
		target.mListView = null;
		target.rl_toolbar = null;
		// Removing the listeners drops the anonymous classes' hold on the fragment.
		view2131230959.setOnClickListener(null);
		view2131230959 = null;
		view2131231535.setOnClickListener(null);
		view2131231535 = null;
	}
}
