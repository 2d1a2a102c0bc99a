/*
 * Shows a paged list of messages. initData builds the shared parameter map (page size 12, page 1)
 * and sends the first GET. Pull-to-refresh resets the page to 1, and reaching the bottom advances
 * it, before each calls loadList again. Every reply lands in onRequestSuccessd or onRequestFailed,
 * which replace or append adapter rows, decide whether more pages exist and close the refresh and
 * bottom indicators. When the screen is destroyed, the application is asked to update the user
 * info.
 */
package com.belvivio.me.activity;

import android.widget.ListView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.MessageAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.base.BaseBean;
import com.belvivio.me.bean.MessageProxyBean;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends BaseActivity {


    /**
     * Request code handed to HttpServer and matched in the switch of onRequestSuccessd.
     */
    private final int REQUEST_MESSAGE = 10;


    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;

    private MessageAdapter adapter;
    /**
     * 1-based page index, kept equal to the "pageindex" entry of params before each loadList call.
     */
    private int currentPageIndex = 1;
    /**
     * Query parameters reused by every request; only "pageindex" changes between loads. The
     * listeners set in initView dereference this map, which initData creates, so a refresh fired
     * before initData runs would hit null.
     */
    private Map<String, String> params;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        setTitleText("消息");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at page 1, which makes onRequestSuccessd clear the
                // adapter before adding the reply.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the request, so the reply is handled as that next
                // page; a failed or refused load steps it back.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }
        });
        adapter = new MessageAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // Must stay in step with the 12 in onRequestSuccessd: a page shorter than the page size is
        // what ends paging.
        params.put("pagesize", "12");
        params.put("pageindex", currentPageIndex + "");
        loadList();
    }

    private void loadList() {
        RequestJavaBean<MessageProxyBean> request = new RequestJavaBean<>("http://m.demo-portal.example/tools/submit_ajax.ashx?action=GetMyMessage", RequestMethod.GET, MessageProxyBean.class);
        // Sends whatever params holds at this moment, so callers update "pageindex" first.
        request.add(params);
        // This activity is the listener, so replies come back through onRequestSuccessd and
        // onRequestFailed with what set to REQUEST_MESSAGE.
        HttpServer.getInstance().addRequest(this, REQUEST_MESSAGE, request, this, true, false);
    }


    @Override
    protected void onRequestSuccessd(int what, Response response) {
        // Casting to BaseBean first lets the status check run before the reply is treated as a
        // MessageProxyBean.
        BaseBean baseBean = (BaseBean) response.get();
        // On a non-1 status, show the server message, step the page back and end both indicators
        // so the list does not stay stuck loading.
        if (baseBean.getStatus() != 1) {
            showToast(baseBean.getMsg());
            if (currentPageIndex > 1) currentPageIndex--;
            mListView.onRefreshComplete();
            mListView.onBottomComplete();
            return;
        }
        switch (what) {
            case REQUEST_MESSAGE:
                MessageProxyBean messageProxyBean = (MessageProxyBean) baseBean;
                // Page 1 replaces the list and later pages append. For example, after pages 1 and
                // 2 show 24 rows, a refresh clears them and shows only the new first 12.
                if (currentPageIndex == 1) {
                    adapter.clear();
                }
                adapter.addData(messageProxyBean.getDs());
                // A full page of 12 rows keeps load-more enabled, while a reply with 7 rows
                // disables it. A last page of exactly 12 therefore needs one more, shorter load to
                // stop paging.
                if (messageProxyBean.getDs().size() < 12) {
                    mListView.setHasMore(false);
                } else {
                    mListView.setHasMore(true);
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, Response response) {
        // Step the page back and end both indicators so the spinners stop after a failed request.
        if (currentPageIndex > 1) currentPageIndex--;
        mListView.onRefreshComplete();
        mListView.onBottomComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the user info is refreshed whenever this screen closes,
        // whether or not messages were loaded.
        AppApplication.getInstance().upDateUserInfo();
    }
}
