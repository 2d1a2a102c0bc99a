/*
 * Runs the app's home tab: a pull-to-refresh news list whose header holds two auto-scrolling ad
 * pagers, a category grid, a row of recommended experts, a list of recommended institutions, a
 * label cloud, a rotating headline and shortcut buttons that open other screens. initView builds
 * the header, sets the list listeners and shows the cached unread-message count, and initData
 * fires one independent HTTP request per section, each success callback filling only its own view.
 * The news list pages through the shared params map and currentPageIndex, which refresh resets to
 * 1 and load-more advances. A Handler drives the headline rotation and is cleared when the view is
 * destroyed. Showing the tab again or returning from the message screen refetches the user info to
 * update the badge.
 */
package com.belvivio.me.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.MessageActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.JIgouActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.activity.PublishProjectActivity;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.TestXuqiuActivity;
import com.belvivio.me.activity.ZixunActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.adapter.AdAdapter;
import com.belvivio.me.adapter.CategoryAdatper;
import com.belvivio.me.adapter.JigouAdapter;
import com.belvivio.me.adapter.ZixunAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.CategoryBean;
import com.belvivio.me.bean.JigouBean;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.bean.ZhuanjiaBean;
import com.belvivio.me.bean.ZixunBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.MultiLabelView;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.me.views.ScrollGridView;
import com.belvivio.me.views.ScrollListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the header shortcuts and the institution footer, and as the
 * ViewFactory that supplies the headline switcher's text views.
 */
