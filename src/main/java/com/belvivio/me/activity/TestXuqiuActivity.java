/*
 * Shows a paged, searchable list of TestBean items fetched from the server, filtered by keyword,
 * category and a renzheng label. One shared params map holds the whole query. Every trigger writes
 * into that map before calling loadList: pull-to-refresh, load-more, typing, the search button and
 * a popup pick. A page-1 response replaces the adapter contents, later pages are appended, and a
 * page shorter than 12 rows stops further loading. The two filter popups are built once, from the
 * label lists that loadCategory and loadRenzheng return, and tapping their headers does nothing
 * until then.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.TestXuqiuAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listeners registered in initView write into params, so they depend on initData having created it
 * before any of them fires.
 */
public class TestXuqiuActivity extends BaseActivity {

    /**
     * After each request, onRefreshComplete and onBottomComplete must be called, or the list keeps
     * its pull or bottom indicator running.
     */
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;

    /**
     * Header labels whose enabled state marks an active filter; each one is paired with the arrow
     * view of the same suffix, and both are toggled together.
     */
    @BindView(R.id.tv_cateGory)
    TextView tv_cateGory;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;

    @BindView(R.id.tv_range)
    TextView tv_range;
    @BindView(R.id.arrow_category)
    TextView arrow_category;
    @BindView(R.id.arrow_renzheng)
    TextView arrow_renzheng;

    @BindView(R.id.arrow_range)
    TextView arrow_range;

    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Overlay made visible while a filter popup is open and hidden again in that popup's dismiss
     * listener.
     */
    @BindView(R.id.mask)
    View mask;

