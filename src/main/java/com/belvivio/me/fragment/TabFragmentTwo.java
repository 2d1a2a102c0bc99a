/*
 * Builds a home screen from a pull-to-refresh list whose content sits in one inflated header view.
 * The header holds two auto-scrolling ad carousels, a grid of question categories, a strip of
 * recommended experts and a list of latest questions. initView builds the header first and wires
 * pull-down to initData. initData fires five independent requests, and each success refills one
 * header section, replacing what the last load put there. The header's buttons all go through
 * onClick, which switches on view id; the two asking actions first pass a login check.
 */
package com.belvivio.me.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.activity.QuestionListActivity;
import com.belvivio.me.adapter.AdAdapter;
import com.belvivio.me.adapter.CategoryProfessorAdatper;
import com.belvivio.me.adapter.DividerAdapter;
import com.belvivio.me.adapter.QuestionListAdapter;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.QuestionBean;
import com.belvivio.me.bean.ZhuanjiaBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.RoundImageView;
import com.belvivio.me.views.ScrollGridView;
import com.belvivio.me.views.ScrollListView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class TabFragmentTwo extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.mListView)
    PullToRefreshListView mListView;
    /**
     * Top carousel, filled by the getAD call with argument 5; the middle one is filled by the call
     * with argument 6.
     */
    private AutoScrollViewPager viewpager_header;
    private AutoScrollViewPager viewpager_middler;
    private ScrollGridView gridView;//问题专栏分类
    private CategoryProfessorAdatper categoryAdatper;//问题分类adapter
    /**
     * Container for the expert rows, which is emptied and rebuilt on each successful expert load.
     */
    private LinearLayout ll_zhuanjia;//推荐专家容器
    private ScrollListView lv_question;
    private QuestionListAdapter questionAdapter;
    private TextView tv_commit;

    @Override
    public void initView(View view) {
        // The header is added before setAdapter, because ListView on older Android accepts header
        // views only before an adapter is set.
        initHeader();
        mListView.setAdapter(new DividerAdapter(context));
        // Only pull-down from the top is enabled; there is no pull-up loading on this screen.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh simply repeats every request in initData, so each section is reloaded
                // in full.
                initData();
            }
        });

    }

    private void initHeader() {
        // Inflated with no parent; the view is attached to the list only through addHeaderView at
        // the end of this method.
        View contentView = LayoutInflater.from(context).inflate(R.layout.header_fragment_two, null);
        viewpager_header = (AutoScrollViewPager) contentView.findViewById(R.id.viewpager_header);
        viewpager_middler = (AutoScrollViewPager) contentView.findViewById(R.id.viewpager_middler);
        // These views share the fragment's onClick, which tells them apart by id, so a new
        // clickable id needs a case there.
        contentView.findViewById(R.id.rl_left).setOnClickListener(this);
        contentView.findViewById(R.id.rl_right).setOnClickListener(this);
        gridView = (ScrollGridView) contentView.findViewById(R.id.scrollGridView);
        categoryAdatper = new CategoryProfessorAdatper(context);
        // The grid is made visible only by loadCategory after a successful load.
        gridView.setAdapter(categoryAdatper);

        ll_zhuanjia = (LinearLayout) contentView.findViewById(R.id.ll_zhuanjia);

        lv_question = (ScrollListView) contentView.findViewById(R.id.lv_question);
        questionAdapter = new QuestionListAdapter(context);
        lv_question.setAdapter(questionAdapter);
        tv_commit = (TextView) contentView.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        contentView.findViewById(R.id.tv_more_professor).setOnClickListener(this);
        contentView.findViewById(R.id.tv_more_question).setOnClickListener(this);

        mListView.getRefreshableView().addHeaderView(contentView);
    }


    @Override
    public void initData() {
        // Each of the three refresh-ending requests completes the refresh when it finishes, whether
        // its status is 1 or not (a non-1 status also shows a toast).
        ADUtils.getAD(getActivity(), 5, "", 0, new RequestListener<BaseResult<ArrayList<ADBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                BaseResult<ArrayList<ADBean>> result = response.get();
                if (result.getStatus() == 1) {
                    fetchData(viewpager_header, result.getDs());
                } else {
                    showToast(result.getMsg());
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                mListView.onRefreshComplete();
            }
        });
        // Same handling as the top carousel, feeding the middle one instead.
        ADUtils.getAD(getActivity(), 6, "", 0, new RequestListener<BaseResult<ArrayList<ADBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                BaseResult<ArrayList<ADBean>> result = response.get();
                if (result.getStatus() == 1) {
                    fetchData(viewpager_middler, result.getDs());
                } else {
                    showToast(result.getMsg());
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ADBean>>> response) {
                mListView.onRefreshComplete();
            }
        });
        // Neither the category request nor the expert request ends the refresh. The indicator is
        // stopped by whichever of the two ad requests or the question request finishes first.
        loadCategory();
        loadRecommendProfessor();
        loadQuestion();
    }

    /**
     * 加载最新问题列表
     */
    private void loadQuestion() {
        RequestJavaBean<BaseResult<ArrayList<QuestionBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<QuestionBean>>>("http://m.service.example/tools/submit_ajax.ashx?action=GetQuestionList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<QuestionBean>>>() {
        }.getType());
        // Sends is_latest=1 with the request; the response fills the question list in the header.
        mRequest.add("is_latest", 1);
        HttpServer.getInstance().addRequest(context, 0, mRequest, new RequestListener<BaseResult<ArrayList<QuestionBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<QuestionBean>>> response) {
                BaseResult<ArrayList<QuestionBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Clearing before adding makes each refresh replace the questions rather than
                    // append duplicates.
                    questionAdapter.clear();
                    questionAdapter.addData(result.getDs());
                    // The list is shown only once a load has succeeded.
                    lv_question.setVisibility(View.VISIBLE);
                } else {
                    showToast(result.getMsg());
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<QuestionBean>>> response) {
                mListView.onRefreshComplete();
            }
        }, true, false);
    }

    /**
     * 加载问题栏目分类
     */
    private void loadCategory() {
        RequestJavaBean<BaseResult<ArrayList<LabelBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<LabelBean>>>("http://m.service.example/tools/submit_ajax.ashx?action=GetLabels", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<LabelBean>>>() {
        }.getType());
        // Sends type=5 with the labels request.
        mRequest.add("type", 5);
        HttpServer.getInstance().addRequest(context, 0, mRequest, new RequestListener<BaseResult<ArrayList<LabelBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<LabelBean>>> response) {
                BaseResult<ArrayList<LabelBean>> result = response.get();
                if (result.getStatus() == 1) {
                    categoryAdatper.clear();
                    categoryAdatper.addData(result.getDs());
                    gridView.setVisibility(View.VISIBLE);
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
     * 加载推荐专家
     */
    private void loadRecommendProfessor() {
        RequestJavaBean<BaseResult<ArrayList<ZhuanjiaBean>>> mRequest = new RequestJavaBean<BaseResult<ArrayList<ZhuanjiaBean>>>("http://m.service.example/tools/submit_ajax.ashx?action=GetZhuanjiaList", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ZhuanjiaBean>>>() {
        }.getType());
        mRequest.add("is_latest", 1);
        HttpServer.getInstance().addRequest(context, 0, mRequest, new RequestListener<BaseResult<ArrayList<ZhuanjiaBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ZhuanjiaBean>>> response) {
                BaseResult<ArrayList<ZhuanjiaBean>> result = response.get();
                if (result.getStatus() == 1) {
                    // Only a status of 1 rebuilds the experts; any other status shows the server's
                    // message and leaves the old rows in place.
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

    /**
     * 填充viewpager
     */
    public void fetchData(AutoScrollViewPager viewpager, final ArrayList<ADBean> data) {
        // Runs on every successful ad load, so each refresh builds a new adapter for the same
        // pager and restarts its auto-scroll.
        AdAdapter adAdapter = new AdAdapter(getActivity(), viewpager, data);
        // 设置无限轮播页面
        viewpager.setCanCricle(true);
        viewpager.setAdapter(adAdapter);
        // 默认从第一个item显示
        viewpager.setCurrentItem(0, false);
        // 2 根据需要 进行相应的自定义的设置
        viewpager.StartScroll(4000);
        // 3 监听页面点击
        viewpager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(ADBean bean) {
                // 点击事件

                ADUtils.doPageJump(getActivity(), bean);

            }
        });
    }

    /**
     * 填充推荐专家列表
     */
    private void bindZhuanjia(ArrayList<ZhuanjiaBean> data) {
        // Removing the old rows first keeps a refresh from stacking duplicates; an empty list
        // leaves the container empty.
        ll_zhuanjia.removeAllViews();
        for (final ZhuanjiaBean zhuanjia : data) {
            // With a null parent, the item layout's own root layout_* attributes are not applied
            // when the row is added.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_zhuanjia, null);
            RoundImageView iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
            ImageLoader.getInstance().displayImage(zhuanjia.getImg_url(), iv_header);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(zhuanjia.getName());
            TextView tv_org = (TextView) view.findViewById(R.id.tv_org);
            tv_org.setText(zhuanjia.getCompany());
            // The expert is captured per row, so each row opens the web view with its own id and
            // the fixed title.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("key_id", zhuanjia.getId());
                    intent.putExtra("key_title", "专家详情");
                    startActivity(intent);
                }
            });
            ll_zhuanjia.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // Asking needs a logged-in user; if checkLogin returns false, no screen is started
                // from here.
                if (AppApplication.getInstance().checkLogin(context)) {
                    Intent askIntent = new Intent(context, CommonFabuActivity.class);
                    askIntent.putExtra("key_type", "我要提问");
                    startActivity(askIntent);
                }
                break;
            // rl_right and tv_more_professor both open the same expert list screen.
            case R.id.rl_right:
                startActivity(new Intent(context, ProfessorActivity.class));
                break;
            // The commit text repeats the rl_left ask action, with the same login check.
            case R.id.tv_commit:
                if (AppApplication.getInstance().checkLogin(context)) {
                    Intent intent = new Intent(context, CommonFabuActivity.class);
                    intent.putExtra("key_type", "我要提问");
                    startActivity(intent);
                }
                break;
            case R.id.tv_more_professor:
                startActivity(new Intent(context, ProfessorActivity.class));
                break;
            case R.id.tv_more_question:
                startActivity(new Intent(context, QuestionListActivity.class));
                break;
        }
    }

    @Override
    public int setLayoutId() {
        // Layout that must contain the mListView id bound above; the header's ids come from
        // header_fragment_two.
        return R.layout.fragment_tab_two;
    }


}
