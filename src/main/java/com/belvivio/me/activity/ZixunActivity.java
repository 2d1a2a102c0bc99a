/*
 * Hides the title bar and adds one ZixunFragment to the container; the activity loads no data
 * itself.
 */
package com.belvivio.me.activity;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.fragment.ZixunFragment;

/**
 * 资讯列表：放一个 ZixunFragment（它自带返回和搜索栏，所以不显示标题栏）
 */
public class ZixunActivity extends BaseActivity {

	@Override
	protected int setContentLayoutId() {
		return R.layout.activity_fragment_content;
	}

	@Override
	protected void initView() {
		setTitleBarVisiable(false);
		// Allows the commit even after the activity state has been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.container, new ZixunFragment()).commitAllowingStateLoss();
	}

	@Override
	protected void initData() {
	}

}