public class TabFragmentOne extends BaseFragment implements View.OnClickListener, ViewSwitcher.ViewFactory {
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.mListView)
    PullToRefreshAutoLoadListView mListView;
    @BindView(R.id.tv_cateGory)
    TextView tv_cateGory;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.et_search)
    EditText et_search;
    private CategoryAdatper categoryAdatper;
    /**
     * Query for the paged news list: pagesize, is_latest and a pageindex that refresh and
     * load-more rewrite before each request, so every news load sends whatever page this map holds
     * at that moment.
     */
    private HashMap<String, String> params;
    /**
     * 1-based page of the news list; refresh sets it to 1, load-more adds one, and a failed news
     * load takes one back unless it is already 1.
     */
    private int currentPageIndex = 1;// 当前的页码
    private JigouAdapter recommendJigouAdapter;
    private ZixunAdapter recommendZixunAdapter;
    private PopupWindow categoryPop;
    private TextView tempTextView;
    private MultiLabelView labelView;
    private AutoScrollViewPager viewPager_header;
    private AutoScrollViewPager viewPager_middler;
    private ScrollGridView gridview;
    private LinearLayout ll_zhuanjia_list;
    private ScrollListView lv_jigou;
    // 头条
    private TextSwitcher switcher;
    /**
     * Last non-empty headline list; the switcher's click handler looks the shown title up in it.
     */
    private ArrayList<ZixunBean> touTiaoList;

    @Override
    public void initView(View view) {
        params = new HashMap<String, String>();
        // The 12 here must match the size check in loadRecommendZixun, where any page shorter than
        // 12 ends paging.
        params.put("pagesize", 12 + "");
        params.put("pageindex", currentPageIndex + "");
        params.put("is_latest", "1");
        // The header is added to the list before its adapter is set below; older ListView versions
        // reject addHeaderView once an adapter is set.
        initHeader();

        // 刷新与加载更多监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh reloads every section, not only the news: initData requests ads,
                // categories, experts, institutions, labels, headlines and page 1 of the news
                // again.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex + "");
                initData();
            }
        });

        // Load-more asks only for the next news page and leaves every header section as it is.
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The page index is bumped before the request goes out; a failed load steps it back,
                // so the next load-more asks for the same page again.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadRecommendZixun();
            }
        });

        recommendZixunAdapter = new ZixunAdapter(context);
        mListView.setAdapter(recommendZixunAdapter);

        // 查看未读消息
        UserInfoBean userInfo = AppApplication.getInstance().getUserInfo();
        // With no cached user info the badge is left untouched.
        if (userInfo != null) {
            if (userInfo.getNew_message() > 0) {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(AppApplication.getInstance().getUserInfo().getNew_message() + "");
            } else {
                tv_message.setVisibility(View.GONE);
            }
        }
        ((MainActivity) getActivity()).setMessageTip();
    }

    private void initHeader() {
        // Every header section is looked up in this one inflated view, which is attached to the
        // list only at the end, after all its listeners are set.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_one_header, null);

        viewPager_header = (AutoScrollViewPager) headerView.findViewById(R.id.viewPager_header);
        viewPager_middler = (AutoScrollViewPager) headerView.findViewById(R.id.viewPager_midder);
        gridview = (ScrollGridView) headerView.findViewById(R.id.gridview);
        categoryAdatper = new CategoryAdatper(context);
        gridview.setAdapter(categoryAdatper);
        ll_zhuanjia_list = (LinearLayout) headerView.findViewById(R.id.ll_zhuanjia_list);

        lv_jigou = (ScrollListView) headerView.findViewById(R.id.lv_jigou);
        recommendJigouAdapter = new JigouAdapter(context);
        lv_jigou.setAdapter(recommendJigouAdapter);

        // The institution list gets a footer whose rl_more button leads to the same screen as
        // tv_more_jigou in onClick.
        View jigouFootView = LayoutInflater.from(context).inflate(R.layout.footer_jigou, null);
        jigouFootView.findViewById(R.id.rl_more).setOnClickListener(this);
        lv_jigou.addFooterView(jigouFootView);
        labelView = (MultiLabelView) headerView.findViewById(R.id.labelView);

        // 头条
        switcher = (TextSwitcher) headerView.findViewById(R.id.ts_switcher);
        // setFactory calls makeView to create the switcher's two text views, so every headline
        // shown gets the style and click handler built there.
        switcher.setFactory(this);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.tou_tiao_bottom_in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.tou_tiao_top_out);
        // New headlines enter from the bottom while the old one leaves at the top.
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);

        headerView.findViewById(R.id.ll_yuyueceshi).setOnClickListener(this);
        headerView.findViewById(R.id.ll_woyaoceshi).setOnClickListener(this);
        headerView.findViewById(R.id.ll_zhuanjiazixun).setOnClickListener(this);
        headerView.findViewById(R.id.ll_faxianxuqiu).setOnClickListener(this);
        headerView.findViewById(R.id.ll_tigongshebei).setOnClickListener(this);
        headerView.findViewById(R.id.ll_zhuanjiaruzhu).setOnClickListener(this);
        headerView.findViewById(R.id.tv_more_jigou).setOnClickListener(this);
        headerView.findViewById(R.id.tv_more_zhuanjia).setOnClickListener(this);
        headerView.findViewById(R.id.tv_more_zixun).setOnClickListener(this);
        headerView.findViewById(R.id.tv_more_project).setOnClickListener(this);

        mListView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 刷新下用户信息
        if (!hidden && AppApplication.getInstance().isLogin()) {
            RequestJavaBean<UserInfoBean> requestBean = new RequestJavaBean<UserInfoBean>("http://m.app.example/tools/submit_ajax.ashx?action=GetUserInfo", RequestMethod.GET, UserInfoBean.class);
            HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<UserInfoBean>() {

                @Override
                public void onSucceed(int what, Response<UserInfoBean> response) {
                    UserInfoBean bean = response.get();
                    // The response is handed to the application before the null check, whatever it
                    // holds, so other screens read the same copy.
                    AppApplication.getInstance().setUserInfo(bean);
                    if (bean != null) {
                        // The badge value is the server's new_message count plus
                        // getUnreadMsgCountTotal; for example 3 new messages give a badge of 3,
                        // and a total of 0 hides the badge.
                        int unReadMessageCount = bean.getNew_message() + getUnreadMsgCountTotal();
                        if (unReadMessageCount > 0) {
                            tv_message.setVisibility(View.VISIBLE);
                            tv_message.setText(unReadMessageCount + "");
                        } else {
                            tv_message.setVisibility(View.GONE);
                        }
                    }

                    // Reads the main activity from the application rather than from getActivity(),
                    // and skips the update when it is null.
                    MainActivity mainActivity = AppApplication.getInstance().getMainActivity();
                    if (mainActivity != null) {
                        mainActivity.setMessageTip();
                    }

                }

                @Override
                public void onFailed(int what, Response<UserInfoBean> response) {

                }
            }, true, false);
        }
    }

    @OnClick(R.id.iv_message)
    public void toMessage(View view) {
        // The message screen opens only when checkLogin returns true; onActivityResult ignores
        // request code 0 and the result code and refreshes after any return.
        if (AppApplication.getInstance().checkLogin(context)) {
            startActivityForResult(new Intent(context, MessageActivity.class), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the messages: the badge follows the server's new count.
        onHiddenChanged(false);
    }

    @OnClick(R.id.view_toPrject)
    public void toProjectList(View view) {
        startActivity(new Intent(context, ProjectActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Three entries, ll_woyaoceshi, ll_tigongshebei and ll_zhuanjiaruzhu, open their screen
        // only when checkLogin returns true; the others open directly. Stacked case labels share
        // one target, and an id not listed does nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_yuyueceshi:
                intent = new Intent(context, ProjectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_woyaoceshi:
                if (AppApplication.getInstance().checkLogin(context)) {
                    // Passes a fixed title in the key_title extra to the publish screen.
                    intent = new Intent(context, CesiandShebeiFabuActivity.class).putExtra("key_title", "发布需求");
                    startActivity(intent);
                }
                break;
            case R.id.tv_more_zixun:
                startActivity(new Intent(context, ZixunActivity.class));
                break;
            case R.id.tv_more_project:
                startActivity(new Intent(context, ProjectActivity.class));
                break;
            case R.id.tv_more_zhuanjia:
            case R.id.ll_zhuanjiazixun:
                startActivity(new Intent(context, ProfessorActivity.class));
                break;
            case R.id.rl_more:
            case R.id.tv_more_jigou:
                startActivity(new Intent(context, JIgouActivity.class));
                break;
            case R.id.ll_faxianxuqiu:
                startActivity(new Intent(context, TestXuqiuActivity.class));
                break;
            case R.id.ll_tigongshebei:
                if (AppApplication.getInstance().checkLogin(context)) {
                    startActivity(new Intent(context, PublishProjectActivity.class));
                }
                break;
            case R.id.ll_zhuanjiaruzhu:
                // Uses getActivity() instead of context, and tags the shared publish screen with a
                // key_type extra.
                if (AppApplication.getInstance().checkLogin(getActivity())) {
                    intent = new Intent(getActivity(), CommonFabuActivity.class);
                    intent.putExtra("key_type", "申请专家");
                    startActivity(intent);
                }

                break;
        }

    }

    @Override
    public void initData() {
        // The two ad requests differ only in the number passed, 3 for the top pager and 4 for the
        // middle one; a success rebuilds that pager through fetchData, and a failure is ignored.
        ADUtils.getAD(getActivity(), 3, "", 0, new RequestListener<BaseResult<ArrayList<ADBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                BaseResult<ArrayList<ADBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Any list the server returns, even an empty one, goes to fetchData here; only
                    // the middle pager is hidden when empty.
                    fetchData(viewPager_header, result.getDs());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {

            }
        });

        ADUtils.getAD(getActivity(), 4, "", 0, new RequestListener<BaseResult<ArrayList<ADBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                BaseResult<ArrayList<ADBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // An empty middle result hides that pager instead of building an adapter for
                    // it.
                    if (result.getDs().size() == 0) {
                        viewPager_middler.setVisibility(View.GONE);
                    } else {
                        fetchData(viewPager_middler, result.getDs());
                    }

                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {

            }
        });

        // These loads start together and may finish in any order; each fills only its own section,
        // and only the category and news loads stop the list's refresh indicators.
        loadCategory();
        loadRecommendProfessor();
        loadRecommendJigou();
        loadRecommendLabels();
        initSwiterData();
        loadRecommendZixun();

    }

    private void loadRecommendZixun() {
        RequestJavaBean<BaseResult<ArrayList<ZixunBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<ZixunBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetNewsList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ZixunBean>>>() {
        }.getType());
        // Sends the shared params, so the page requested is whatever refresh or load-more last
        // wrote.
        requestBean.add(params);
        final int pageIndex = currentPageIndex;
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<ZixunBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                BaseResult<ArrayList<ZixunBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Page 1 clears the list first, whether it came from a pull-to-refresh or from
                    // initData. Later pages only append. The check reads the page this request was
                    // made for, not the shared field, which a newer refresh may have changed.
                    if (pageIndex == 1) {
                        recommendZixunAdapter.clear();
                    }
                    recommendZixunAdapter.addData(result.getDs());
                    // Fewer than the 12 requested marks the last page: a page of 7 turns load-more
                    // off, while a full page of 12 keeps it on and the next load, even one
                    // returning 0 rows, turns it off.
                    if (result.getDs().size() < 12) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                } else {
                    showToast(result.getMsg());
                }
                // Both completion calls run on success, on a status error and in onFailed, so the
                // pull spinner and the footer loader stop either way.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                // A failed page-1 load leaves the index at 1 and keeps the rows already shown,
                // since nothing is cleared on failure.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    private void loadRecommendLabels() {
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<LabelBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetLabels", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
        }.getType());
        requestBean.add("type", 1);
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Clearing before adding keeps a refresh from doubling the labels; the tap
                    // listener is set again on each successful load.
                    labelView.clear();
                    labelView.addLabelBeans(result.getDs());
                    labelView.setOnLabelBeanChangeListener(new MultiLabelView.OnLabelBeanChangeListener() {
                        @Override
                        public void onLabelChange(LabelBean labelBean) {
                            // A tapped label opens TestXuqiuActivity with the label's id and name
                            // as extras, the same screen ll_faxianxuqiu opens without them.
                            Intent intent = new Intent(context, TestXuqiuActivity.class);
                            intent.putExtra("key_id", labelBean.getId());
                            intent.putExtra("key_title", labelBean.getName());
                            startActivity(intent);
                        }
                    });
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
     * 加载推荐机构
     */
    private void loadRecommendJigou() {
        RequestJavaBean<BaseResult<ArrayList<JigouBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<JigouBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetJigouList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<JigouBean>>>() {
        }.getType());
        requestBean.add("is_hot", 1);
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<JigouBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<JigouBean>>> response) {
                BaseResult<ArrayList<JigouBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Replacing instead of appending keeps repeated refreshes from stacking rows;
                    // the list is made visible only after a successful load.
                    recommendJigouAdapter.clear();
                    recommendJigouAdapter.addData(result.getDs());
                    lv_jigou.setVisibility(View.VISIBLE);
                } else {
                    showToast(result.getMsg());
                }

            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<JigouBean>>> response) {

            }
        }, true, false);
    }

    /**
     * 加载推荐专家
     */
    private void loadRecommendProfessor() {
        RequestJavaBean<BaseResult<ArrayList<ZhuanjiaBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<ZhuanjiaBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetZhuanjiaList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ZhuanjiaBean>>>() {
        }.getType());
        requestBean.add("is_hot", 1);
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<ZhuanjiaBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {
                BaseResult<ArrayList<ZhuanjiaBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // bindZhuanjia rebuilds the whole row, so each successful load replaces the
                    // experts shown.
                    bindZhuanjia(result.getDs());

                } else {
                    showToast(result.getMsg());
                }

            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {

            }
        }, true, false);
    }

    public void fetchData(final AutoScrollViewPager viewPager, ArrayList<ADBean> data) {
        // A new AdAdapter is built on every call, so each reload replaces the pager's pages;
        // circular paging is turned on, the pager jumps to page 0 without animation and
        // auto-scroll is restarted with 4000.
        AdAdapter adAdapter = new AdAdapter(getActivity(), viewPager, data);
        viewPager.setCanCricle(true);
        viewPager.setAdapter(adAdapter);
        viewPager.setCurrentItem(0, false);
        viewPager.StartScroll(4000);
        // A tapped page hands its ADBean to ADUtils.doPageJump, which decides where to go.
        viewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {

            @Override
            public void onPageClick(ADBean item) {
                ADUtils.doPageJump(getActivity(), item);
            }
        });
    }

    private void loadCategory() {
        RequestJavaBean<BaseResult<ArrayList<CategoryBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<CategoryBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetCategory", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<CategoryBean>>>() {
        }.getType());
        requestBean.add("is_hot", 1);
        requestBean.add("parent", 13);
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<CategoryBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CategoryBean>>> response) {
                BaseResult<ArrayList<CategoryBean>> result = response.get();
                if (result.getStatus() == 1) {
                    categoryAdatper.clear();
                    categoryAdatper.addData(result.getDs());
                    gridview.setVisibility(View.VISIBLE);
                    // Category success also stops the list's refresh and load-more indicators, so
                    // during a refresh the spinner stops when either this or the news load returns
                    // first; a status error here shows a toast and leaves them to the news load.
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CategoryBean>>> response) {
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    private void bindcategoryPop(ArrayList<CategoryBean> datas) {
        if (categoryPop == null) {
            View categoryPopView = View.inflate(getActivity(), R.layout.pop_category, null);
            LinearLayout ll_content = (LinearLayout) categoryPopView.findViewById(R.id.ll_content);

            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setTitle("全部类别");
            categoryBean.setId("0");
            datas.add(0, categoryBean);
            for (final CategoryBean bean : datas) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setBackgroundResource(R.drawable.bg_category_selector);
                textView.setText(bean.getTitle());
                textView.setPadding(0, 16, 0, 16);

                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (tempTextView != null) {
                            tempTextView.setSelected(false);
                        }
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            tempTextView = (TextView) v;
                            tv_cateGory.setText(bean.getTitle());
                        }
                        categoryPop.dismiss();
                    }
                });
                ll_content.addView(textView);
            }

            categoryPop = new PopupWindow(categoryPopView, tv_cateGory.getMeasuredWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            categoryPop.setBackgroundDrawable(new BitmapDrawable());
        }

    }

    /*
     * 绑定专家
     */
    private void bindZhuanjia(ArrayList<ZhuanjiaBean> data) {
        // Old expert views are removed first, so each load shows exactly the latest list, and an
        // empty list leaves the row empty.
        ll_zhuanjia_list.removeAllViews();
        for (final ZhuanjiaBean zhuanjia : data) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_professor, null);
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            // Each expert's banner image loads through Universal Image Loader's shared instance.
            ImageLoader.getInstance().displayImage(zhuanjia.getImg_banner(), iv_pic);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an expert opens the shared web view screen with the expert's id and
                    // a fixed detail title.
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("key_id", zhuanjia.getId());
                    intent.putExtra("key_title", "专家详情");
                    startActivity(intent);
                }
            });
            ll_zhuanjia_list.addView(convertView);
        }
    }

    private void initSwiterData() {
        // Headlines use their own query, independent of params: always page 1, up to 30 items,
        // type 1, so paging the news list never changes them.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageindex", 1 + "");
        map.put("pagesize", 30 + "");
        map.put("type", 1 + "");
        RequestJavaBean<BaseResult<ArrayList<ZixunBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<ZixunBean>>>("http://m.app.example/tools/submit_ajax.ashx?action=GetNewsList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ZixunBean>>>() {
        }.getType());
        requestBean.add(map);
        HttpServer.getInstance().addRequest(context, 0, requestBean, new RequestListener<BaseResult<ArrayList<ZixunBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {
                BaseResult<ArrayList<ZixunBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ZixunBean> touTiao = result.getDs();
                    // Only a non-empty list replaces touTiaoList and restarts the rotation; an
                    // empty one hides the switcher and keeps the previous touTiaoList.
                    if (touTiao != null && touTiao.size() > 0) {
                        switcher.setVisibility(View.VISIBLE);

                        touTiaoList = touTiao;
                        startSwiter(touTiao);
                    } else {
                        switcher.setVisibility(View.GONE);
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ZixunBean>>> response) {

            }
        }, true, false);

    }

    /**
     * Count of headline changes so far; it is never reset, so after a reload the rotation resumes
     * at item modulo the new list's size.
     */
    private int item = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the rotation runs on that
     * thread and sets the switcher's text from there.
     */
    private final Handler handler = new Handler();

    protected void startSwiter(final ArrayList<ZixunBean> newsList) {
        if (newsList.size() < 1) {
            return;
        }
        // A reload replaces the running rotation instead of starting another one beside it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // With 30 headlines and item at 32 the shown title is the one at index 2 (32 %
                // 30); the first title appears 600 ms after startSwiter and each later one 3000 ms
                // after the previous.
                switcher.setText(newsList.get(item % newsList.size()).getTitle());
                item++;
                // Reposting itself keeps the loop going until removeCallbacksAndMessages clears
                // the handler.
                handler.postDelayed(this, 3000);
            }
        }, 600);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the headline loop so it cannot set text on a switcher whose view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public int getUnreadMsgCountTotal() {
        // Added to the server count in onHiddenChanged; returning 0 makes the badge show the
        // server's count alone.
        return 0;
    }

    private final int itemHeight = 290;
    private boolean enabled = true;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_tab_one;
    }

    @Override
    public View makeView() {
        // Each view built here shows one line at 11.5 sp in gray; its click handler works from the
        // text currently shown, not from a position.
        final TextView textView = new TextView(context);
        textView.setLines(1);
        textView.setTextSize(11.5f);
        textView.setTextColor(Color.parseColor("#777777"));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = textView.getText().toString();
                // touTiaoList stays null until a headline load succeeds with at least one item; a
                // click before then opens nothing.
                if (touTiaoList == null) return;
                for (ZixunBean bean : touTiaoList) {
                    // Matching is by title, so among duplicate titles the first in the list opens,
                    // and a title absent from the current list opens nothing.
                    if (title != null && title.equals(bean.getTitle())) {
                        Intent intent = new Intent(context, ZixunDetailActivity.class);
                        intent.putExtra("key_id", bean.getId());
                        context.startActivity(intent);
                        break;
                    }
                }
            }
        });
        return textView;
    }

}
