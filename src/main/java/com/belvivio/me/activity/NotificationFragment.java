/*
 * Shows the user's messages in a pull-to-refresh list that loads further pages as it reaches the
 * bottom. initData creates the shared params map with a page size of 12 and loads page 1. The
 * refresh and load-more listeners set in initView rewrite its pageindex and call loadList again.
 * Each successful response appends to the adapter, clearing it first for page 1, and decides from
 * the page length whether more pages exist.
 */
package com.belvivio.me.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.MessageAdapter;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.MessageBean;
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
import java.util.Map;

public class NotificationFragment extends BaseFragment {

	@BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
	private MessageAdapter adapter;

	/**
	 * One-based; page 1 is also the signal in onSucceed to replace the list rather than append.
	 */
	private int currentPageIndex=1;
	
	/**
	 * Shared by every request and changed in place; the listeners assume initData has created it
	 * before a refresh or load-more fires.
	 */
	private Map<String, String> params;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	protected void initView(View view) {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts at page 1 so its response replaces the whole list.
                currentPageIndex=1;
                params.put("pageindex", currentPageIndex+"");
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
               // The page is incremented before the request, and a failed load rolls it back.
               currentPageIndex++;
                params.put("pageindex", currentPageIndex+"");
                loadList();
            }
        });
        adapter = new MessageAdapter(context);
        mListView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		  /** 请求参数 */
		params=new HashMap<>();
		// The 12 here must agree with the size check in onSucceed, which treats a shorter page as
		// the last one.
		params.put("pagesize","12");
        params.put("pageindex", currentPageIndex+"");
        loadList();
	}
	
	private void loadList() {
		RequestJavaBean<BaseResult<ArrayList<MessageBean>>> request = new RequestJavaBean<BaseResult<ArrayList<MessageBean>>>("http://m.demo-site.example/tools/submit_ajax.ashx?action=GetMyMessage", RequestMethod.GET,
                new TypeToken<BaseResult<ArrayList<MessageBean>>>() {
                }.getType());
        // Adds the map's current entries, so the request carries whichever pageindex was set just
        // before this call.
        request.add(params);

        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult<ArrayList<MessageBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<MessageBean>>> response) {
                BaseResult<ArrayList<MessageBean>> baseResponse = response.get();
                if (baseResponse.getStatus() == 1) {
                    ArrayList<MessageBean> list = baseResponse.getDs();
                    if (currentPageIndex == 1) {
                        adapter.clear();
                    }
                    adapter.addData(list);
                    // A full page means more may follow: 12 messages on page 2 keep load-more on,
                    // while 7 turn it off.
                    if (list.size() < 12) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                }
                // Both indicators are stopped on every outcome, including a status other than 1,
                // since either a refresh or a load-more may have started this request.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<MessageBean>>> response) {
                // Page 1 is never rolled back, so a failed refresh stays on page 1.
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }
}
