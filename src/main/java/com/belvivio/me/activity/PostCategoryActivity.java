/*
 * Titles the screen "所有版块" and places a single PostCategoryFragment into the container of the
 * shared fragment layout; initData does nothing.
 */
package com.belvivio.me.activity;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.fragment.PostCategoryFragment;

public class PostCategoryActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitleText("所有版块");
        // commitAllowingStateLoss lets the add go through even after state has been saved, and the
        // fragment is added each time initView runs.
        getSupportFragmentManager().beginTransaction().add(R.id.container,new PostCategoryFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_fragment_content;
    }
}
