/*
 * Builds a community home screen whose content sits almost entirely in the header of a
 * pull-to-refresh list. The header holds an ad carousel, three shortcut tiles and a radio tab that
 * swaps an inner list between three adapters, and a footer tile on that inner list leads to
 * posting. Each tab's data comes from its own endpoint and loads on first selection, then again
 * whenever the user pulls to refresh while that tab is shown. currentType ties the selected tab to
 * the refresh handler, and each list load ends both loading indicators of the outer list.
 */
package com.belvivio.me.fragment;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.activity.PartyListActivity;
import com.belvivio.me.activity.PostHomeActivity;
import com.belvivio.me.activity.PublishPostActivity;
import com.belvivio.me.activity.ZixunActivity;
import com.belvivio.me.adapter.AdAdapter;
import com.belvivio.me.adapter.DividerAdapter;
import com.belvivio.me.adapter.PartyAdapter;
import com.belvivio.me.adapter.PostAdapter;
import com.belvivio.me.adapter.ZixunAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.PartyBean;
import com.belvivio.me.bean.PostBean;
import com.belvivio.me.bean.ZixunBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.me.views.ScrollListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class TestloopFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    private AutoScrollViewPager viewPager;
    private RadioGroup rg_tab;
    /**
     * Each tab has its own adapter, kept across switches, so returning to a tab shows its data
     * without a new request.
     */
    private ZixunAdapter adapter_zixun;
    private PartyAdapter adapter_huodong;
    private PostAdapter adatper_quanzi;
    /**
     * Inner list inside the header that shows whichever tab adapter is current; the posting footer
     * is attached to it rather than to the outer list.
     */
    private ScrollListView listview;
    /**
     * The values 0, 1 and 2 stand for tabs rb_zx, rb_hd and rb_qz. The field is set by
     * onCheckedChanged and read by the refresh handler, and it starts at 0 to match the zixun
     * adapter installed in initHeaderView.
     */
    private int currentType = 0;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @Override
    protected void initView(View v) {
        tv_title.setText("测试圈");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the shown tab is reloaded; the other two adapters keep their earlier data
                // until a refresh happens while they are shown.
                switch (currentType){
                    case 0:
                        loadZixunHotList();
                        break;
                    case 1:
                        loadHuodongHotList();
                        break;
                    case 2:
                        loadQuanziHotList();
                        break;
                    default:
                        break;
                }
                //广告
                ADUtils.getAD(getActivity(),7,"",0,new RequestListener<BaseResult<ArrayList<ADBean>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                        BaseResult<ArrayList<ADBean>> result = response.get();
                        if (result.getStatus() == 1) {
                            fetchData(viewPager, result.getDs());
                        } else {
                            showToast(result.getMsg());
                        }

                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {

                    }
                });
            }
        });
        // The outer list never pages: load-more is switched off, and the content lives in the
        // header and footer views.
        mListView.setHasMore(false);
        mListView.setAdapter(new DividerAdapter(context));
        // Order matters: initFooterView attaches to listview, which initHeaderView assigns, so
        // calling the footer first would dereference null.
        initHeaderView();
        initFooterView();
    }

    private void initFooterView() {
        // The posting tile sits under the inner list's rows, and its click reaches onClick as
        // rl_fatie.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_testloop,null);
        footerView.findViewById(R.id.rl_fatie).setOnClickListener(this);
        listview.addFooterView(footerView);
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_testloop,null);
        listview = (ScrollListView) headerView.findViewById(R.id.listview);
        headerView.findViewById(R.id.rl_zixun).setOnClickListener(this);
        headerView.findViewById(R.id.rl_huodong).setOnClickListener(this);
        headerView.findViewById(R.id.rl_quanzi).setOnClickListener(this);
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewPager);
        rg_tab = (RadioGroup) headerView.findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        adapter_zixun = new ZixunAdapter(getActivity());
        adapter_huodong = new PartyAdapter(getActivity());
        adatper_quanzi = new PostAdapter(getActivity(),7);
        // The zixun adapter is shown first, matching currentType 0 and the zixun load started by
        // initData.
        listview.setAdapter(adapter_zixun);
        // Because the carousel, tiles, tabs and inner list all sit in this header, they scroll and
        // refresh as part of the outer list.
        mListView.getRefreshableView().addHeaderView(headerView);
    }

    private void loadQuanziHotList() {
        RequestJavaBean mRequest = new RequestJavaBean("http://api.example/tools/submit_ajax.ashx?action=GetShequArticles", RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<PostBean>>>() {}.getType());
        mRequest.add("type",1);
        HttpServer.getInstance().addRequest(getActivity(), 0, mRequest,
                new RequestListener<BaseResult<ArrayList<PostBean>>>() {

                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                        BaseResult<ArrayList<PostBean>> result = response.get();
                        // Clearing before adding makes each load a full replacement rather than a
                        // page append. The rows land in adatper_quanzi even if another tab is
                        // selected by then, and they show once that adapter is installed.
                        adatper_quanzi.clear();
                        adatper_quanzi.addData(result.getDs());
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }
                }, true, true);
    }

    @Override
    protected void initData() {
        // On ad status 1 the carousel is bound and the outer list's indicators are ended. A
        // different status shows the message and returns before ending them, and a failure only
        // ends them.
        ADUtils.getAD(getActivity(),7,"",0,new RequestListener<BaseResult<ArrayList<ADBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                BaseResult<ArrayList<ADBean>> result = response.get();
                if (result.getStatus() == 1) {
                    fetchData(viewPager, result.getDs());
                } else {
                    showToast(result.getMsg());
                    return;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        });
        // Only the first tab loads at start; the other two wait for their first selection in
        // onCheckedChanged.
        loadZixunHotList();
    }

    private void loadZixunHotList() {
        RequestJavaBean mRequest = new RequestJavaBean("http://api.example/tools/submit_ajax.ashx?action=GetNewsList", RequestMethod.GET,
                new TypeToken<BaseResult<ArrayList<ZixunBean>>>() {}.getType());
        // All three loads send type=1 the same way. Only the endpoint, the HTTP method and the
        // result bean differ: GET here, POST for the other two.
        mRequest.add("type",1);
        HttpServer.getInstance().addRequest(getActivity(), 0, mRequest,
                new RequestListener<BaseResult<ArrayList<ZixunBean>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                        BaseResult<ArrayList<ZixunBean>> result = response.get();
                        adapter_zixun.clear();
                        adapter_zixun.addData(result.getDs());
                        // Only this load changes the inner list's visibility; the activity and
                        // post loads leave it as it is.
                        listview.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();

                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                        // A failure leaves the adapter as it was and only ends the indicators, so
                        // the earlier rows stay on screen.
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }
                }, true, true);
    }

    private void loadHuodongHotList() {
        RequestJavaBean mRequest = new RequestJavaBean("http://api.example/tools/submit_ajax.ashx?action=GetActivityList", RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<PartyBean>>>() {}.getType());
        mRequest.add("type",1);
        HttpServer.getInstance().addRequest(getActivity(), 0, mRequest,
                new RequestListener<BaseResult<ArrayList<PartyBean>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<PartyBean>>> response) {
                        BaseResult<ArrayList<PartyBean>> result = response.get();
                        adapter_huodong.clear();
                        adapter_huodong.addData(result.getDs());
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();

                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<PartyBean>>> response) {
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }
                }, true, true);
    }

    /**
     * 绑定轮播图数据
     */
    public void fetchData(AutoScrollViewPager autoScrollViewPager, ArrayList<ADBean> data) {
        // 轮播
        AdAdapter adapter = new AdAdapter(getActivity(), autoScrollViewPager, data);
        // Each call builds a new AdAdapter for the given pager, resets it to item 0 without
        // animation, restarts auto-scroll and routes a tapped page's ADBean to ADUtils.doPageJump.
        autoScrollViewPager.setCanCricle(true);
        autoScrollViewPager.setAdapter(adapter);
        autoScrollViewPager.setCurrentItem(0, false);
        autoScrollViewPager.StartScroll(4000);
        autoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener(){

            @Override
            public void onPageClick(ADBean ad) {
                ADUtils.doPageJump(getActivity(),ad);
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_testloop;
    }

    @Override
    public void onClick(View v) {
        // The three section tiles open their full list screens without any check. Posting needs
        // checkLogin to pass; otherwise no activity is started from here.
        switch (v.getId()){
            case R.id.rl_zixun:
                startActivity(new Intent(getActivity(),ZixunActivity.class));
                break;
            case R.id.rl_huodong:
                startActivity(new Intent(getActivity(),PartyListActivity.class));
                break;
            case R.id.rl_quanzi:
                startActivity(new Intent(getActivity(),PostHomeActivity.class));
                break;
            case R.id.rl_fatie:
                if(AppApplication.getInstance().checkLogin(getActivity())){
                    startActivity(new Intent(getActivity(), PublishPostActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Switching installs the tab's adapter and requests data only when that adapter is empty.
        // For example, a first tap on rb_hd sees a count of 0 and loads, while a later tap finds
        // the cached rows and just swaps. A tab whose load returned no rows is fetched again on
        // every switch.
        switch (checkedId){
            case R.id.rb_zx:
                currentType = 0;
                listview.setAdapter(adapter_zixun);
                if(adapter_zixun.getCount() == 0){
                    loadZixunHotList();
                }
                break;
            case R.id.rb_hd:
                currentType = 1;
                listview.setAdapter(adapter_huodong);
                if(adapter_huodong.getCount() == 0){
                    loadHuodongHotList();
                }
                break;
            case R.id.rb_qz:
                currentType = 2;
                listview.setAdapter(adatper_quanzi);
                if(adatper_quanzi.getCount() == 0){
                    loadQuanziHotList();
                }
                break;
        }
    }
}
