/*
 * Base fragment whose onCreateView builds the page from the subclass layout and returns it, and
 * which forwards network results for which it is the listener to the onRequestSuccessd and
 * onRequestFailed hooks.
 */
package com.belvivio.me.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belvivio.me.http.RequestListener;
import com.yolanda.nohttp.rest.Response;

/**
 * Fragment 基类。onCreateView 顺序：inflate -> ButterKnife.bind -> initView -> initData。
 */
public abstract class BaseFragment extends Fragment implements RequestListener {

	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context is the host activity, taken in onCreateView, so showToast works only after that.
		context = getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(setLayoutId(), container, false);
		// Bound against the inflated view, because the fragment's getView() is still null at this
		// point.
		ButterKnife.bind(this, view);
		initView(view);
		initData();
		return view;
	}

	protected abstract int setLayoutId();

	protected abstract void initView(View view);

	protected abstract void initData();

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 以本页面为回调的请求（HttpServer.addRequest(..., this, ...)）转到下面两个方法
	@Override
	public void onSucceed(int what, Response response) {
		onRequestSuccessd(what, response);
	}

	@Override
	public void onFailed(int what, Response response) {
		onRequestFailed(what, response);
	}

	protected void onRequestSuccessd(int what, Response response) {
	}

	protected void onRequestFailed(int what, Response response) {
	}
}
