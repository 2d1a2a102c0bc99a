/*
 * Shows a searchable, paged list of news items from the server, 12 rows per page. initData creates
 * the shared params map and loads page 1. The listeners set up in initView write to that map, so
 * they need initData to have run first. Pull-down refresh, load-more, typing and the search button
 * each set the keyword and pageindex entries and currentPageIndex, then call loadList. loadList
 * sends params unchanged and, on success, either replaces or appends rows and tells the list
 * whether more pages remain.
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

public class TabFragmentThree extends BaseFragment {


    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    private ZixunAdapter adapter;
    private Map<String, String> params;
    /**
     * Page number of the latest request, starting at 1. Refresh and search reset it to 1,
     * load-more raises it, and a failure lowers it again but never below 1.
     */
    private int currentPageIndex = 1;//分页加载状态 已加载的页数


    @Override
    public void initView(View view) {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes loadList clear the adapter, so the refreshed rows
                // replace the old ones.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page advances before the response arrives. A failed load steps it back, so
                // the next loadMore asks for the same page again.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }

        });
        adapter = new ZixunAdapter(context);
        mListView.setAdapter(adapter);
        // Every edit to the box reloads page 1 with the current text, without a dialog, so typing
        // "abc" sends three requests.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike search(), the text is not trimmed here, so "ab " and "ab" are sent as
                // different keywords.
                params.put("keyword",s.toString());
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
    }

    @Override
    public void initData() {
        params = new HashMap<>();
        // Page size 12 matches the size check in loadList that decides when paging ends.
        params.put("pagesize","12");
        params.put("pageindex",currentPageIndex + "");
        params.put("keyword","");
        loadList(false);
    }

    @OnClick(R.id.btn_search)
    public void search(View v) {
        // A search starts again at page 1, so loadList replaces the rows.
        params.put("keyword",et_search.getText().toString().trim());
        currentPageIndex = 1;
        params.put("pageindex", currentPageIndex + "");
        loadList(true);
    }

    private void loadList(boolean show_dialog){

        RequestJavaBean<BaseResult<ArrayList<ZixunBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<ZixunBean>>>("http://m.service.example/tools/submit_ajax.ashx?action=GetNewsList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ZixunBean>>>() {
        }.getType());
        mRequest.add(params);
        // Captured at request time, so the callback tests the page this request asked for.
        final int pageIndex = currentPageIndex;
        HttpServer.getInstance().addRequest(context, 0, mRequest, new RequestListener<BaseResult<ArrayList<ZixunBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                BaseResult<ArrayList<ZixunBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Replace on page 1, append otherwise. The check reads the page this request
                    // was made for, so an index changed mid-request does not decide the outcome.
                    if(pageIndex==1){
                        adapter.clear();
                    }
                    adapter.addData(result.getDs());
                    // A short page is taken as the last one. For example, 7 rows turn load-more
                    // off. A full page of 12 leaves it on, so the next request may come back empty
                    // before paging stops.
                    if(result.getDs().size()<12){
                        mListView.setHasMore(false);
                    }else{
                        mListView.setHasMore(true);
                    }
                } else {
                    showToast(result.getMsg());
                }
                // Both completion calls run whatever the status, so neither the pull-down header
                // nor the bottom loader is left spinning.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();

            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                // This reads the live index rather than pageIndex. A failed load of page 3 sets it
                // back to 2, so the next loadMore asks for page 3 again, while a failed page 1
                // stays at 1.
                if(currentPageIndex>1){
                    currentPageIndex--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, show_dialog);
    }

    @Override
    public int setLayoutId() {
        // Layout whose et_search, mListView and btn_search ids the bindings above rely on.
        return R.layout.fragment_tab_three;
    }

}
