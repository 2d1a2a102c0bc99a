/*
 * Shows a paged list of the signed-in user's questions, filtered by an integer type passed in
 * through newInstance. initData reads that type, builds one shared parameter map and loads page 1.
 * Pull-to-refresh goes back to page 1 and reaching the bottom moves to the next page; both rewrite
 * "pageindex" in the same map and then call loadList. A response with status 1 either replaces the
 * rows (page 1) or appends them, and decides whether more pages exist. Other statuses and network
 * failures step the page counter back, so the next load-more asks for the same page again.
 */
package com.belvivio.me.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.QuestionListAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.QuestionBean;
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

public class MineQuestionFragment extends BaseFragment {

    /**
     * Bound by ButterKnife to R.id.mListView; it supports pull-down refresh and a bottom load-more
     * callback.
     */
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;

    /**
     * Read from the "key_type" argument; stays 0 when the fragment has no arguments.
     */
    private int type;

    /**
     * 1-based number of the page last requested, shared by both list listeners and the response
     * callbacks.
     */
    private int currentPageIndex = 1;
    private QuestionListAdapter adapter;
    /**
     * Reused by every loadList call; after initData only "pageindex" changes. The listeners write
     * into it, so they must not fire before initData has created it.
     */
    private HashMap<String, String> params;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine_question;
    }

    /**
     * Stores the type in the fragment arguments rather than a field, so it is restored when
     * Android recreates the fragment.
     */
    public static MineQuestionFragment newInstance(int type) {

        MineQuestionFragment fragment = new MineQuestionFragment();

        Bundle args = new Bundle();
        args.putInt("key_type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(View v) {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With the counter back at 1, onSucceed clears the adapter before adding the fresh
                // rows.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // For example, after page 2 has loaded this sends pageindex "3".
                currentPageIndex += 1;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }
        });

        adapter = new QuestionListAdapter(context);

        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            type = arguments.getInt("key_type");
        }

        params = new HashMap<>();
        params.put("pagesize", "12");
        params.put("pageindex", currentPageIndex + "");
        params.put("type", type + "");
        // The user id is read once here from the application's current user and stays fixed in the
        // map.
        params.put("user_id", AppApplication.getInstance().getUserInfo().getId());

        loadList();

    }

    /**
     * Sends a GET with the current params; the TypeToken keeps the full generic type so the
     * response parses into a BaseResult holding a question list.
     */
    private void loadList() {
        RequestJavaBean<BaseResult<ArrayList<QuestionBean>>> requestBean =
                new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetQuestionList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<QuestionBean>>>() {
                }.getType());
        requestBean.add(params);

        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<QuestionBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<QuestionBean>>> response) {
                BaseResult<ArrayList<QuestionBean>> result = response.get();

                // Only status 1 counts as success; any other status shows the server message
                // instead of changing the list.
                if (result.getStatus() == 1) {
                    if (currentPageIndex == 1) {
                        adapter.clear();
                    }
                    adapter.addData(result.getDs());

                    // A page shorter than the page size of 12 is taken as the last one. For
                    // example, 7 rows ends paging, while exactly 12 rows allows one more
                    // load-more, which may come back empty.
                    if(result.getDs().size() < 12){
                        mListView.setHasMore(false);
                    }else{
                        mListView.setHasMore(true);
                    }
                } else {
                    showToast(result.getMsg());
                    // Undoes the load-more increment; for example, a rejected page 3 leaves the
                    // counter at 2. Page 1 is never reduced below 1.
                    if (currentPageIndex > 1) currentPageIndex--;
                }
                // Both indicators are stopped whichever gesture started the load.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<QuestionBean>>> response) {
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

}
