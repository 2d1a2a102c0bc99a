/*
 * Shows a paged, searchable list of organizations loaded from a server endpoint, with three
 * drop-down filters: a category, a region chosen as province then city, and a sort order. Every
 * request sends the one shared params map (pagesize, pageindex, keyword and the filter keys
 * category, diqu and sort). Search, typing, pull-to-refresh, load-more and each filter pick change
 * that map and then call loadList. loadList replaces the adapter's rows for page 1 and appends
 * them for later pages. The listeners set up in initView read params, which initData creates, so
 * they rely on initData having run before they fire.
 */
package com.belvivio.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.JigouAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.JigouBean;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.constants.Citys;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each popup is built once and reused. While a popup is open a mask view is shown, and its header
 * label and arrow stay enabled only while a non-default choice is displayed.
 */
public class JIgouActivity extends BaseActivity {

    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    /**
     * One-based page number of the latest list request. Refresh, search, keyword changes and every
     * filter pick reset it to 1, and loadList takes a copy when it sends the request.
     */
    private int currentPageIndex = 1;
    private JigouAdapter adapter;
    /**
     * Query map sent with every list request. Keys are only overwritten and never removed, so a
     * filter set once stays in force for later searches and pages until another pick replaces it.
     */
    private HashMap<String, String> params;