    private TestXuqiuAdapter adapter;
    /**
     * Query sent with every list request; its keys are seeded in initData and it stays null until
     * then.
     */
    private HashMap<String, String> params;
    /**
     * 1-based page number of the most recently requested page; it is reset to 1 whenever the query
     * changes.
     */
    private int currentPageIndex = 1;
    /**
     * Stays null until the category labels arrive, which is what makes showCategory a no-op before
     * then.
     */
    private PopupWindow popCategory;
    private PopupWindow popRenzheng;
    /**
     * Remember the currently selected row in each popup so the next tap can clear its selected
     * state.
     */
    private TextView tempTvCategory,tempTvRenzheng;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_testxuqiu;
    }

    @Override
    protected void initView() {
        //不显示标题栏
        setTitleBarVisiable(false);

        // Resetting to page 1 makes the success handler clear the adapter instead of appending.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
        //上拉加载更多监听器
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The page number moves forward before the request is sent, and it is rolled back
                // if the request fails or is refused.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
        //设置数据适配器
        adapter = new TestXuqiuAdapter(this);
        mListView.setAdapter(adapter);

        // Each edit resets to page 1 and reloads; unlike the search button, the text is not
        // trimmed and false is passed as the last request argument.
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                params.put("keyword", s.toString());
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // This page size must agree with the 12 used in loadList to decide whether more pages
        // exist.
        params.put("pagesize", "12");
        params.put("pageindex", currentPageIndex + "");
        params.put("category", "");
        params.put("is_renzheng", "");
        params.put("keyword", "");
        params.put("type", "1");
        String key_title=getIntent().getStringExtra("key_title");
        // The keyword is pre-filled only when both key_id and key_title extras are non-empty;
        // otherwise the list loads unfiltered.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("key_id"))&&!StringUtil.isEmpty(key_title)){
            et_search.setText(key_title);
            params.put("keyword", key_title);
            currentPageIndex = 1;
            params.put("pageindex", currentPageIndex + "");
        }
        // The list request and both label requests are sent without waiting on each other, so they
        // may complete in any order.
        loadList(false);
        loadCategory();
        loadRenzheng();
    }

    @OnClick(R.id.iv_search)
    public void search(View view) {
        // Leading and trailing spaces are trimmed here, so " pump " is sent as "pump".
        String keyword = et_search.getText().toString().trim();
        params.put("keyword", keyword);
        currentPageIndex = 1;
        params.put("pageindex", currentPageIndex + "");
        loadList(true);
    }

    @OnClick({R.id.tv_join, R.id.publish_device_tv})
    public void fabuXuqiu(View view) {
        // The publish screen opens only when checkLogin returns true; otherwise nothing further
        // happens here.
        if (AppApplication.getInstance().checkLogin(this)) {
            Intent intent = new Intent(TestXuqiuActivity.this, PublishProjectActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Disables all three header labels and arrows, then re-enables only the given pair, so at most
     * that one filter shows as active.
     */
    private void setLabelEnable(TextView labelTv, TextView labelArrow) {
        tv_cateGory.setEnabled(false);
        tv_renzheng.setEnabled(false);
        tv_range.setEnabled(false);
        arrow_category.setEnabled(false);
        arrow_renzheng.setEnabled(false);
        arrow_range.setEnabled(false);

        labelTv.setEnabled(true);
        labelArrow.setEnabled(true);
    }

    /**
     * Builds a GET request carrying every entry of params, then adds it to HttpServer with the
     * activity as context.
     */
    private void loadList(boolean isLoading) {
        RequestJavaBean<BaseResult<ArrayList<TestBean>>> requestBean =
                new RequestJavaBean<BaseResult<ArrayList<TestBean>>>("http://m.portal.example/tools/submit_ajax.ashx?action=GetDeviceList",
                        RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<TestBean>>>() {
                        }.getType());
        requestBean.add(params);
        // The page number is captured when the request is sent, so the clear-or-append choice
        // follows the page that was actually asked for even if currentPageIndex changes before the
        // reply.
        final int page = currentPageIndex;
        HttpServer.getInstance().addRequest(this, 0, requestBean, new RequestListener<BaseResult<ArrayList<TestBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TestBean>>> response) {
                BaseResult<ArrayList<TestBean>> result = response.get();
                // A status of 1 is the only case treated as success; any other status shows the
                // server message as a toast.
                if (result.getStatus() == 1) {
                    ArrayList<TestBean> data = result.getDs();
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.addData(data);
                    // With 12 rows, hasMore stays true and load-more can fire again; with 5 it
                    // turns off. A last page of exactly 12 rows therefore leads to one more
                    // request, which returns fewer rows.
                    if (data.size() < 12) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                } else {
                    // Decrementing only above 1 keeps the page number from ever dropping below 1.
                    if (currentPageIndex > 1) currentPageIndex--;
                    showToast(result.getMsg());
                }
                // Both indicators are closed because the same handler serves refresh and
                // load-more.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TestBean>>> response) {
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, isLoading);
    }

    /**
     * Asks for category labels with a fixed parent value and builds the category popup from them;
     * on failure nothing is shown and the popup stays null.
     */
    private void loadCategory() {
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> requestBean =
                new RequestJavaBean<BaseResult<ArrayList<LabelBean>>>("http://m.portal.example/tools/submit_ajax.ashx?action=GetCategory",
                        RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
                        }.getType());

        requestBean.add("parent", 15);
        HttpServer.getInstance().addRequest(this, 0, requestBean, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() == 1) {
                    initPopCategory(result.getDs());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
            }
        }, true, false);
    }

    /**
     * Same flow as loadCategory for the renzheng labels, except that this handler also closes the
     * list's refresh and bottom indicators.
     */
    private void loadRenzheng() {
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> requestBean =
                new RequestJavaBean<BaseResult<ArrayList<LabelBean>>>("http://m.portal.example/tools/submit_ajax.ashx?action=GetLabels",
                        RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
                        }.getType());

        requestBean.add("type", 6);
        HttpServer.getInstance().addRequest(this, 0, requestBean, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() == 1) {
                    initPopRenzheng(result.getDs());
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @OnClick(R.id.iv_arrow)
    public void back(View view) {
        finish();
    }

    /**
     * Shows the mask and marks the header active while the popup is open; the dismiss listener
     * turns the header back off if no category is selected.
     */
    @OnClick(R.id.rl_category)
    public void showCategory(View view) {
        if (popCategory != null) {
            mask.setVisibility(View.VISIBLE);
            popCategory.showAsDropDown(view);
            tv_cateGory.setEnabled(true);
            arrow_category.setEnabled(true);
        }
    }

    @OnClick(R.id.rl_renzheng)
    public void showRenzheng(View view) {
        if (popRenzheng != null) {
            mask.setVisibility(View.VISIBLE);
            popRenzheng.showAsDropDown(view);
            tv_renzheng.setEnabled(true);
            arrow_renzheng.setEnabled(true);
        }
    }

    /**
     * Builds the popup only on the first call; later calls leave the existing one unchanged. It
     * adds one centred TextView per label to ll_content.
     */
    private void initPopCategory(ArrayList<LabelBean> data) {
        if (popCategory == null) {
            View view = View.inflate(this, R.layout.pop_category, null);
            LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            // The extra "all" entry is inserted into the caller's list at index 0, so the list
            // passed in gains one element.
            data.add(0, new LabelBean("", "所有需求", ""));
            for (final LabelBean bean : data) {
                final TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#1c2026"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                tv.setBackgroundResource(R.drawable.bg_category_selector);
                tv.setText(bean.getTitle());
                tv.setPadding(0, 20, 0, 20);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The previous pick is deselected first. Because of that, tapping the
                        // already selected row also passes the check below and reloads the list.
                        if(tempTvCategory!=null){
                            tempTvCategory.setSelected(false);
                        }
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            tempTvCategory=(TextView) v;

                            // The "all" row clears the category filter and restores the
                            // placeholder header text. Any other row sends that label's name as
                            // category and shows its title in the header.
                            if ("所有需求".equals(bean.getName())) {
                                tv_cateGory.setText("需求分类");
                                params.put("category", "");
                                tv_cateGory.setEnabled(false);
                                arrow_category.setEnabled(false);
                            } else {
                                tv_cateGory.setText(bean.getTitle());
                                params.put("category", bean.getName());
                                tv_cateGory.setEnabled(true);
                                arrow_category.setEnabled(true);
                            }

                            // A new filter always restarts at page 1 and passes true as the last
                            // request argument, as the search button does.
                            currentPageIndex = 1;
                            params.put("pageindex", currentPageIndex + "");
                            loadList(true);
                        }
                        // The popup closes on every tap, whether or not the selection changed.
                        popCategory.dismiss();

                    }
                });
                llContent.addView(tv);
            }
            // Child 0 is the inserted "all" row, so the popup opens with the unfiltered choice
            // marked.
            tempTvCategory= (TextView) llContent.getChildAt(0);
            if(tempTvCategory!=null){
                tempTvCategory.setSelected(true);
            }
            // true makes the popup focusable so a tap outside dismisses it.
            popCategory = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A non-null background is set because, on older platform versions, PopupWindow needs
            // one for outside taps and the back key to dismiss it.
            BitmapDrawable drawable = new BitmapDrawable();
            popCategory.setBackgroundDrawable(drawable);
            // The header stays enabled after closing only if its text is no longer the
            // placeholder, which means a real category is selected.
            popCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    String leftDesc = tv_cateGory.getText().toString();
                    if ("需求分类".equals(leftDesc)) {
                        tv_cateGory.setEnabled(false);
                        arrow_category.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Mirrors initPopCategory for the renzheng filter, with its own "all" label and placeholder.
     * The chosen label's id, not its name, is sent as is_renzheng.
     */
    private void initPopRenzheng(ArrayList<LabelBean> data) {
        if (popRenzheng == null) {
            View view = View.inflate(this, R.layout.pop_category, null);
            LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            data.add(0, new LabelBean("", "所有", ""));
            for (final LabelBean bean : data) {
                final TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#1c2026"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                tv.setBackgroundResource(R.drawable.bg_category_selector);
                tv.setText(bean.getTitle());
                tv.setPadding(0, 20, 0, 20);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(tempTvRenzheng!=null){
                            tempTvRenzheng.setSelected(false);
                        }
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            tempTvRenzheng=(TextView) v;

                            // This is the branch that resets is_renzheng to empty, so the list is
                            // no longer filtered by this label.
                            if ("所有".equals(bean.getName())) {
                                tv_renzheng.setText("是否需要认证");
                                params.put("is_renzheng", "");
                                tv_renzheng.setEnabled(false);
                                arrow_renzheng.setEnabled(false);
                            } else {
                                tv_renzheng.setText(bean.getTitle());
                                // The id is used here, whereas the category popup sends the name.
                                params.put("is_renzheng", bean.getId());
                                tv_renzheng.setEnabled(true);
                                arrow_renzheng.setEnabled(true);
                            }

                            currentPageIndex = 1;
                            params.put("pageindex", currentPageIndex + "");
                            loadList(true);
                        }
                        popRenzheng.dismiss();

                    }
                });
                llContent.addView(tv);
            }
            // Row 0 is the inserted "all" entry, so the popup opens with no filter marked as
            // chosen.
            tempTvRenzheng= (TextView) llContent.getChildAt(0);
            if(tempTvRenzheng!=null){
                tempTvRenzheng.setSelected(true);
            }
            popRenzheng = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable drawable = new BitmapDrawable();
            popRenzheng.setBackgroundDrawable(drawable);
            popRenzheng.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    String leftDesc = tv_renzheng.getText().toString();
                    // The placeholder text shows that no renzheng filter is set, so the header and
                    // arrow go back to disabled.
                    if ("是否需要认证".equals(leftDesc)) {
                        tv_renzheng.setEnabled(false);
                        arrow_renzheng.setEnabled(false);
                    }
                }
            });
        }
    }


}
