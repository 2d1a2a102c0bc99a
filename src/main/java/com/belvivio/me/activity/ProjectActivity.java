/*
 * Shows a paged list of device entries from a remote endpoint, with a keyword search and popup
 * filters for category and certification type. All query state lives in the shared params map.
 * Each action that changes the list edits that map and then calls loadList, which sends the whole
 * map as request parameters. Refresh, search and filter changes reset the page to 1, so the
 * response replaces the list; load-more moves to the next page and appends. The two filter popups
 * are built once, from label lists fetched in initData.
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
import com.belvivio.me.adapter.TestDeviceAdapter;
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

public class ProjectActivity extends BaseActivity {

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
     * 1-based page number sent as pageindex. loadList reads only the map, so each change must also
     * be written into params under that key.
     */
    private int currentPageIndex = 1;
    private TestDeviceAdapter adapter;
    /**
     * Built once, when their label lists load. They stay null if that request fails, and the
     * header taps then do nothing.
     */
    private PopupWindow popCategory;
    private PopupWindow popRenzheng;
    /**
     * The entry currently marked selected in each popup, kept so the next choice can unmark it.
     */
    private TextView tempTvCategory;
    private TextView tempTvRenzheng;
    /**
     * Query parameters for every list request. The map is created in initData, so the listeners
     * set up in initView rely on initData having run before any of them fires.
     */
    private HashMap<String,String> params;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_project;
    }

    @Override
    protected void initView() {
        setTitleBarVisiable(false);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refresh restarts at page 1. loadList's page==1 check then clears the
                // adapter before it adds the results.
                currentPageIndex = 1;
                params.put("pageindex",currentPageIndex+"");
                loadList(false);
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request. A failed load steps it back, so the
                // next load-more asks for the same page again.
                currentPageIndex++;
                params.put("pageindex",currentPageIndex+"");
                loadList(false);
            }
        });
        adapter = new TestDeviceAdapter(this);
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
                // Each edit reloads page 1 with the raw text, untrimmed, unlike search(), which
                // trims it.
                params.put("keyword",s.toString());
                currentPageIndex = 1;
                params.put("pageindex",currentPageIndex+"");
                loadList(false);
            }
        });
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // pagesize must stay in step with the literal 12 that loadList uses to decide whether more
        // pages exist.
        params.put("pagesize","12");
        params.put("pageindex",currentPageIndex+"");
        params.put("category","");
        params.put("renzheng","");
        params.put("keyword","");
        params.put("type","0");
        String id = getIntent().getStringExtra("key_id");
        String title = getIntent().getStringExtra("key_title");
        // A caller's category is applied only when both the id and title extras are non-empty. The
        // title, not the id, is sent as the category value, and the label and arrow are enabled to
        // show an active filter.
        if(!StringUtil.isEmpty(id)){
            if(!StringUtil.isEmpty(title)){
                params.put("category",title);
                tv_cateGory.setText(title);
                tv_cateGory.setEnabled(true);
                arrow_category.setEnabled(true);
            }
        }
        loadList(false);
        // The popups are not built here but in the success callbacks of these two requests.
        loadCategory();
        loadRenzheng();
    }

    /**
     * 仅启用指定标签，其余标签不可用
     */
    private void setLabelEnable(TextView labelTv,TextView labelArrow){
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
     * isLoading is passed on to HttpServer unchanged. Filter and search actions pass true,
     * while paging and refresh pass false.
     */
    private void loadList(boolean isLoading){
        String url = "http://m.service.example/tools/submit_ajax.ashx?action=GetDeviceList";
        RequestJavaBean<BaseResult<ArrayList<TestBean>>> request = new
                RequestJavaBean<>(url,RequestMethod.GET, new TypeToken<BaseResult<ArrayList<TestBean>>>(){}.getType());
        request.add(params);
        // The page is captured when the request is sent. The callback then chooses between
        // clearing and appending by the page this request asked for, even if currentPageIndex has
        // changed since.
        final int page = currentPageIndex;
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<TestBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TestBean>>> response) {
                BaseResult<ArrayList<TestBean>> result = response.get();
                // Status 1 marks success. Any other value shows the server's message and leaves
                // the list untouched.
                if(result.getStatus()==1){
                    if(page==1){
                        adapter.clear();
                    }
                    adapter.addData(result.getDs());
                    // A page shorter than pagesize is the last one. For example, 12 items keep
                    // load-more on, while 5 items turn it off.
                    if(result.getDs().size()<12){
                        mListView.setHasMore(false);
                    }else{
                        mListView.setHasMore(true);
                    }
                }else{
                    showToast(result.getMsg());
                }
                // Both indicators are stopped whichever gesture started the load, so neither the
                // refresh header nor the load-more footer keeps spinning.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TestBean>>> response) {
                if(currentPageIndex>1)currentPageIndex--;
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        },true, isLoading);
    }

    private void loadCategory(){
        String url = "http://m.service.example/tools/submit_ajax.ashx?action=GetCategory";
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> request = new RequestJavaBean<>(url,RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>(){}.getType());
        request.add("parent",13);
        HttpServer. getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if(result.getStatus()==1){
                    initPopCategory(result.getDs());
                }else{
                    showToast(result.getMsg());
                }
            }

            // A failed request is dropped without a message, so popCategory stays null and the
            // category header tap does nothing.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {}
        }, true, false);
    }

    private void loadRenzheng(){
        String url = "http://m.service.example/tools/submit_ajax.ashx?action=GetLabels";
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> request = new RequestJavaBean<>(url,RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>(){}.getType());
        request.add("type",2);
        HttpServer. getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if(result.getStatus()==1){
                    initPopRenzheng(result.getDs());
                }else{
                    showToast(result.getMsg());
                }
            }

            // As with categories, a failure leaves popRenzheng null and the certification header
            // inert.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {}
        }, true, false);
    }

    @OnClick(R.id.iv_arrow)
    public void back(View v){
        finish();
    }

    @OnClick(R.id.iv_search)
    public void search(View v){
        // The keyword is trimmed and the page reset to 1, so a search always replaces the list
        // rather than appending to it.
        params.put("keyword",et_search.getText().toString().trim());
        currentPageIndex = 1;
        params.put("pageindex",currentPageIndex+"");
        loadList(true);
    }

    @OnClick({R.id.tv_join,R.id.publish_demand_tv})
    public void faBu(View v){
        // The publish screen opens only when checkLogin returns true.
        if(AppApplication.getInstance().checkLogin(this))
            startActivity(new Intent(this,CesiandShebeiFabuActivity.class).putExtra("key_title", "发布需求"));
    }

    @OnClick(R.id.rl_category)
    public void showCategory(View v){
        if(popCategory!=null){
            // The mask shows behind the popup and is hidden again by the popup's dismiss listener.
            // The label is enabled while the popup is open, even when no filter is chosen.
            mask.setVisibility(View.VISIBLE);
            popCategory.showAsDropDown(v);
            tv_cateGory.setEnabled(true);
            arrow_category.setEnabled(true);
        }
    }

    @OnClick(R.id.rl_renzheng)
    public void showRenzheng(View v){
        if(popRenzheng!=null){
            mask.setVisibility(View.VISIBLE);
            popRenzheng.showAsDropDown(v);
            tv_renzheng.setEnabled(true);
            arrow_renzheng.setEnabled(true);
        }
    }

    private void initPopCategory(final ArrayList<LabelBean> list){
        // The popup is built only once. Later calls with a new list are ignored, so its entries
        // never refresh.
        if(popCategory==null){
            View contentView = View.inflate(this, R.layout.pop_category, null);
            LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
            // An "all" entry is inserted into the caller's own list at index 0, so the first child
            // of the layout is that entry.
            list.add(0,new LabelBean("","所有项目",""));
            for(final LabelBean bean:list){
                final TextView view = new TextView(this);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.parseColor("#1c2026"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                view.setBackgroundResource(R.drawable.bg_category_selector);
                view.setText(bean.getTitle());
                // Padding is in pixels, unlike the text size, which is in sp.
                view.setPadding(0,20,0,20);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previous entry is unmarked before the tapped one is marked, so only
                        // one entry shows as selected.
                        if(tempTvCategory!=null)tempTvCategory.setSelected(false);
                        if(!v.isSelected()){
                            v.setSelected(true);
                            tempTvCategory = (TextView) v;
                            // The "all" entry clears the filter and restores the placeholder text,
                            // which the dismiss listener checks. Any other entry sends its name as
                            // the category.
                            if("所有项目".equals(bean.getName())){
                                tv_cateGory.setText("项目分类");
                                params.put("category","");
                                tv_cateGory.setEnabled(false);
                                arrow_category.setEnabled(false);
                            }else{
                                tv_cateGory.setText(bean.getTitle());
                                params.put("category",bean.getName());
                                tv_cateGory.setEnabled(true);
                                arrow_category.setEnabled(true);
                            }
                            // A new choice resets to page 1, so the filtered results replace the
                            // list.
                            currentPageIndex = 1;
                            params.put("pageindex",currentPageIndex+"");
                            loadList(true);
                        }
                        // Dismissing runs the listener below, which hides the mask.
                        popCategory.dismiss();
                    }
                });
                ll_content.addView(view);
            }
            // The "all" entry starts out marked, even when initData applied a category from the
            // intent.
            tempTvCategory = (TextView) ll_content.getChildAt(0);
            if(tempTvCategory!=null)tempTvCategory.setSelected(true);
            // The window is focusable, so it takes touches and the back key. The empty drawable
            // gives it a background, which some platform versions need before a touch outside
            // dismisses it.
            popCategory = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable d = new BitmapDrawable();
            popCategory.setBackgroundDrawable(d);
            popCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    // After closing, the label stays enabled only if it shows a chosen category
                    // rather than the placeholder.
                    if("项目分类".equals(tv_cateGory.getText().toString())){
                        tv_cateGory.setEnabled(false);
                        arrow_category.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Built the same way as initPopCategory but for certification types, with its own selection
     * field, placeholder text and params key.
     */
    private void initPopRenzheng(final ArrayList<LabelBean> list){
        if(popRenzheng==null){
            View contentView = View.inflate(this, R.layout.pop_category, null);
            LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
            list.add(0,new LabelBean("","所有认证",""));
            for(final LabelBean bean:list){
                final TextView view = new TextView(this);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.parseColor("#1c2026"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                view.setBackgroundResource(R.drawable.bg_category_selector);
                view.setText(bean.getTitle());
                view.setPadding(0,20,0,20);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(tempTvRenzheng!=null)tempTvRenzheng.setSelected(false);
                        if(!v.isSelected()){
                            v.setSelected(true);
                            tempTvRenzheng = (TextView) v;
                            if("所有认证".equals(bean.getName())){
                                tv_renzheng.setText("认证类型");
                                params.put("renzheng","");
                                tv_renzheng.setEnabled(false);
                                arrow_renzheng.setEnabled(false);
                            }else{
                                tv_renzheng.setText(bean.getTitle());
                                // Certification filters send the entry's id, whereas category
                                // filters send its name.
                                params.put("renzheng",bean.getId());
                                tv_renzheng.setEnabled(true);
                                arrow_renzheng.setEnabled(true);
                            }
                            currentPageIndex = 1;
                            params.put("pageindex",currentPageIndex+"");
                            loadList(true);
                        }
                        popRenzheng.dismiss();
                    }
                });
                ll_content.addView(view);
            }
            // As with categories, the "all" entry starts out marked.
            tempTvRenzheng = (TextView) ll_content.getChildAt(0);
            if(tempTvRenzheng!=null)tempTvRenzheng.setSelected(true);
            popRenzheng = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable d = new BitmapDrawable();
            popRenzheng.setBackgroundDrawable(d);
            popRenzheng.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                    // The label stays enabled only while a certification type other than "all" is
                    // chosen.
                    if("认证类型".equals(tv_renzheng.getText().toString())){
                        tv_renzheng.setEnabled(false);
                        arrow_renzheng.setEnabled(false);
                    }
                }
            });
        }
    }
}
