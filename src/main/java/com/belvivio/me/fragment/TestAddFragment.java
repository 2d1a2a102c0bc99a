/*
 * Shows a paged, searchable list of buy-and-sale entries under a header that holds an ad carousel
 * and three action tiles. One shared params map holds keyword, category_id, pagesize and
 * pageindex. Every trigger (pull-to-refresh, load-more, typing, the search button, a category
 * tile) edits that map and mCurrentIndex, then calls loadCeshiJia, which sends the map and merges
 * the reply into the adapter. A reply for page 1 replaces the list, later pages append, and the
 * reply size decides whether load-more stays enabled. Publishing is reached from two places, and
 * both require a login first.
 */
package com.belvivio.me.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.adapter.AdAdapter;
import com.belvivio.me.adapter.BuyAndSaleAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.BuyAndSaleBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class TestAddFragment extends BaseFragment implements View.OnClickListener{
    /**
     * 1-based number of the last requested page, kept in step with the pageindex entry in params,
     * which is what the server actually receives.
     */
    private int mCurrentIndex = 1;
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    private BuyAndSaleAdapter adapter;
    private AutoScrollViewPager viewPager;
    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Query sent with every list request. It is created in initData, so none of the listeners set
     * up in initView may fire before that has run.
     */
    private HashMap<String, String> params;

    @Override
    protected void initView(View v) {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh keeps the current keyword and category and only rewinds to page 1, so
                // the reply replaces the list.
                mCurrentIndex = 1;
                params.put("pageindex",mCurrentIndex+"");
                loadList();
            }
        });

        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the request and rolled back if the request fails.
                // A retry therefore asks for the same page again.
                mCurrentIndex++;
                params.put("pageindex",mCurrentIndex+"");
                loadList();
            }
        });
        // The header is added here, before setAdapter below, because older ListView versions
        // reject headers added after an adapter is set.
        initHeaderView();
        adapter = new BuyAndSaleAdapter(getActivity());
        mListView.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence str, int i, int i1, int i2) {
                // Every keystroke starts a request from page 1. Replies can arrive out of order;
                // one for a keyword that is no longer the current one is dropped.
                params.put("keyword",str.toString());
                mCurrentIndex = 1;
                params.put("pageindex",mCurrentIndex+"");
                loadCeshiJia();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void initHeaderView() {
        // Inflated without a parent and added as a list header, so it scrolls with the entries;
        // its tile clicks are routed to onClick in this fragment.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_test_add,null);
        headerView.findViewById(R.id.rl_gou).setOnClickListener(this);
        headerView.findViewById(R.id.rl_shou).setOnClickListener(this);
        headerView.findViewById(R.id.rl_fabu).setOnClickListener(this);
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewPager);
        mListView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Same login-gated path as the rl_fabu tile: when checkLogin passes, opens CommonFabuActivity
     * with a key_type extra; otherwise nothing is started.
     */
    @OnClick(R.id.tv_join)
    public void fabu(View v){
        if(AppApplication.getInstance().checkLogin(getActivity())){
            Intent intent = new Intent(getActivity(), CommonFabuActivity.class);
            intent.putExtra("key_type","购售信息");
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Defaults are an empty keyword and category, 12 rows per page, and the current page
        // index. This pagesize must match the 12 checked when a reply arrives in loadCeshiJia.
        params = new HashMap<>();
        params.put("keyword","");
        params.put("category_id","");
        params.put("pagesize","12");
        params.put("pageindex",mCurrentIndex+"");
        loadList();
        //广告
        ADUtils.getAD(getActivity(),9,"",0,new RequestListener<BaseResult<ArrayList<ADBean>>>() {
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

    /**
     * Every list trigger ends in loadCeshiJia; this wrapper adds nothing of its own.
     */
    private void loadList() {
        loadCeshiJia();
    }

    private void loadCeshiJia() {
        RequestJavaBean mRequest = new RequestJavaBean("http://api.example/tools/submit_ajax.ashx?action=GetCeshijiaList", RequestMethod.GET,
                new TypeToken<BaseResult<ArrayList<BuyAndSaleBean>>>() {
                }.getType());
        // The request carries the shared map as it stands now, so it reflects whatever keyword,
        // category and page the caller last put there.
        mRequest.add(params);
        final int page = mCurrentIndex;
        // Captured at send time so the reply can be matched to what was asked for, even after
        // later triggers have changed the map.
        final String keyword = params.get("keyword");
        HttpServer.getInstance().addRequest(getActivity(), 0,
                mRequest, new RequestListener<BaseResult<ArrayList<BuyAndSaleBean>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<BuyAndSaleBean>>> response) {
                        BaseResult<ArrayList<BuyAndSaleBean>> result = response.get();
                        if (!keyword.equals(params.get("keyword"))) return;
                        if (result.getStatus()==1){
                            // Compares against the page the request was sent for, not the index
                            // as it is when the reply arrives.
                            if (page == 1){
                                adapter.clear();
                            }
                            adapter.addData(result.getDs());
                            // With pagesize 12, a reply of 12 rows keeps load-more enabled, while
                            // a reply of 7 rows (or none) marks the end. A final page of exactly
                            // 12 therefore costs one extra, empty request.
                            if (result.getDs().size() < 12){
                                mListView.setHasMore(false);
                            }else{
                                mListView.setHasMore(true);
                            }
                        }else{
                            showToast(result.getMsg());
                        }
                        // Both the pull-to-refresh and the bottom-loading indicators are ended,
                        // since the same callback serves either kind of load, whatever the status.
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<BuyAndSaleBean>>> response) {
                        // The floor of 1 keeps the index at page 1 when a refresh or search fails,
                        // instead of dropping it to 0.
                        if (mCurrentIndex > 1) mCurrentIndex--;
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }
                }, true, true);
    }

    @OnClick(R.id.iv_search)
    public void search(View v){
        // Reads the field directly and reloads page 1 with the current category. Typing has
        // usually already sent the same keyword, so this repeats that request.
        params.put("keyword",et_search.getText().toString());
        mCurrentIndex = 1;
        params.put("pageindex",mCurrentIndex+"");
        loadCeshiJia();
    }
    /**
     * 绑定轮播图数据
     */
    public void fetchData(AutoScrollViewPager autoScrollViewPager, ArrayList<ADBean> data) {
        // 轮播
        AdAdapter adapter = new AdAdapter(getActivity(), autoScrollViewPager, data);
        // A new AdAdapter replaces any earlier one each time ads arrive. The pager is reset to
        // item 0 without animation before auto-scrolling starts, and a tapped page hands its
        // ADBean to ADUtils.doPageJump.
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
        return R.layout.activity_testadd;
    }

    @Override
    public void onClick(View v) {
        // Tiles rl_gou and rl_shou set category_id to "10" and "9" and reload page 1 with the
        // current keyword. The category stays in the map for later refreshes, load-mores and
        // searches. rl_fabu takes the same login-gated publish path as fabu.
        switch (v.getId()){
            case R.id.rl_gou:
                params.put("category_id","10");
                mCurrentIndex = 1;
                params.put("pageindex",mCurrentIndex+"");
                loadList();
                break;
            case R.id.rl_shou:
                params.put("category_id","9");
                mCurrentIndex = 1;
                params.put("pageindex",mCurrentIndex+"");
                loadList();
                break;
            case R.id.rl_fabu:
                if(AppApplication.getInstance().checkLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), CommonFabuActivity.class);
                    intent.putExtra("key_type","购售信息");
                    startActivity(intent);
                }
                break;
        }
    }
}
