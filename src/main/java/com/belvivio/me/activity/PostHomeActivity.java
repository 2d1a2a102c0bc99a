/*
 * Builds the forum home screen as a pull-to-refresh list whose visible content sits in one header
 * view: an auto-scrolling ad banner, a grid of hot categories, two radio tabs for latest and
 * hottest posts, and an inner list that shows the chosen tab's posts with a publish footer under
 * it. initView inflates and wires the header and footer, then runs the latest-tab branch of
 * onCheckedChanged by hand so the first tab's posts load. initData fetches the banner ads and the
 * hot categories separately. Each tab keeps its own adapter, so a tab's first page is fetched only
 * while its adapter is empty, and switching back reuses the rows already loaded.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.AdAdapter;
import com.belvivio.me.adapter.DividerAdapter;
import com.belvivio.me.adapter.PostAdapter;
import com.belvivio.me.adapter.PostHomeHotSectionAdatper;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.CategoryBean;
import com.belvivio.me.bean.PostBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.me.views.ScrollGridView;
import com.belvivio.me.views.ScrollListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class PostHomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Outer pull-to-refresh list; it holds the header and a divider adapter, and its refresh
     * gesture reloads the latest posts.
     */
    @BindView(R.id.mListView) PullToRefreshAutoLoadListView mListView;

    /**
     * Inner list inside the header; it shows whichever post adapter the checked tab set, with the
     * publish footer added below it.
     */
    private ScrollListView listview;
    /**
     * One adapter per tab, both built with format 7; keeping them apart lets each tab keep its
     * rows when the user switches.
     */
    private PostAdapter mLastestAdapter, mHotestAdapter;
    private AutoScrollViewPager mBannerVp;
    private ScrollGridView mHotSectionGv;
    private PostHomeHotSectionAdatper mSectionAdapter;
    private RadioButton mLastestPostTab, mHotestPostTab;
    /**
     * Set to "0" or "1" when a tab is checked, the same values sent as the type parameter of that
     * tab's request.
     */
    private String currentType = "0";
    private TextView mMoreSectionTv;
    private View mHeaderView;

    @Override
    protected int setContentLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initView() {
        setTitleText("论坛");
        mLastestAdapter = new PostAdapter(this, 7);
        mHotestAdapter = new PostAdapter(this, 7);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh requests page 1 of type 0 with eight posts and replaces the
                // latest adapter's rows with the result.
                RequestJavaBean<BaseResult<ArrayList<PostBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<PostBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetShequArticles", RequestMethod.POST, new TypeToken<BaseResult<ArrayList<PostBean>>>() {
                }.getType());
                mRequest.add("type", 0);
                mRequest.add("pagesize", "8");
                mRequest.add("pageindex", "1");
                HttpServer.getInstance().addRequest(mContext, 0, mRequest, new RequestListener<BaseResult<ArrayList<PostBean>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                        BaseResult<ArrayList<PostBean>> mResult = response.get();
                        mLastestAdapter.clear();
                        mLastestAdapter.addData(mResult.getDs());
                        // The refresh indicator is closed in both callbacks, so it stops once
                        // either reply arrives.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                        mListView.onRefreshComplete();
                    }
                }, true, false);
            }
        });
        // The outer list has no paging of its own, so load-more is switched off.
        mListView.setHasMore(false);
        // The outer list's rows come from a divider adapter; the posts, banner and categories live
        // in the header added by initHeaderView.
        mListView.setAdapter(new DividerAdapter(this));
        // initHeaderView must run first: it assigns listview, which initFooterView attaches to,
        // and the tab buttons used on the next line.
        initHeaderView();
        initFooterView();
        // Calling the listener directly runs the latest-tab branch (set type "0", fetch if empty,
        // show that adapter) without changing the radio button's checked state.
        onCheckedChanged(mLastestPostTab, true);
    }

    private void initHeaderView() {
        // Inflated without a parent; it is attached as a header of the outer list at the end of
        // this method.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_posthome_header, null);
        listview = (ScrollListView) mHeaderView.findViewById(R.id.listview);
        mBannerVp = (AutoScrollViewPager) mHeaderView.findViewById(R.id.posthome_banner_vp);
        mMoreSectionTv = (TextView) mHeaderView.findViewById(R.id.posthome_more_section_tv);
        mHotSectionGv = (ScrollGridView) mHeaderView.findViewById(R.id.posthome_hot_section_gv);
        mLastestPostTab = (RadioButton) mHeaderView.findViewById(R.id.posthome_lastest_rb);
        mHotestPostTab = (RadioButton) mHeaderView.findViewById(R.id.posthome_hotest_rb);
        mSectionAdapter = new PostHomeHotSectionAdatper(this);
        // initHotSectionData later adds the hot categories to this adapter and makes the grid
        // visible.
        mHotSectionGv.setAdapter(mSectionAdapter);
        
        mMoreSectionTv.setOnClickListener(this);
        // Both tabs share this activity as their listener; onCheckedChanged acts only on the call
        // for the newly checked button.
        mLastestPostTab.setOnCheckedChangeListener(this);
        mHotestPostTab.setOnCheckedChangeListener(this);
        mHeaderView.findViewById(R.id.tv_more_news).setOnClickListener(this);
        // The header goes on the ListView wrapped by the pull-to-refresh view.
        mListView.getRefreshableView().addHeaderView(mHeaderView);
    }

    private void initFooterView() {
        // Footer holds the publish entry, handled in onClick under rl_fatie.
        View footerView =  LayoutInflater.from(this).inflate(R.layout.footer_testloop, null);
        footerView.findViewById(R.id.rl_fatie).setOnClickListener(this);
        // Added to the inner list, so it sits below the posts rather than at the end of the outer
        // list.
        listview.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        // Banner ads come from ADUtils; the returned list is handed to fetchData to build the
        // pager.
        ADUtils.getAD(this, 8, "", 0, new RequestListener<BaseResult<ArrayList<ADBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                BaseResult<ArrayList<ADBean>> mResult = response.get();
                fetchData(mBannerVp,mResult.getDs());
                // Both completion calls run in either callback, so any refresh or bottom indicator
                // on the outer list is reset.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        });
        // The hot-category request is sent right after the ad request without waiting for it, so
        // the two replies can arrive in either order.
        initHotSectionData();
    }

    private void initHotSectionData() {
        // GET request with no parameters for the hot categories.
        RequestJavaBean<BaseResult<ArrayList<CategoryBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<CategoryBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetHotShequCategory", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<CategoryBean>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, mRequest, new RequestListener<BaseResult<ArrayList<CategoryBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CategoryBean>>> response) {
                BaseResult<ArrayList<CategoryBean>> mResult = response.get();
                // New categories are appended to the grid adapter, which is then shown.
                mSectionAdapter.addData(mResult.getDs());
                mHotSectionGv.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CategoryBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    /**
     * Installs a fresh ad adapter on the pager each call, turns on circular paging, jumps to the
     * first page without animation and starts automatic scrolling with a 4000 interval; tapping a
     * page passes its ADBean to ADUtils.doPageJump.
     */
    public void fetchData(AutoScrollViewPager mAutoScrollViewPager, ArrayList<ADBean> datas) {
        AdAdapter adapter = new AdAdapter(this, mAutoScrollViewPager, datas);
        mAutoScrollViewPager.setCanCricle(true);
        mAutoScrollViewPager.setAdapter(adapter);
        mAutoScrollViewPager.setCurrentItem(0, false);
        mAutoScrollViewPager.StartScroll(4000);
        mAutoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override public void onPageClick(ADBean adBean) {
                ADUtils.doPageJump(PostHomeActivity.this, adBean);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires for the button being unchecked; ignoring isChecked false keeps
        // one pass through the switch per tab change.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.posthome_lastest_rb:
                    currentType = "0";
                    // Fetches only while the adapter is empty, so reselecting the tab after a load
                    // shows the kept rows without a new request.
                    if (mLastestAdapter.getCount() == 0) {
                        RequestJavaBean<BaseResult<ArrayList<PostBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<PostBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetShequArticles", RequestMethod.POST, new TypeToken<BaseResult<ArrayList<PostBean>>>() {
                        }.getType());
                        // Type 0 goes with the latest tab; eight posts from page 1 only, since the
                        // inner list has no load-more.
                        mRequest.add("type", 0);
                        mRequest.add("pagesize", "8");
                        mRequest.add("pageindex", "1");
                        HttpServer.getInstance().addRequest(this, 0, mRequest, new RequestListener<BaseResult<ArrayList<PostBean>>>() {
                            @Override
                            public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                                BaseResult<ArrayList<PostBean>> mResult = response.get();
                                mLastestAdapter.clear();
                                mLastestAdapter.addData(mResult.getDs());
                            }

                            @Override
                            public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {

                            }
                        }, true, false);
                    }
                    // The adapter is set at once, before any request started above has replied.
                    listview.setAdapter(mLastestAdapter);
                    listview.setVisibility(View.VISIBLE);
                    break;

                case R.id.posthome_hotest_rb:
                    currentType = "1";
                    // Same rule as the latest branch, with type 1 for the hottest tab.
                    if (mHotestAdapter.getCount() == 0) {
                        RequestJavaBean<BaseResult<ArrayList<PostBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<PostBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetShequArticles", RequestMethod.POST, new TypeToken<BaseResult<ArrayList<PostBean>>>() {
                        }.getType());
                        mRequest.add("type", 1);
                        mRequest.add("pagesize", "8");
                        mRequest.add("pageindex", "1");
                        HttpServer.getInstance().addRequest(this, 0, mRequest, new RequestListener<BaseResult<ArrayList<PostBean>>>() {
                            @Override
                            public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                                BaseResult<ArrayList<PostBean>> mResult = response.get();
                                mHotestAdapter.clear();
                                mHotestAdapter.addData(mResult.getDs());
                            }

                            @Override
                            public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {

                            }
                        }, true, false);
                    }
                    listview.setAdapter(mHotestAdapter);
                    listview.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.posthome_more_section_tv:
                startActivity(new Intent(this, PostCategoryActivity.class));
                break;
            case R.id.rl_fatie:
                // The publish screen opens only when checkLogin returns true.
                if (AppApplication.getInstance().checkLogin(PostHomeActivity.this))
                    startActivity(new Intent(this, PublishPostActivity.class));
                break;
            case R.id.tv_more_news:
                // Opens the post list with no extras, so PostListActivity shows its search bar and
                // lists posts without a user or category filter.
                startActivity(new Intent(PostHomeActivity.this,PostListActivity.class));
                break;
        }
    }

}
