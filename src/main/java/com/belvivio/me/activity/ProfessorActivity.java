/*
 * Shows a paged, filterable list of experts fetched from a remote list action, with a keyword box
 * and two drop-down filters whose options come from two label requests. Every list request sends
 * the whole shared params map, so the filters, keyword, page size and pageindex written into it
 * earlier all travel together. Refresh, typing, search and filter picks reset currentPageIndex to
 * 1 so bindList replaces the rows, while load-more advances the page so bindList appends. Each
 * popup is built once, from its label response, and stays null until then, so taps on its filter
 * row do nothing before that request succeeds.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.ProfessorAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.ZhuanjiaBean;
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

public class ProfessorActivity extends BaseActivity {

    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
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
    @BindView(R.id.mask)
    View mask;
    /**
     * Both stay null until the matching label request succeeds; the initPop methods return early
     * once a popup exists, so each popup is built at most once.
     */
    private PopupWindow popLingyu;
    private PopupWindow popZhiwei;
    private ProfessorAdapter adatper;
    /**
     * The option view currently marked selected in each popup, kept so the next tap can clear that
     * mark before setting a new one.
     */
    private TextView tempTvLingyu;
    private TextView tempTvZhiwei;

    /**
     * Query parameters shared by every list request; initData seeds the keys pagesize, pageindex,
     * lingyu, zhiwei and keyword, and later steps only overwrite values.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * One-based page number; bindList treats 1 as a fresh list and clears the adapter before
     * adding rows.
     */
    private int currentPageIndex = 1;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_professor;
    }

    @Override
    protected void initView() {
        setTitleBarVisiable(false);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 1 so that bindList drops the old rows instead of appending to them.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request, so the next call asks for the following page; a
                // failed request rolls it back.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });
        adatper = new ProfessorAdapter(this);
        mListView.setAdapter(adatper);

        // Each edit sends a new page-1 request without a dialog, using the raw untrimmed text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
        // The page size must stay equal to the 12 tested in bindList; otherwise a full page can be
        // read as the last one, or a short page as having more.
        params.put("pagesize", "12");
        params.put("pageindex", currentPageIndex + "");
        // Empty strings mean no filter, the same value the all-entries option writes back when
        // picked.
        params.put("lingyu", "");
        params.put("zhiwei", "");
        params.put("keyword", "");

        String title = getIntent().getStringExtra("key_title");
        // The preset filter applies only when both extras are non-empty; only the title is sent,
        // as the lingyu value, and the header shows it enabled.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("key_id")) && !StringUtil.isEmpty(title)) {
            params.put("lingyu", title);

            tv_cateGory.setText(title);
            tv_cateGory.setEnabled(true);
            arrow_category.setEnabled(true);
        }
        // The three requests are issued together without waiting on each other, so the list can
        // arrive before or after the popups are built.
        loadList(false);
        loadLingyu();
        loadZhiwei();

    }

    /**
     * Greys out all three header labels and their arrows, then highlights only the given pair.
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

    @Override
    @OnClick(R.id.iv_arrow)
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_join, R.id.publish_professor_tv})
    public void faBuZhuanjia(View view) {
        // Opens the application form only when checkLogin returns true; both bound views reach
        // this method.
        if (AppApplication.getInstance().checkLogin(this)) {
            Intent intent = new Intent(this, CommonFabuActivity.class);
            intent.putExtra("key_type", "申请专家");
            startActivity(intent);
        }

    }

    @OnClick(R.id.iv_search)
    public void search(View view) {
        // Unlike the text watcher, this trims the keyword.
        params.put("keyword", et_search.getText().toString().trim());
        currentPageIndex = 1;
        params.put("pageindex", currentPageIndex + "");
        // Same reset as the text watcher, but with a progress dialog.
        loadList(true);
    }

    @OnClick(R.id.rl_lingyu)
    public void showLingyu(View view) {
        showLingyuPop(view);
    }

    @OnClick(R.id.rl_zhiwei)
    public void showZhiwei(View view) {
        showZhiweiPop(view);
    }

    public void showLingyuPop(View view) {
        // Nothing happens until the label data has built the popup.
        if (popLingyu == null) return;
        // The mask is shown with the popup and hidden again by the popup's dismiss listener; the
        // header is lit while open and greyed on dismiss if no filter is chosen.
        mask.setVisibility(View.VISIBLE);
        popLingyu.showAsDropDown(view);
        tv_cateGory.setEnabled(true);
        arrow_category.setEnabled(true);
    }

    public void showZhiweiPop(View view) {
        if (popZhiwei == null) return;
        mask.setVisibility(View.VISIBLE);
        popZhiwei.showAsDropDown(view);
        tv_renzheng.setEnabled(true);
        arrow_renzheng.setEnabled(true);
    }

    /**
     * Builds a GET request, attaches the whole params map, and routes the result to bindList;
     * isshowDialog is passed through as the last argument to addRequest.
     */
    private void loadList(boolean isshowDialog) {


        RequestJavaBean<BaseResult<ArrayList<ZhuanjiaBean>>> r =
                new RequestJavaBean<>(
                        "http://m.app.example/tools/submit_ajax.ashx?action=GetZhuanjiaList",
                        RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<ZhuanjiaBean>>>() {
                        }.getType());
        r.add(params);

        HttpServer.getInstance().addRequest(this, 0, r, new RequestListener<BaseResult<ArrayList<ZhuanjiaBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {
                BaseResult<ArrayList<ZhuanjiaBean>> result = response.get();
                // Status 1 means success; any other status shows the server message and keeps the
                // list, but completes the pull and bottom indicators.
                if (result.getStatus() != 1) {
                    showToast(result.getMsg());
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                    return;
                }
                bindList(result.getDs());
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {
                // Undoes the load-more increment: a failed request for page 3 leaves
                // currentPageIndex at 2, so the next load-more asks for page 3 again; page 1 is
                // never lowered.
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, isshowDialog);


    }

    private void loadLingyu() {
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> r =
                new RequestJavaBean<>(
                        "http://m.app.example/tools/submit_ajax.ashx?action=GetLabels",
                        RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
                        }.getType());
        // The lingyu and zhiwei label requests differ only in this type value and in which popup
        // their result builds.
        r.add("type", 5);

        HttpServer.getInstance().addRequest(this, 0, r, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() != 1) {
                    showToast(result.getMsg());
                    return;
                }
                initPopLingyu(result.getDs());
            }

            // A failure leaves popLingyu null, so the filter row stays inert for the life of the
            // screen.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {

            }
        }, true, false);


    }

    private void loadZhiwei() {

        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> r =
                new RequestJavaBean<>(
                        "http://m.app.example/tools/submit_ajax.ashx?action=GetLabels",
                        RequestMethod.GET,
                        new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
                        }.getType());
        r.add("type", 3);

        HttpServer.getInstance().addRequest(this, 0, r, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() != 1) {
                    showToast(result.getMsg());
                    return;
                }
                initPopZhiwei(result.getDs());
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {

            }
        }, true, false);


    }

    /**
     * Builds one centered option view per label, each wired to update the lingyu filter and reload
     * page 1; it inserts an all-entries item at index 0 of the passed list itself.
     */
    private void initPopLingyu(ArrayList<LabelBean> ds) {
        if (popLingyu != null) return;
        View contentView = View.inflate(this, R.layout.pop_category, null);
        LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        ds.add(0, new LabelBean("", "所有领域", ""));
        for (final LabelBean bean : ds) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#1c2026"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setBackgroundResource(R.drawable.bg_category_selector);
            textView.setText(bean.getTitle());
            textView.setPadding(0, 20, 0, 20);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous selection is cleared first, so a tap on the option already
                    // selected also passes the check below and reloads page 1.
                    if (tempTvLingyu != null) {
                        tempTvLingyu.setSelected(false);
                    }

                    if (!v.isSelected()) {
                        v.setSelected(true);
                        tempTvLingyu = (TextView) v;

                        // Picking the inserted all-entries item restores the default header text
                        // and clears the filter; any other item shows its title but sends its
                        // name.
                        if ("所有领域".equals(bean.getName())) {
                            tv_cateGory.setText("擅长领域");
                            params.put("lingyu", "");
                            tv_cateGory.setEnabled(false);
                            arrow_category.setEnabled(false);
                        } else {
                            tv_cateGory.setText(bean.getTitle());
                            params.put("lingyu", bean.getName());
                            tv_cateGory.setEnabled(true);
                            arrow_category.setEnabled(true);
                        }
                        currentPageIndex = 1;
                        params.put("pageindex", currentPageIndex + "");
                        loadList(true);
                    }
                    // Dismisses after every tap, which runs the dismiss listener below.
                    popLingyu.dismiss();
                }
            });
            ll_content.addView(textView);

        }
        // Marks the first child, the inserted all-entries item, as selected so the first real pick
        // has something to clear.
        tempTvLingyu = (TextView) ll_content.getChildAt(0);
        if (tempTvLingyu != null) {
            tempTvLingyu.setSelected(true);
        }

        // Focusable with a background drawable set, so a touch outside the popup or the back key
        // dismisses it.
        popLingyu = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popLingyu.setBackgroundDrawable(bitmapDrawable);

        popLingyu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
                // The default header text means no filter, so the header lit by showLingyuPop is
                // greyed again.
                if ("擅长领域".equals(tv_cateGory.getText().toString())) {
                    tv_cateGory.setEnabled(false);
                    arrow_category.setEnabled(false);
                }
            }
        });
    }

    /**
     * Mirrors initPopLingyu for the zhiwei filter, except that the header shows the chosen item's
     * name rather than its title.
     */
    private void initPopZhiwei(ArrayList<LabelBean> ds) {
        if (popZhiwei != null) return;
        View contentView = View.inflate(this, R.layout.pop_category, null);
        LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        ds.add(0, new LabelBean("", "所有职位", ""));
        for (final LabelBean bean : ds) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#1c2026"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setBackgroundResource(R.drawable.bg_category_selector);
            textView.setText(bean.getTitle());
            textView.setPadding(0, 20, 0, 20);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tempTvZhiwei != null) {
                        tempTvZhiwei.setSelected(false);
                    }

                    if (!v.isSelected()) {
                        v.setSelected(true);
                        tempTvZhiwei = (TextView) v;

                        if ("所有职位".equals(bean.getName())) {
                            tv_renzheng.setText("职位");
                            params.put("zhiwei", "");
                            tv_renzheng.setEnabled(false);
                            arrow_renzheng.setEnabled(false);
                        } else {
                            tv_renzheng.setText(bean.getName());
                            params.put("zhiwei", bean.getName());
                            tv_renzheng.setEnabled(true);
                            arrow_renzheng.setEnabled(true);
                        }
                        currentPageIndex = 1;
                        params.put("pageindex", currentPageIndex + "");
                        loadList(true);
                    }
                    popZhiwei.dismiss();
                }
            });
            ll_content.addView(textView);

        }
        tempTvZhiwei = (TextView) ll_content.getChildAt(0);
        if (tempTvZhiwei != null) {
            tempTvZhiwei.setSelected(true);
        }
        popZhiwei = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popZhiwei.setBackgroundDrawable(bitmapDrawable);

        popZhiwei.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
                if ("职位".equals(tv_renzheng.getText().toString())) {
                    tv_renzheng.setEnabled(false);
                    arrow_renzheng.setEnabled(false);
                }
            }
        });
    }

    private void bindList(ArrayList<ZhuanjiaBean> ds) {
        // Page 1 means a refresh, search or filter change, so earlier rows are dropped before
        // adding the new ones.
        if (currentPageIndex == 1) {
            adatper.clear();
        }

        adatper.addData(ds);

        // a page shorter than the page size means there is nothing more to load
        if (ds.size() < 12) {
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }
        // Both indicators are completed, because either the pull or the bottom loader may have
        // started this request.
        mListView.onRefreshComplete();
        mListView.onBottomComplete();

    }
}
