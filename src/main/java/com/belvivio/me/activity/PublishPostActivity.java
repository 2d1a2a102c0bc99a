/*
 * Lets the user write a post with a category, title, body and one picked image, or edit an
 * existing post when launched with a "key_id" extra. initView registers the image view as slot 0
 * with the PickImgActivity parent, and initData loads the existing post and fills the form through
 * bindPostDetail. Choosing a category goes through a PostCategoryFragment that is added once and
 * reports back through onSelectedCategory, which sets mSelectedCategoryId and hides the panel.
 * submitPost checks the fields, sends them together with the URL in slot 0 of the URL map, and
 * closes the screen with RESULT_OK when the request succeeds.
 */
package com.belvivio.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.bean.PostBean;
import com.belvivio.me.bean.PostCateogryBean;
import com.belvivio.me.fragment.PostCategoryFragment;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishPostActivity extends PickImgActivity
        implements View.OnClickListener, PostCategoryFragment.OnPublishCategoryListener{

    private TextView mCategoryTv;
    private EditText mTitleEt;
    private EditText mContentEt;
    private ImageView mHeadImageIv;

    private PostCategoryFragment mPostCategoryFragment;

    /**
     * Set either by the loaded post or by the fragment callback; while it is null, submitPost
     * refuses to send.
     */
    private String mSelectedCategoryId;
    //编辑，不为空
    private String mEditId;

    /**
     * This is the same view as part_select_ll, so tapping the open panel itself hides it again.
     */
    private View mSelectedCategoryView;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_publish_post;
    }

    @Override
    protected void initView() {
        setTitleText("发布帖子");

        mCategoryTv = (TextView) findViewById(R.id.cur_select_type_tv);
        mTitleEt = (EditText) findViewById(R.id.publish_title_et);
        mContentEt = (EditText) findViewById(R.id.publish_content_et);
        mHeadImageIv = (ImageView) findViewById(R.id.publish_headimage_iv);

        // Key 0 pairs this image view with entry 0 of the parent's URL map, which submitPost reads
        // back as img_url.
        HashMap<Integer, ImageView> imgViewMap = new HashMap<>();
        imgViewMap.put(0, mHeadImageIv);
        setImageViews(imgViewMap);

        findViewById(R.id.select_type).setOnClickListener(this);
        findViewById(R.id.select_type_open).setOnClickListener(this);
        findViewById(R.id.part_select_ll).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectedCategoryView = findViewById(R.id.part_select_ll);
    }

    @Override
    protected void initData() {

        // Only an edit launch carries this extra; without it nothing is fetched and the form
        // starts empty.
        mEditId = getIntent().getStringExtra("key_id");
        if(mEditId != null) {
            RequestJavaBean<BaseResult<ArrayList<PostBean>>> javaBean = new RequestJavaBean<>("http://m.testlab.example/tools/submit_ajax.ashx?action=GetNewsDetail", RequestMethod.GET,
                    new TypeToken<BaseResult<ArrayList<PostBean>>>(){}.getType());
            javaBean.add("id", mEditId);
            HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<PostBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {
                    ArrayList<PostBean> postBeans = response.get().getDs();
                    // Only the first post in the returned list is used; a null or empty list
                    // leaves the form unchanged.
                    if(postBeans != null && !postBeans.isEmpty()) {
                        bindPostDetail(postBeans.get(0));
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<PostBean>>> response) {

                }
            }, true, false);
        }
    }

    private void bindPostDetail(PostBean postBean) {
        // Seeding slot 0 with the existing URL means an unchanged picture is resent as it is when
        // the user submits.
        getUrlMap().put(0, postBean.getImg_url());
        mSelectedCategoryId = postBean.getCategory_id();
        mCategoryTv.setText(postBean.getCategory());
        mTitleEt.setText(postBean.getTitle());
        mContentEt.setText(postBean.getContent());
        ImageLoader.getInstance().displayImage(postBean.getImg_url(), mHeadImageIv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_type:
                // The fragment is added only on the first tap; later taps just show the panel
                // again.
                bindCategoryFragment();
                mSelectedCategoryView.setVisibility(View.VISIBLE);
                break;
            case R.id.select_type_open:
            case R.id.part_select_ll:
                mSelectedCategoryView.setVisibility(View.GONE);
                break;
            case R.id.submit_btn:
                submitPost();
                break;

        }
    }

    private void submitPost() {
        String select_category_id = mSelectedCategoryId;
        String select_title = mTitleEt.getText().toString();
        String select_content = mContentEt.getText().toString();

        String toastString = null;
        // The checks run in order (category, then title, then body), and only the first failing
        // one shows its prompt.
        if(select_category_id == null) {
            toastString = "请选择帖子所属版块";
        } else if(StringUtil.isBlank(select_title)) {
            toastString = "请输入帖子标题";
        } else if(StringUtil.isBlank(select_content)) {
            toastString = "请输入帖子内容";
        }

        if(toastString != null) {
            showToast(toastString);
            return;
        }

        RequestJavaBean<BaseResult> javaBean = new RequestJavaBean<>("http://m.testlab.example/tools/submit_ajax.ashx?action=EditShequArticle", RequestMethod.POST, BaseResult.class);
        javaBean.add("category_id", select_category_id);
        javaBean.add("title", select_title);
        javaBean.add("content", select_content);
        // Slot 0 holds either the URL seeded by bindPostDetail or whatever the image picker stored
        // there.
        javaBean.add("img_url", getUrlMap().get(0));

        if(mEditId != null) {
            // The id is added only when editing, so a new post is sent without one.
            javaBean.add("id", mEditId);
        }

        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();

                // The server's message is shown and the screen closes with RESULT_OK; the result's
                // status is not checked here.
                showToast(baseResult.getMsg());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    private void bindCategoryFragment() {
        // The null check keeps the fragment container from ever holding two copies;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        if(mPostCategoryFragment == null) {
            mPostCategoryFragment = new PostCategoryFragment();
            mPostCategoryFragment.setPublishSelectedListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.publish_category_container,
                    mPostCategoryFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSelectedCategory(PostCateogryBean.CategoryItem selectItem) {
        mSelectedCategoryId = selectItem.getId();
        mCategoryTv.setText(selectItem.getTitle());

        mSelectedCategoryView.setVisibility(View.GONE);
    }
}
