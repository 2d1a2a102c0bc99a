/*
 * Shows a paged list of activities, 12 per page, fetched with POST using "pageIndex" and
 * "pageSize" keys. The fragment itself is the refresh and load-more listener. Both listener
 * methods update the page counter and the map, then call loadPartyList. The reply decides whether
 * to clear or append by reading the counter when the response arrives.
 */
package com.belvivio.me.fragment;

import android.view.View;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.PartyAdapter;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.PartyBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both list listeners directly instead of using anonymous classes; initView registers
 * this instance for both.
 */
public class PartyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        PullToRefreshAutoLoadListView.OnLoadMoreListener {

    @BindView(R.id.listview)
    PullToRefreshAutoLoadListView mListview;

    private PartyAdapter mAdapter;

    /**
     * Starts at 1; initData does not reset it, so initParams uses whatever value it holds at that
     * moment.
     */
    private int mCurrentIndex = 1;
    private HashMap<String, String> mParams;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_party_list;
    }

    @Override
    protected void initView(View v) {
        mAdapter = new PartyAdapter(getActivity());
        mListview.setAdapter(mAdapter);
        mListview.setOnRefreshListener(this);
        mListview.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {

        initParams();

        loadPartyList();
    }

    /**
     * Creates a fresh map each time, taking pageIndex from the current counter.
     */
    private void initParams() {
        mParams = new HashMap<>();
        mParams.put("pageIndex", String.valueOf(mCurrentIndex));
        // This page size of 12 is also the threshold used in onSucceed.
        mParams.put("pageSize", String.valueOf(12));
    }

    private void loadPartyList() {
        RequestJavaBean<BaseResult<ArrayList<PartyBean>>> requestBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetActivityList"
                , RequestMethod.POST, new TypeToken<BaseResult<ArrayList<PartyBean>>>() {
        }.getType());
        requestBean.add(mParams);
        HttpServer.getInstance().addRequest(getActivity(), 0, requestBean, new RequestListener<BaseResult<ArrayList<PartyBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<PartyBean>>> response) {
                BaseResult<ArrayList<PartyBean>> result = response.get();

                // Uses the live counter rather than a snapshot: page 1 clears the adapter before
                // the rows are added.
                if (mCurrentIndex == 1) {
                    mAdapter.clear();
                }

                ArrayList<PartyBean> ds = result.getDs();

                mAdapter.addData(ds);

                // A full page of 12 or more rows keeps load-more enabled; for example, 3 rows ends
                // it.
                mListview.setHasMore(ds.size() >= 12);

                mListview.onRefreshComplete();
                mListview.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<PartyBean>>> response) {
                // Undoes a failed load-more; the counter never drops below 1.
                if (mCurrentIndex > 1) mCurrentIndex--;
                mListview.onRefreshComplete();
                mListview.onBottomComplete();
            }
        }, true, false);
    }

    /**
     * Increments the counter and writes the new value into "pageIndex" before requesting.
     */
    @Override
    public void loadMore() {
        mCurrentIndex++;
        mParams.put("pageIndex", "" + mCurrentIndex);

        loadPartyList();
    }

    /**
     * Raw listener type; goes back to page 1 so the reply replaces the list.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mCurrentIndex = 1;
        mParams.put("pageIndex", "" + mCurrentIndex);
        loadPartyList();
    }

}
