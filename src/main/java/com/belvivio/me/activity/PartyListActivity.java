package com.belvivio.me.activity;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.fragment.PartyFragment;

/**
 * Hosts a single PartyFragment in the container layout.
 */
public class PartyListActivity extends BaseActivity {

	@Override
	protected int setContentLayoutId() {
		return R.layout.activity_fragment_content;
	}

	@Override
	protected void initView() {
		setTitleText("活动");

		// commitAllowingStateLoss tolerates the add running after the state has been saved. After a
		// recreation the fragment manager has restored the fragment, so none is added.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PartyFragment()).commitAllowingStateLoss();
	}

	@Override
	protected void initData() {
	}
	
}
