/*
 * Shows the account cancellation screen. initData requires a login, then loadStatus fetches the
 * current status, and showStatus writes it into the status text, the submit button label and a
 * privilege list. The submit button posts either the apply request or the withdraw request, chosen
 * by cancelStatus. On a successful reply it loads the status again, so the screen and cancelStatus
 * follow the server. cancelStatus is the state that the click handler and showStatus share.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvivio.me.R;
import com.belvivio.me.adapter.PrivilegeAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.Privilege;
import com.belvivio.me.bean.ZhuxiaoStatusBean;
import com.belvivio.me.constants.ConstantsURL;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 注销账号：显示注销状态和注销后失去的权益；未申请时可申请注销，审核中可撤销申请。
 */
public class ZhuxiaoActivity extends BaseActivity {

	// cancel_status：1 为已申请（审核中），其他为未申请
	private static final int STATUS_APPLIED = 1;

	private TextView tv_status;
	private TextView tv_submit;
	private DelegateAdapter delegateAdapter;
	/**
	 * Starts at 0, so a tap before the first status arrives sends the apply request; showStatus
	 * overwrites it from each reply.
	 */
	private int cancelStatus = 0;

	@Override
	protected int setContentLayoutId() {
		return R.layout.activity_zhuxiao;
	}

	@Override
	protected void initView() {
		setTitleText("注销账号");
		tv_status = (TextView) findViewById(R.id.zhuxiao_status_tv);
		tv_submit = (TextView) findViewById(R.id.zhuxiao_submit_tv);
		RecyclerView rv_privilege = (RecyclerView) findViewById(R.id.zhuxiao_privilege_rv);
		VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
		rv_privilege.setLayoutManager(layoutManager);
		// The delegate adapter is created once here and is given a new privilege adapter each time
		// showStatus runs.
		delegateAdapter = new DelegateAdapter(layoutManager);
		rv_privilege.setAdapter(delegateAdapter);

		findViewById(R.id.zhuxiao_xieyi_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("key_title", "账号注销协议"));
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, after a status with cancel_status 1 a tap sends CHEXIAO_ZHUXIAO;
				// with 0 or any other value it sends ZHUXIAO.
				if (cancelStatus == STATUS_APPLIED) {
					submit(ConstantsURL.CHEXIAO_ZHUXIAO);
				} else {
					submit(ConstantsURL.ZHUXIAO);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// 注销要先登录
		if (!AppApplication.getInstance().checkLogin(this)) {
			// Without a login, checkLogin has already opened the login page, so this page closes
			// without loading a status.
			finish();
			return;
		}
		loadStatus();
	}

	private void loadStatus() {
		RequestJavaBean<BaseResult<ZhuxiaoStatusBean>> request = new RequestJavaBean<>(ConstantsURL.ZHUXIAO_STATUS, RequestMethod.GET,
				new TypeToken<BaseResult<ZhuxiaoStatusBean>>() {
				}.getType());
		HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ZhuxiaoStatusBean>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ZhuxiaoStatusBean>> response) {
				BaseResult<ZhuxiaoStatusBean> result = response.get();
				// A reply counts only when it has status 1 and a payload; otherwise its message is
				// shown and the screen keeps its previous state.
				if (result.getStatus() != 1 || result.getDs() == null) {
					showToast(result.getMsg());
					return;
				}
				showStatus(result.getDs());
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ZhuxiaoStatusBean>> response) {
			}
		}, true, true);
	}

	private void showStatus(ZhuxiaoStatusBean bean) {
		cancelStatus = bean.getCancel_status();
		// A non-blank remark from the server replaces the default status text.
		if (!StringUtil.isBlank(bean.getCancel_remark())) {
			tv_status.setText(bean.getCancel_remark());
		} else {
			tv_status.setText(cancelStatus == STATUS_APPLIED ? "注销申请审核中" : "账号正常");
		}
		tv_submit.setText(cancelStatus == STATUS_APPLIED ? "撤销注销申请" : "申请注销");
		ArrayList<Privilege> privileges = bean.getPrivilege_list();
		// setAdapters replaces the previous list, so reloading does not stack privilege sections;
		// a null list is shown as empty.
		delegateAdapter.setAdapters(Collections.singletonList(new PrivilegeAdapter(this,
				privileges == null ? new ArrayList<Privilege>() : privileges)));
	}

	/**
	 * 申请注销或撤销申请，成功后重新取状态
	 */
	private void submit(String url) {
		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(url, RequestMethod.POST, BaseResult.class);
		HttpServer.getInstance().addRequest(this, 1, request, new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult result = response.get();
				showToast(result.getMsg());
				// The message is shown either way; only status 1 triggers a reload.
				if (result.getStatus() == 1) {
					loadStatus();
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult> response) {
			}
		}, true, true);
	}
}
