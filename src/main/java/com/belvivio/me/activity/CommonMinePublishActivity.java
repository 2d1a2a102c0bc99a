/*
 * Shows the signed-in user's own published items in a pull-to-refresh list, and the "key_title"
 * extra chooses which list. That title decides the endpoint, the extra query params, the adapter
 * type and the publish screen that the title-bar button opens. initView wires the refresh,
 * load-more and delete callbacks and creates the adapter; initData builds the shared params map
 * and loads the first page. The fields currentPageIndex and params are shared state: every reload
 * path writes the page into params and then calls loadList. initData uses the adapter made in
 * initView, so initView must run first.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.MinePublishAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.BuyAndSaleBean;
import com.belvivio.me.bean.CommonBean;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.ZhuanjiaBean;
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

/**
 * 我的设备/我的需求/申请的专家/发布的求购
 */

public class CommonMinePublishActivity extends BaseActivity {
    /**
     * Supports both pull-down refresh and automatic load-more at the bottom; initView sets up
     * both.
     */
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;

    /**
     * Every branch in this class compares this value by exact string. A title outside the four
     * known cases leaves the publish button doing nothing and loadList sending no request.
     */
    private String title = "";
    private MinePublishAdapter adapter;
    /**
     * The listeners in initView write into this map, so they must not fire before initData creates
     * it.
     */
    private Map<String, String> params;
    private final int REQUEST_LIST_JIGOU = 12;
    /**
     * One-based page number, copied into params as "pageindex" before each request. Refresh, a
     * delete and an OK activity result all reset it to 1.
     */
    private int currentPageIndex = 1;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_common_mine_publish;
    }

    @Override
    protected void initView() {
        // This may be null when the extra is absent. The comparisons call equals on the literals,
        // so null simply matches no branch.
        title = getIntent().getStringExtra("key_title");
        // The right-hand "发布" button opens the publish screen that matches the title, each started
        // for a result so that onActivityResult can reload the list.
        setTitleBar(null, -1, title, null, "发布", "#707070", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("我的设备".equals(title)) {
                    if (AppApplication.getInstance().checkLogin(CommonMinePublishActivity.this)) {
                        Intent intent = new Intent(CommonMinePublishActivity.this, PublishProjectActivity.class);
                        startActivityForResult(intent, 0);
                    }
                } else if ("我的需求".equals(title)) {
                    if (AppApplication.getInstance().checkLogin(CommonMinePublishActivity.this)) {
                        Intent intent = new Intent(CommonMinePublishActivity.this, CesiandShebeiFabuActivity.class);
                        intent.putExtra("key_title", "发布需求");
                        startActivityForResult(intent, 0);
                    }
                } else if ("申请的专家".equals(title)) {
                    if (AppApplication.getInstance().checkLogin(CommonMinePublishActivity.this)) {
                        Intent intent = new Intent(CommonMinePublishActivity.this, CommonFabuActivity.class);
                        intent.putExtra("key_type", "申请专家");
                        startActivityForResult(intent, 0);
                    }
                } else if ("发布的求购".equals(title)) {
                    setTitleText("发布的求购/出售信息");
                    if (AppApplication.getInstance().checkLogin(CommonMinePublishActivity.this)) {
                        Intent intent = new Intent(CommonMinePublishActivity.this, CommonFabuActivity.class);
                        intent.putExtra("key_type", "购售信息");
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        // Pull-down refresh restarts at page 1; loadList then clears the adapter when that page's
        // response arrives.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPageIndex = 1;
                params.put("pageindex", "" + currentPageIndex);
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The page index is advanced before the request; a failed load-more steps it back
                // so the next load-more asks for the same page again.
                currentPageIndex++;
                params.put("pageindex", "" + currentPageIndex);
                loadList();
            }
        });
        adapter = new MinePublishAdapter(this);
        // The adapter calls this after a row is deleted, and the list reloads from page 1.
        adapter.setDelListener(new MinePublishAdapter.DelCallBackListener() {
            @Override
            public void reLoadList() {
                currentPageIndex = 1;
                params.put("pageindex", "" + currentPageIndex);
                loadList();
            }
        });
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The "type" param is "0" for 我的设备 and "1" for 我的需求. The expert and buy/sale lists send no
        // type.
        params = new HashMap<>();
        if ("我的设备".equals(title)) {
            params.put("type", "0");
            adapter.setType("我的设备");
        } else if ("我的需求".equals(title)) {
            params.put("type", "1");
            adapter.setType("我的需求");
        } else if ("申请的专家".equals(title)) {
            adapter.setType("申请的专家");
        } else if ("发布的求购".equals(title)) {
            adapter.setType("我的求购");
        }
        // This page size must match the threshold of 12 in loadList, where a shorter page marks
        // the list as having no more rows.
        params.put("pagesize", "12");
        params.put("pageindex", "" + currentPageIndex);
        // The stored user's id is sent with every request.
        params.put("user_id", AppApplication.getInstance().getUserInfo().getId());
        loadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, since every publish screen here is started with code 0. An OK
        // result from any of them reloads page 1.
        if (resultCode == RESULT_OK) {
            currentPageIndex = 1;
            params.put("pageindex", "" + currentPageIndex);
            loadList();
        }
    }

    /**
     * Picks the endpoint and response type by title, sends params as query arguments and turns
     * each returned bean into a CommonBean for the shared adapter. The three branches differ only
     * in the URL, the bean class and which fields are copied.
     */
    private void loadList() {
        // Captured at send time, so the response handler knows which page it answers even if
        // currentPageIndex has changed since. Page 1 replaces the rows; later pages append to
        // them.
        final int page = currentPageIndex;
        // Devices and demands share one endpoint and differ only by the "type" param set in
        // initData.
        if ("我的设备".equals(title) || "我的需求".equals(title)) {
            RequestJavaBean bean = new RequestJavaBean("http://m.app.example/tools/submit_ajax.ashx?action=GetDeviceList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<TestBean>>>() {
            }.getType());
            bean.add(params);
            HttpServer.getInstance().addRequest(this, 0, bean, new RequestListener<BaseResult<ArrayList<TestBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<TestBean>>> response) {
                    BaseResult<ArrayList<TestBean>> result = response.get();
                    // A non-1 status adds no rows, but the refresh and bottom indicators are stopped
                    // either way.
                    if (result.getStatus() == 1) {
                        ArrayList<TestBean> datas = result.getDs();
                        if (page == 1) {
                            adapter.clear();
                        }
                        ArrayList<CommonBean> list = new ArrayList<>();
                        for (TestBean b : datas) {
                            CommonBean item = new CommonBean();
                            item.setId(b.getId());
                            item.setTitle(b.getTitle());
                            item.setRenzheng_list(b.getRenzheng_list());
                            item.setCategory(b.getCategory());
                            item.setCe_address(b.getCe_address());
                            item.setCe_time(b.getCe_time());
                            item.setImg_url(b.getImg_url());
                            item.setSpecial_demand(b.getSpecial_demand());
                            item.setRemark(b.getRemark());
                            item.setAnli(b.getAnli());
                            item.setPrice(b.getPrice());
                            list.add(item);
                        }
                        adapter.addData(list);
                        // For example, with a page size of 12, a page of 12 rows keeps load-more
                        // on and a page of 7 turns it off. A full last page leaves it on, so one
                        // more load-more comes back with 0 rows and then stops.
                        if (list.size() < 12) {
                            mListView.setHasMore(false);
                        } else {
                            mListView.setHasMore(true);
                        }
                    }
                    // Both indicators are stopped because this one handler serves both refresh and
                    // load-more.
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<TestBean>>> response) {
                    // A failed first page keeps index 1 and leaves the existing rows in place.
                    if (currentPageIndex > 1) currentPageIndex--;
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }
            }, true, false);
        } else if ("申请的专家".equals(title)) {
            RequestJavaBean bean = new RequestJavaBean("http://m.app.example/tools/submit_ajax.ashx?action=GetZhuanjiaList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ZhuanjiaBean>>>() {
            }.getType());
            bean.add(params);
            HttpServer.getInstance().addRequest(this, 0, bean, new RequestListener<BaseResult<ArrayList<ZhuanjiaBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {
                    BaseResult<ArrayList<ZhuanjiaBean>> result = response.get();
                    if (result.getStatus() == 1) {
                        ArrayList<ZhuanjiaBean> datas = result.getDs();
                        if (page == 1) {
                            adapter.clear();
                        }
                        ArrayList<CommonBean> list = new ArrayList<>();
                        for (ZhuanjiaBean b : datas) {
                            CommonBean item = new CommonBean();
                            item.setId(b.getId());
                            // Experts have no title, so the name is stored in the title slot.
                            item.setTitle(b.getName());
                            item.setCompany(b.getCompany());
                            item.setZhiwei(b.getZhiwei());
                            item.setLingyu(b.getLingyu());
                            item.setImg_url(b.getImg_url());
                            item.setJianjie(b.getJianjie());
                            item.setAnli(b.getAnli());
                            list.add(item);
                        }
                        adapter.addData(list);
                        if (list.size() < 12) {
                            mListView.setHasMore(false);
                        } else {
                            mListView.setHasMore(true);
                        }
                    }
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {
                    if (currentPageIndex > 1) currentPageIndex--;
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }
            }, true, false);
        } else if ("发布的求购".equals(title)) {
            // The buy/sale list sends no type param, and its rows carry only id, category, title
            // and image.
            RequestJavaBean bean = new RequestJavaBean("http://m.app.example/tools/submit_ajax.ashx?action=GetCeshijiaList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<BuyAndSaleBean>>>() {
            }.getType());
            bean.add(params);
            HttpServer.getInstance().addRequest(this, 0, bean, new RequestListener<BaseResult<ArrayList<BuyAndSaleBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<BuyAndSaleBean>>> response) {
                    BaseResult<ArrayList<BuyAndSaleBean>> result = response.get();
                    if (result.getStatus() == 1) {
                        ArrayList<BuyAndSaleBean> datas = result.getDs();
                        if (page == 1) {
                            adapter.clear();
                        }
                        ArrayList<CommonBean> list = new ArrayList<>();
                        for (BuyAndSaleBean b : datas) {
                            CommonBean item = new CommonBean();
                            // The id and category id are turned into strings with + "" before
                            // being stored.
                            item.setId(b.getId() + "");
                            item.setCategory(b.getCategory_id() + "");
                            item.setTitle(b.getTitle());
                            item.setImg_url(b.getImg_url());
                            list.add(item);
                        }
                        adapter.addData(list);
                        if (list.size() < 12) {
                            mListView.setHasMore(false);
                        } else {
                            mListView.setHasMore(true);
                        }
                    }
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<BuyAndSaleBean>>> response) {
                    if (currentPageIndex > 1) currentPageIndex--;
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }
            }, true, false);
        }
    }
}
