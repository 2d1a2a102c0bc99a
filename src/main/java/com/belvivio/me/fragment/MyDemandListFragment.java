/*
 * Shows a paged list of the user's demands, 12 rows per page, and handles two item actions raised
 * by the adapter. initData builds one shared parameter map and loads page 1. Refresh resets the
 * page and load-more increments it, and both then reload through loadList. Confirming completion
 * and cancelling an order each send the item id to the server. On success either action reloads
 * from page 1, so the list shows the new state. A failed action changes nothing.
 */
package com.belvivio.me.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.MyDemandAdapter;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.MyDemandBean;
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

public class MyDemandListFragment extends BaseFragment implements MyDemandAdapter.DemandItemListener {

    @BindView(R.id.listview)
    PullToRefreshAutoLoadListView listview;

    /**
     * 1-based page last requested; set to 1 in initData before the first load.
     */
    private int mCurrentIndex;

    /**
     * Receives this fragment as its DemandItemListener, so taps on item buttons reach
     * chooseOrganizeClick and cancelOrder.
     */
    private MyDemandAdapter mAdapter;

    private HashMap<String, String> mParams;
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_demand_listview;
    }

    @Override
    protected void initView(View v) {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadList();
            }
        });
        listview.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadList();
            }
        });
        // Starts with no rows (null data); rows arrive only through addData.
        mAdapter = new MyDemandAdapter(getActivity(), null, this);

        listview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mCurrentIndex = 1;
        mParams = new HashMap<>();
        mParams.put("pageindex", "" + mCurrentIndex);
        mParams.put("pagesize", "12");
        loadList();
    }

    private void loadList() {
        RequestJavaBean<BaseResult<ArrayList<MyDemandBean>>> requestBean =
                new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetMyDemand", RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<MyDemandBean>>>() {
                        }.getType());
        requestBean.add(mParams);
        // Captures the page this request is for, so a counter change made before the reply arrives
        // does not affect the clear-or-append choice.
        final int page = mCurrentIndex;
        HttpServer.getInstance().addRequest(getActivity(), 0, requestBean, new RequestListener<BaseResult<ArrayList<MyDemandBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<MyDemandBean>>> response) {
                BaseResult<ArrayList<MyDemandBean>> result = response.get();

                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    mAdapter.clear();
                }
                mAdapter.addData(result.getDs());

                // 12 matches "pagesize". For example, 12 rows keeps load-more enabled and 5 rows
                // ends it.
                listview.setHasMore(result.getDs().size() >= 12);

                listview.onRefreshComplete();
                listview.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<MyDemandBean>>> response) {
                // Undoes the load-more increment; for example, a failed page 3 leaves the counter
                // at 2, so the next load-more asks for 3 again.
                if (mCurrentIndex > 1) mCurrentIndex--;
                listview.onRefreshComplete();
                listview.onBottomComplete();
            }
        }, true, false);
    }

    /**
     * Sends the ConfirmComplete action for one demand id.
     */
    @Override
    public void chooseOrganizeClick(String id) {
        RequestJavaBean<BaseResult> requestBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=ConfirmComplete",
                RequestMethod.GET, BaseResult.class);
        requestBean.add("id", id);

        HttpServer.getInstance().addRequest(getActivity(), 0, requestBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                // Refetches the whole list from page 1; because the captured page is 1, the old
                // rows are cleared first.
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadList();
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Sends the CancelOrder action for one id, using the same reload-on-success pattern as
     * chooseOrganizeClick.
     */
    @Override
    public void cancelOrder(String id) {
        RequestJavaBean<BaseResult> requestBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=CancelOrder",
                RequestMethod.GET, BaseResult.class);
        requestBean.add("id", id);
        HttpServer.getInstance().addRequest(getActivity(), 0, requestBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadList();
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true, true);
    }
}
