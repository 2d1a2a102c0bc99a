/*
 * Shows a paged, searchable list fetched over HTTP in a pull-to-refresh list that also loads more
 * at its bottom. initData builds the shared query map and loads page 1. Pull-down, load-more, each
 * text edit and the search button all rewrite the page index, and sometimes the keyword, in that
 * map and then call loadList. On success loadList clears the adapter for page 1 or appends for
 * later pages, then sets whether more pages remain from the size of the batch.
 */
package com.belvivio.me.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.ZixunAdapter;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.ZixunBean;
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

public class ZixunFragment extends BaseFragment {
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Shared by all four triggers; a value of 1 means the next successful response replaces the
     * list rather than appending to it.
     */
    private int currentPageIndex = 1;
    /**
     * Created in initData; the listeners set up in initView write to it, so they rely on initData
     * having run before any refresh, load-more or edit fires.
     */
    private Map<String, String> params;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_tab_three;
    }

    @Override
    public void initView(View layoutView) {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPageIndex = 1;
                params.put("pageindex", "" + currentPageIndex);
                loadList(false);
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the response arrives; a failed load-more steps it
                // back, and the next attempt asks for the same page again.
                currentPageIndex++;
                params.put("pageindex", "" + currentPageIndex);
                loadList(false);
            }
        });
        adapter = new ZixunAdapter(context);
        mListView.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reloads page 1 with the raw, untrimmed text and no progress dialog;
                // typing "ab" sends two requests, one for "a" and then one for "ab".
                params.put("keyword", s.toString());
                currentPageIndex = 1;
                params.put("pageindex", "" + currentPageIndex);
                loadList(false);
            }
        });
    }

    private ZixunAdapter adapter;

    @Override
    public void initData() {
        params = new HashMap<>();
        // Must stay in step with the 12 in the success handler, which treats a shorter batch as
        // the last page.
        params.put("pagesize", "12");
        params.put("pageindex", "" + currentPageIndex);
        params.put("keyword", "");

        loadList(false);
    }

    @OnClick(R.id.iv_arrow)
    public void back(View view) {
        getActivity().finish();
    }

    @OnClick(R.id.iv_search)
    public void search(View view) {
        // The button search trims the keyword and starts from page 1, so the success handler
        // clears the list.
        params.put("keyword", et_search.getText().toString().trim());
        currentPageIndex = 1;
        params.put("pageindex", "" + currentPageIndex);
        loadList(true);
    }

    /**
     * isLoading is passed through to the request, so only the search button shows a progress
     * dialog.
     */
    private void loadList(final boolean isLoading) {
        RequestJavaBean<BaseResult<ArrayList<ZixunBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<ZixunBean>>>("http://m.newsportal.example/tools/submit_ajax.ashx?action=GetNewsList", RequestMethod.GET,
                new TypeToken<BaseResult<ArrayList<ZixunBean>>>() {
                }.getType());
        requestBean.add(params);
        // Snapshot of the page this request asks for, so its response chooses clear or append by
        // its own page even if another trigger changed currentPageIndex in the meantime.
        final int pageIndex = currentPageIndex;
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<ZixunBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                BaseResult<ArrayList<ZixunBean>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    if (pageIndex == 1) {
                        adapter.clear();
                    }
                    adapter.addData(baseResult.getDs());
                    // For example, 12 items leave load-more enabled and 5 disable it; a final page
                    // of exactly 12 leaves it on, so one more load-more returns an empty batch and
                    // then turns it off.
                    if (baseResult.getDs().size() < 12) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                } else {
                    // A status other than 1 only shows the server's message; the list and the
                    // has-more flag stay as they were.
                    showToast(baseResult.getMsg());
                }
                // Both indicators are stopped on every outcome, because this handler does not know
                // whether a pull-down or a load-more started the request.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                // The floor of 1 keeps a failed first-page load at page 1.
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, isLoading);
    }
}
