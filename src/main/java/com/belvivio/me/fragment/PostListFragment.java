/*
 * A BaseFragment subclass that returns 0 from its layout hook and does nothing in its view or data
 * hooks.
 */
package com.belvivio.me.fragment;

import android.view.View;

import com.belvivio.me.base.BaseFragment;

public class PostListFragment extends BaseFragment {
    @Override
    protected int setLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void initData() {

    }
}