    @BindView(R.id.tv_cateGory)
    TextView tv_cateGory;
    @BindView(R.id.arrow_category)
    TextView arrow_category;
    /**
     * Stays null until the category request succeeds, and showCategory ignores taps until then.
     */
    private PopupWindow popCategory;
    /**
     * Row currently selected in the category popup, kept so the next pick can clear its selected
     * state.
     */
    private TextView tempTvCategory;
    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.arrow_renzheng)
    TextView arrow_renzheng;
    private PopupWindow popRenzheng;
    /**
     * Row currently selected in the city list. CitysAdapter reads and replaces it.
     */
    private TextView tempTvRenzheng;

    @BindView(R.id.tv_range)
    TextView tv_range;
    @BindView(R.id.arrow_range)
    TextView arrow_range;
    private PopupWindow popRange;
    /**
     * Row currently selected in the sort popup.
     */
    private TextView tempTvRange;
    /**
     * Province whose cities fill the city list. The city row "所有" uses it as the region filter.
     */
    private String mProvice = "";

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_jigou;
    }

    @Override
    protected void initView() {
        setTitleBarVisiable(false);
        // Refresh asks for page 1 again. The old rows are cleared in loadList's success callback
        // rather than here, so they stay visible until the response arrives.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });

        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the request and rolled back if the request fails,
                // so a failed page is asked for again on the next load.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });

        // The same adapter instance is kept for the whole screen, and loadList clears and fills
        // it.
        adapter = new JigouAdapter(this);
        mListView.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke reloads page 1 with the raw text. The search button uses the
                // trimmed text.
                params.put("keyword", editable.toString());
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                loadList(false);
            }
        });


    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // The page size matches the threshold in loadList, where a page with fewer than 12 rows
        // turns off loading more.
        params.put("pagesize", "12");
        params.put("pageindex", currentPageIndex + "");
        params.put("keyword", "");
        // The first page loads without a loading dialog. Search and filter picks pass true
        // instead.
        loadList(false);
        loadCategory();
        // Neither of these makes a request. They only build the region and sort popups from local
        // data.
        loadCity();
        loadShaixuan();
    }

    @OnClick(R.id.iv_arrow)
    public void back(View view) {
        finish();
    }

    @OnClick({R.id.tv_join, R.id.publish_organize_tv})
    public void faBuJigou(View view) {
        // Opens the publishing screen only when checkLogin reports the user as logged in.
        if (AppApplication.getInstance().checkLogin(this)) {
            Intent intent = new Intent(this, CommonFabuActivity.class);
            intent.putExtra("key_type", "发布机构");
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_search)
    public void search(View view) {
        // Unlike the text watcher, the button trims the keyword and shows a loading dialog.
        params.put("keyword", et_search.getText().toString().trim());
        currentPageIndex = 1;
        params.put("pageindex", currentPageIndex + "");
        loadList(true);
    }

    @OnClick(R.id.rl_category)
    public void showCategory(View view) {
        // If the category request has not succeeded, popCategory is still null and the tap does
        // nothing.
        if (popCategory != null) {
            mask.setVisibility(View.VISIBLE);
            popCategory.showAsDropDown(view);
            // The label and arrow are enabled while the popup is open. The dismiss listener
            // disables them again if the placeholder text is still shown.
            tv_cateGory.setEnabled(true);
            arrow_category.setEnabled(true);
        }
    }

    @OnClick(R.id.rl_renzheng)
    public void showRenzheng(View view) {
        if (popRenzheng != null) {
            // Same pattern as showCategory. The region popup exists from initData on, so this
            // check only matters before initData runs.
            mask.setVisibility(View.VISIBLE);
            popRenzheng.showAsDropDown(view);
            tv_renzheng.setEnabled(true);
            arrow_renzheng.setEnabled(true);
        }
    }

    @OnClick(R.id.rl_range)
    public void showRange(View view) {
        // Same pattern for the sort popup, which is also built in initData.
        if (popRange != null) {
            mask.setVisibility(View.VISIBLE);
            popRange.showAsDropDown(view);
            tv_range.setEnabled(true);
            arrow_range.setEnabled(true);
        }
    }

    /**
     * Sends params to the list endpoint. On success it replaces or appends rows and sets whether
     * more pages exist. In every outcome it completes both the pull-refresh and the bottom-load
     * indicators.
     */
    private void loadList(boolean showLoadingDialog) {
        RequestJavaBean<BaseResult<ArrayList<JigouBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<JigouBean>>>("http://m.appserver.example/tools/submit_ajax.ashx?action=GetJigouList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<JigouBean>>>() {
        }.getType());
        mRequest.add(params);
        // Copy of the page number at send time. currentPageIndex can change before the response
        // arrives, so the callback decides whether to clear rows from the request's own page.
        final int page = currentPageIndex;
        HttpServer.getInstance().addRequest(this, 0, mRequest, new RequestListener<BaseResult<ArrayList<JigouBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<JigouBean>>> response) {
                BaseResult<ArrayList<JigouBean>> result = response.get();
                // A status other than 1 shows the server message and completes the refresh and
                // bottom indicators before it returns.
                if (result.getStatus() != 1) {
                    showToast(result.getMsg());
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                    return;
                }
                // Page 1 replaces the list and any other page appends. For example, load-more sets
                // page 2, and its rows are added under the first 12.
                if (page == 1) {
                    adapter.clear();
                }

                adapter.addData(result.getDs());

                // A full page of 12 keeps load-more on, while 5 rows turn it off. If the last page
                // holds exactly 12 rows, one more request is made, and it returns fewer rows,
                // possibly none.
                if (result.getDs().size() < 12) {
                    mListView.setHasMore(false);
                } else {
                    mListView.setHasMore(true);
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<JigouBean>>> response) {
                // Refresh failures leave the index at 1. Load-more failures step it back so the
                // same page is asked for again.
                if (currentPageIndex > 1) currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, showLoadingDialog);
    }

    /**
     * Fetches the category labels for parent 17. Only a successful status builds the category
     * popup. This request also completes the list indicators, because it can finish while a list
     * load is showing them.
     */
    private void loadCategory() {
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<LabelBean>>>("http://m.appserver.example/tools/submit_ajax.ashx?action=GetCategory", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
        }.getType());
        mRequest.add("parent", 17);
        HttpServer.getInstance().addRequest(this, 0, mRequest, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() != 1) {
                    showToast(result.getMsg());
                    return;
                }
                // initPopCategory does nothing once popCategory exists, so later calls would not
                // rebuild the rows.
                initPopCategory(result.getDs());
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    /**
     * Builds the sort popup directly, with no network call.
     */
    private void loadShaixuan() {
        initPopRange();
    }

    /**
     * Builds the province and city popup directly from the Citys data, with no network call.
     */
    private void loadCity() {
        initPopRenzheng();
    }

    /**
     * Builds one row per label, after inserting an extra leading label at index 0. This changes
     * the list passed in. The click handler treats the label named "所有机构" as the reset choice.
     */
    private void initPopCategory(final ArrayList<LabelBean> list) {
        if (popCategory == null) {
            View popView = View.inflate(this, R.layout.pop_category, null);
            LinearLayout ll_content = (LinearLayout) popView.findViewById(R.id.ll_content);
            list.add(0, new LabelBean("", "所有机构", ""));
            for (final LabelBean bean : list) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#1c2026"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setBackgroundResource(R.drawable.bg_category_selector);
                textView.setText(bean.getTitle());
                textView.setPadding(0, 20, 0, 20);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The previous row is deselected first. So tapping the row that is already
                        // selected still passes the check below and reloads page 1.
                        if (tempTvCategory != null) {
                            tempTvCategory.setSelected(false);
                        }
                        if (!view.isSelected()) {
                            view.setSelected(true);
                            tempTvCategory = (TextView) view;

                            // The reset choice clears the category filter, shows the placeholder
                            // title and disables the header label. Any other label filters by its
                            // name and shows its title.
                            if ("所有机构".equals(bean.getName())) {
                                tv_cateGory.setText("测试分类");
                                params.put("category", "");
                                tv_cateGory.setEnabled(false);
                                arrow_category.setEnabled(false);
                            } else {
                                tv_cateGory.setText(bean.getTitle());
                                params.put("category", bean.getName());
                                tv_cateGory.setEnabled(true);
                                arrow_category.setEnabled(true);
                            }

                            currentPageIndex = 1;
                            params.put("pageindex", currentPageIndex + "");
                            loadList(true);
                        }
                        // Every tap closes the popup, and its dismiss listener then hides the
                        // mask.
                        popCategory.dismiss();
                    }
                });
                ll_content.addView(textView);
            }
            // The first row starts out selected, matching the state before any category has been
            // picked.
            tempTvCategory = (TextView) ll_content.getChildAt(0);
            if (tempTvCategory != null) {
                tempTvCategory.setSelected(true);
            }

            // Focusable, and given a background drawable, so a touch outside the popup dismisses
            // it.
            popCategory = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable();
            popCategory.setBackgroundDrawable(bitmapDrawable);
            popCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    // The placeholder text means no category is active. The label and arrow go
                    // back to disabled, undoing what showCategory enabled.
                    if ("测试分类".equals(tv_cateGory.getText().toString())) {
                        tv_cateGory.setEnabled(false);
                        arrow_category.setEnabled(false);
                    }
                }
            });

        }
    }

    /**
     * Two side-by-side lists, provinces on the left and cities on the right, 250dp tall. It reads
     * provices[0], so the province array must not be empty.
     */
    private void initPopRenzheng() {
        if (popRenzheng == null) {
            String[] provices = new Citys().getProvice();
            View popView = View.inflate(this, R.layout.pop_second_list, null);
            ListView lv_first = (ListView) popView.findViewById(R.id.lv_provice);
            ListView lv_second = (ListView) popView.findViewById(R.id.lv_city);
            lv_first.setAdapter(new ProviceAdapter(this, provices, lv_second));
            // The city list starts with the cities of the first province, so mProvice starts as
            // that province.
            mProvice = provices[0];
            lv_second.setAdapter(new CitysAdapter(this, new Citys().getCitys(provices[0])));

            popRenzheng = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(this, 250), true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable();
            popRenzheng.setBackgroundDrawable(bitmapDrawable);
            popRenzheng.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    // "城市" is the placeholder that CitysAdapter sets when the region filter is
                    // cleared.
                    if ("城市".equals(tv_renzheng.getText().toString())) {
                        tv_renzheng.setEnabled(false);
                        arrow_renzheng.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Four fixed sort choices map to sort codes by position: "无" sends 0 and resets the header,
     * "订单量" sends 1, "资质" sends 2 and "热门度" sends 3.
     */
    private void initPopRange() {
        if (popRange == null) {
            View popView = View.inflate(this, R.layout.pop_category, null);
            LinearLayout ll_content = (LinearLayout) popView.findViewById(R.id.ll_content);

            String[] strs = {"无", "订单量", "资质", "热门度"};
            for (final String title : strs) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#1c2026"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setBackgroundResource(R.drawable.bg_category_selector);
                textView.setText(title);
                textView.setPadding(0, 20, 0, 20);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tempTvRange != null) {
                            tempTvRange.setSelected(false);
                        }
                        // As in the category popup, tapping the selected row again still reloads,
                        // because it was just deselected.
                        if (!view.isSelected()) {
                            view.setSelected(true);
                            tempTvRange = (TextView) view;
                            if ("无".equals(title)) {
                                tv_range.setText("筛选");
                                params.put("sort", "0");
                                tv_range.setEnabled(false);
                                arrow_range.setEnabled(false);
                            } else {
                                tv_range.setText(title);
                                if (title.equals("订单量")) {
                                    params.put("sort", "1");
                                } else if (title.equals("资质")) {
                                    params.put("sort", "2");
                                } else if (title.equals("热门度")) {
                                    params.put("sort", "3");
                                }

                                tv_range.setEnabled(true);
                                arrow_range.setEnabled(true);
                            }
                            // Any sort change restarts at page 1 with a loading dialog.
                            currentPageIndex = 1;
                            params.put("pageindex", currentPageIndex + "");
                            loadList(true);
                        }
                        popRange.dismiss();
                    }
                });
                ll_content.addView(textView);
            }
            // "无" starts out selected, although params holds no sort key until the first pick.
            tempTvRange = (TextView) ll_content.getChildAt(0);
            if (tempTvRange != null) {
                tempTvRange.setSelected(true);
            }

            popRange = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable();
            popRange.setBackgroundDrawable(bitmapDrawable);
            popRange.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    // "筛选" is the placeholder for no sort, so the header returns to disabled.
                    if ("筛选".equals(tv_range.getText().toString())) {
                        tv_range.setEnabled(false);
                        arrow_range.setEnabled(false);
                    }
                }
            });

        }
    }

    /**
     * Left-hand province list. A tap on a province replaces the adapter of the city list it was
     * given with that province's cities.
     */
    class ProviceAdapter extends BaseAdapter {

        private Context context;
        private String[] arrays;
        private ListView lv_citys;

        public ProviceAdapter(Context context, String[] arrays, ListView lv_citys) {
            this.context = context;
            this.arrays = arrays;
            this.lv_citys = lv_citys;
        }

        @Override
        public int getCount() {
            return arrays.length;
        }

        @Override
        public Object getItem(int i) {
            return arrays[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their styling, but text and click listener are set on every call
            // because the position a row shows changes.
            if (view == null) {
                view = new TextView(JIgouActivity.this);
                ((TextView) view).setGravity(Gravity.CENTER);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                ((TextView) view).setTextColor(Color.parseColor("#1c2026"));
                ((TextView) view).setPadding(0, 20, 0, 20);
            }

            ((TextView) view).setBackgroundResource(R.drawable.bg_category_selector);
            ((TextView) view).setText(arrays[i]);
            // A new listener is bound on each getView so that it captures the current position i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TextView) view).setBackgroundResource(R.drawable.bg_category_selector);
                    // mProvice changes before the lookup, so it follows the tapped province even
                    // when no city array is found and the old city list stays.
                    mProvice = arrays[i];
                    Citys citys = new Citys();
                    JSONArray arr = citys.getCitys(mProvice);
                    if (arr != null)
                        lv_citys.setAdapter(new CitysAdapter(context, arr));
                }
            });
            return view;
        }
    }

    /**
     * Right-hand city list built from a JSON array of city names. A null array counts as empty.
     */
    class CitysAdapter extends BaseAdapter {

        private Context context;
        private JSONArray arrays;

        public CitysAdapter(Context context, JSONArray arrays) {
            this.context = context;
            this.arrays = arrays;
        }

        @Override
        public int getCount() {
            return arrays == null ? 0 : arrays.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns null if the element cannot be read.
            try {
                return arrays.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = new TextView(JIgouActivity.this);
                ((TextView) view).setGravity(Gravity.CENTER);
                ((TextView) view).setTextColor(Color.parseColor("#1c2026"));
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                ((TextView) view).setPadding(0, 20, 0, 20);
            }
            ((TextView) view).setBackgroundResource(R.drawable.bg_category_selector);
            // If the element cannot be read, the row keeps whatever text it showed before being
            // recycled.
            try {
                ((TextView) view).setText(arrays.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same toggle rule as the other popups: the previous city row is
                    // deselected first, so tapping the current one again still reloads.
                    if (tempTvRenzheng != null) {
                        tempTvRenzheng.setSelected(false);
                    }
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        tempTvRenzheng = ((TextView) view);
                        try {
                            // The city row "所有" filters by the whole province. For example, with
                            // mProvice set to a named province, diqu becomes that province and the
                            // header shows it. When the province itself is "所有", diqu is cleared
                            // and the placeholder returns. In both cases the header is disabled.
                            if ("所有".equals(arrays.get(i).toString())) {
                                if ("所有".equals(mProvice)) {
                                    params.put("diqu", "");
                                    tv_renzheng.setText("城市");
                                } else {
                                    params.put("diqu", mProvice);
                                    tv_renzheng.setText(mProvice);
                                }
                                tv_renzheng.setEnabled(false);
                                arrow_renzheng.setEnabled(false);
                            } else {
                                // A specific city becomes the region filter and the header title,
                                // with the label enabled.
                                tv_renzheng.setText(arrays.get(i).toString());
                                params.put("diqu", arrays.get(i).toString());
                                tv_renzheng.setEnabled(true);
                                arrow_renzheng.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A region pick restarts the list at page 1, even if reading the city name
                        // failed above.
                        currentPageIndex = 1;
                        params.put("pageindex", currentPageIndex + "");
                        loadList(true);
                    }
                    // Any tap on a city row closes the popup, whether or not it changed the
                    // selection.
                    popRenzheng.dismiss();
                }
            });
            return view;
        }
    }
}
