/*
 * Shows a pull-to-refresh list of selectable labels whose source depends on the title passed in
 * the launching intent. initView reads that title, sets up the list and adapter, and makes a pull
 * from the top call initData again. initData then fetches labels, categories or JigouBean entries
 * from the server, or builds a fixed province list locally. Every branch configures the shared
 * adapter's selection type and array, replaces its rows and ends the refresh indicator. The
 * confirm view only sets a result code and closes the screen.
 */
package com.belvivio.me.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.adapter.LabelAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.JigouBean;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.constants.ArraysValue;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class SelectLabelActivity extends BaseActivity {

    @BindView(R.id.mListView)
    PullToRefreshListView mListView;

    /**
     * Shared by all branches; each load calls clear before addData, so a refresh replaces the rows
     * rather than appending to them.
     */
    private LabelAdapter adapter;
    /**
     * Chooses the data source in initData; a title matching none of the four compared strings
     * makes no request and leaves the list unchanged.
     */
    private String title;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_select_label;
    }

    @Override
    protected void initView() {
        // The title both labels the bar and selects the data source, so callers must pass one of
        // the four strings compared in initData.
        title = getIntent().getStringExtra("key_title");
        setTitleBar("", -1, title, "", -1, null);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                initData();
            }
        });
        // Only pulling from the top is enabled; there is no load-more from the end of the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new LabelAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        // First branch: labels requested with type 2 are shown with selection type 2 and
        // ArraysValue.labels1.
        if ("选择资质".equals(title)) {
            RequestJavaBean javaBean = new RequestJavaBean<BaseResult<ArrayList<LabelBean>>>("http://m.site.example/tools/submit_ajax.ashx?action=GetLabels", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
            }.getType());
            javaBean.add("type", 2);
            HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                    BaseResult<ArrayList<LabelBean>> baseResult = response.get();
                    // Same order in every branch: configure the adapter, replace its rows, then
                    // stop the refresh indicator.
                    adapter.setSelectType(2);
                    adapter.setArray(ArraysValue.labels1);
                    adapter.clear();
                    adapter.addData(baseResult.getDs());
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                    // On failure the previous rows stay as they were; only the refresh indicator
                    // is stopped.
                    mListView.onRefreshComplete();
                }
            }, true, true);
        } else if ("选择分类".equals(title)) {
            RequestJavaBean<BaseResult<ArrayList<LabelBean>>> javaBean = new RequestJavaBean<>("http://m.site.example/tools/submit_ajax.ashx?action=GetCategory", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
            }.getType());
            // This branch differs from the label branch only in the action, the parent parameter
            // and the use of labels2.
            javaBean.add("parent", 13);
            HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                    BaseResult<ArrayList<LabelBean>> baseResult = response.get();
                    adapter.setSelectType(2);
                    adapter.setArray(ArraysValue.labels2);
                    adapter.clear();
                    adapter.addData(baseResult.getDs());
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                    mListView.onRefreshComplete();
                }
            }, true, true);
        } else if ("选择机构".equals(title)) {
            RequestJavaBean javaBean = new RequestJavaBean<BaseResult<ArrayList<JigouBean>>>("http://m.site.example/tools/submit_ajax.ashx?action=GetJigouList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<JigouBean>>>() {
            }.getType());
            // Needs a logged-in user, since getUserInfo() is dereferenced without a null check.
            javaBean.add("user_id", AppApplication.getInstance().getUserInfo().getId());
            HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<JigouBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<JigouBean>>> response) {
                    BaseResult<ArrayList<JigouBean>> baseResult = response.get();
                    ArrayList<LabelBean> array = new ArrayList<>();
                    // Each JigouBean is mapped to a LabelBean (id, name, image URL) so the same
                    // adapter can show it; this branch uses selection type 1.
                    for (JigouBean jigouBean : baseResult.getDs()) {
                        array.add(new LabelBean(jigouBean.getId(), jigouBean.getName(), jigouBean.getImg_url()));
                    }
                    adapter.setSelectType(1);
                    adapter.setArray(ArraysValue.labels3);
                    adapter.clear();
                    adapter.addData(array);
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<JigouBean>>> response) {
                    mListView.onRefreshComplete();
                }
            }, true, true);
        } else if ("选择省份".equals(title)) {
            ArrayList<LabelBean> array = new ArrayList<>();
            // Provinces come from a fixed local array. Each entry gets its array index as its id,
            // so the first is "0" and the last is "33", and an empty image URL.
            String[] shengArray = new String[]{"上海", "北京", "浙江", "江苏", "广东", "天津", "重庆", "安徽", "福建", "甘肃", "贵州", "河北", "黑龙江", "河南"
                    , "湖北", "湖南", "吉林", "江西", "辽宁", "山东", "陕西", "山西", "四川", "云南", "青海", "海南", "台湾", "广西", "内蒙古", "宁夏", "西藏", "新疆", "香港", "澳门"};
            for (int i = 0; i < shengArray.length; i++) {
                array.add(new LabelBean(i + "", shengArray[i], ""));
            }
            adapter.setSelectType(1);
            adapter.setArray(ArraysValue.labels3);
            adapter.clear();
            adapter.addData(array);
            // Pulling is disabled because a local list has nothing to reload; onRefreshComplete is
            // still called, as in the other branches.
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mListView.onRefreshComplete();
        }


    }


    @OnClick(R.id.tv_confirm)
    public void comfim(View view) {
        // No Intent is attached, so only result code 200 reaches the caller; no selected items are
        // sent back with it.
        setResult(200);
        finish();
    }

}
