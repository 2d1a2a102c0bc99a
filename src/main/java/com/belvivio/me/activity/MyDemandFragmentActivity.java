/*
 * Hosts two list pages, the user's demand orders and their demands, in a pager under two tab
 * labels whose selected state follows the visible page. initView hides the base title bar, and the
 * layout's own back and help views are handled in onClick. initData builds the fragments and picks
 * the starting tab from the key_type extra by simulating a tab click, so the first selection takes
 * the same path as a user tap. Tab taps set the selection and page directly; swipes set the
 * selection through onPageSelected.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.fragment.MyDemandListFragment;
import com.belvivio.me.fragment.MyDemandOrderListFragment;

import java.util.ArrayList;

public class MyDemandFragmentActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Compared against the key_type extra; any other value, including a missing extra read as 0,
     * opens the orders tab.
     */
    public  static final int TYPE_MY_DEMAND = 66;//我的需求

    @BindView(R.id.demand_fragment_vp)
    ViewPager demandFragmentViewPager;
    @BindView(R.id.titlebar_back_iv)
    ImageView titlebarBackIv;
    @BindView(R.id.demand_myorder_tv)
    TextView demandOrderTv;
    @BindView(R.id.demand_mydemand_tv)
    TextView demandMyDemandTv;
    @BindView(R.id.titlebar_right_tv)
    TextView titlebarRightTv;

    private ArrayList<Fragment> mFragmentList;

    /**
     * Reads the activity's mFragmentList on each call, so it must not be asked for pages before
     * initData fills the list.
     */
    private class DemandFragmentPagerAdapter extends FragmentPagerAdapter {

        public DemandFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    protected void initView() {
        setTitleBarVisiable(false);
    }

    @Override
    protected void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MyDemandOrderListFragment());
        mFragmentList.add(new MyDemandListFragment());
        demandFragmentViewPager.setAdapter(new DemandFragmentPagerAdapter(getSupportFragmentManager()));
        demandFragmentViewPager.addOnPageChangeListener(this);

        int mType=getIntent().getIntExtra("key_type",0);
        if(mType==TYPE_MY_DEMAND){
            // performClick runs the bound click listener, so onClick does the selecting; this
            // relies on the binding being in place before initData runs.
            demandMyDemandTv.performClick();
        }else{
            demandOrderTv.performClick();
        }

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_mydemand;
    }

    @Override
    @OnClick({R.id.demand_myorder_tv, R.id.demand_mydemand_tv, R.id.titlebar_right_tv, R.id.titlebar_back_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.demand_myorder_tv:
                // Selection is set here as well as in onPageSelected because setCurrentItem on the
                // page already shown, such as page 0 at start, fires no page-selected event.
                demandOrderTv.setSelected(true);
                demandMyDemandTv.setSelected(false);
                demandFragmentViewPager.setCurrentItem(0);
                break;

            case R.id.demand_mydemand_tv:
                demandOrderTv.setSelected(false);
                demandMyDemandTv.setSelected(true);
                demandFragmentViewPager.setCurrentItem(1);
                break;

            case R.id.titlebar_right_tv:
                // Opens the help page in CommonWebViewActivity, passing its title and address as
                // extras.
                Intent intent = new Intent(MyDemandFragmentActivity.this, CommonWebViewActivity.class);
                intent.putExtra("key_title", "帮助");
                intent.putExtra("key_url", "http://m.demo-site.example/xuqiu_help.aspx");
                startActivity(intent);
                break;

            case R.id.titlebar_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step when the user swipes; positions 0 and 1 follow the fragment order
        // in initData.
        switch (position) {
            case 0:
                demandOrderTv.setSelected(true);
                demandMyDemandTv.setSelected(false);
                break;

            case 1:
                demandOrderTv.setSelected(false);
                demandMyDemandTv.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
