/*
 * Lists questions twelve per page, with pull-to-refresh, load-more and keyword search, and opens
 * the ask screen. The shared params map carries pagesize, pageindex and keyword into every
 * loadList call. Each trigger first sets currentPageIndex and copies it into pageindex. loadList
 * replaces the adapter's rows for page 1 and appends rows for later pages. A page shorter than
 * twelve turns load-more off.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.QuestionListAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionListActivity extends BaseActivity {

    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    @BindView(R.id.et_search)
    EditText et_search;

    private QuestionListAdapter adapter;
    /**
     * Created in initData. The listeners set in initView write to it and expect it to exist
     * already.
     */
    private HashMap<String, String> params;

    /**
     * 1-based page number. Load-more raises it, refresh and search reset it to 1, and a failed
     * request steps it back.
     */
    private int currentPageIndex = 1;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_question_list;
    }

    @Override
    protected void initView() {
        setTitleBarVisiable(false);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request, and onFailed undoes this so the same page
                // is asked for again next time.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }
        });
        adapter = new QuestionListAdapter(this);
        mListView.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts from page 1 with the trimmed text, so each change sends
                // its own request.
                params.put("keyword", s.toString().trim());
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // The 12 here must match the size check in loadList that decides whether more pages exist.
        params.put("pagesize", "12");
        params.put("pageindex", currentPageIndex + "");
        loadList();
    }

    private void loadList() {
        Type type = new TypeToken<BaseResult<ArrayList<QuestionBean>>>() {
        }.getType();
        RequestJavaBean<BaseResult<ArrayList<QuestionBean>>> request = new RequestJavaBean<BaseResult<ArrayList<QuestionBean>>>("http://m.wenda.example/tools/submit_ajax.ashx?action=GetQuestionList", RequestMethod.GET, type);
        request.add(params);
        // Captures the page this request asked for, because currentPageIndex can change before the
        // response arrives. Only a page-1 response clears the list.
        final int pageIndex = currentPageIndex;
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<QuestionBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<QuestionBean>>> response) {
                BaseResult<ArrayList<QuestionBean>> baseResult = response.get();
                // A status other than 1 stops both indicators and leaves the rows and hasMore as
                // they were.
                if (baseResult.getStatus() != 1) {
                    showToast(baseResult.getMsg());
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                    return;
                }
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.addData(baseResult.getDs());
                // Example: a page of 12 keeps load-more on, and a page of 7 turns it off. A last
                // page of exactly 12 keeps it on, so one more request returns the empty page that
                // turns it off.
                if(baseResult.getDs().size() < 12){
                    mListView.setHasMore(false);
                } else {
                    mListView.setHasMore(true);
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<QuestionBean>>> response) {
                // Undoes the increment from load-more so that paging resumes at the same page.
                // Page 1 is never lowered.
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @OnClick(R.id.iv_arrow)
    public void back(View v) {
        finish();
    }

    /**
     * The text and icon ask buttons both open CommonFabuActivity with key_type set to the label,
     * and only when checkLogin passes.
     */
    @OnClick({R.id.tv_tiwen, R.id.tv_tiwen_pic})
    public void tiWen(View v) {
        if (AppApplication.getInstance().checkLogin(this)) {
            Intent intent = new Intent(this, CommonFabuActivity.class);
            intent.putExtra("key_type", "我要提问");
            startActivity(intent);
        }
    }

    /**
     * Runs the same reset-and-load as typing, on demand, with the field's current trimmed text.
     */
    @OnClick(R.id.iv_search)
    public void search(View v) {
        params.put("keyword", et_search.getText().toString().trim());
        currentPageIndex = 1;
        params.put("pageindex", currentPageIndex + "");
        loadList();
    }
}
