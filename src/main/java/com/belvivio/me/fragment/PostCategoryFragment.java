/*
 * Lets the user pick a post category in two levels: a head list of categories and a child list
 * showing the items of the selected category. initData fetches the categories, fills the head list
 * and then selects the first row by calling onItemClick at position 0. One onItemClick serves both
 * lists and tells them apart by the parent view's id. A child tap goes either to a registered
 * OnPublishCategoryListener or opens PostListActivity for that item.
 */
package com.belvivio.me.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvivio.me.R;
import com.belvivio.me.activity.PostListActivity;
import com.belvivio.me.adapter.PostCategoryAdapter;
import com.belvivio.me.adapter.PostCategoryChildAdapter;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.PostCateogryBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class PostCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private ListView mHeadListView;
    private ListView mChildListView;

    private PostCategoryAdapter mCategoryAdapter;
    private PostCategoryChildAdapter mCategoryChildAdapter;
    /**
     * Null by default; when set, child taps are passed to it instead of opening the post list
     * screen.
     */
    private OnPublishCategoryListener mOnPublishSelectedListener;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_post_category;
    }

    @Override
    protected void initView(View v) {
        // Views are looked up here by id rather than through ButterKnife.
        mHeadListView = (ListView) v.findViewById(R.id.post_category_head_listview);
        mChildListView = (ListView) v.findViewById(R.id.post_category_child_listview);

        mCategoryAdapter = new PostCategoryAdapter(getActivity());

        mHeadListView.setAdapter(mCategoryAdapter);
        // Both lists use this fragment as their click listener, and onItemClick checks the parent
        // id to tell them apart.
        mHeadListView.setOnItemClickListener(this);

        mCategoryChildAdapter = new PostCategoryChildAdapter(getActivity());
        mChildListView.setAdapter(mCategoryChildAdapter);
        mChildListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        RequestJavaBean<BaseResult<ArrayList<PostCateogryBean>>> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetShequCategory",
                RequestMethod.GET, new TypeToken<BaseResult<ArrayList<PostCateogryBean>>>() {
        }.getType());

        HttpServer.getInstance().addRequest(getActivity(), 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<PostCateogryBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<PostCateogryBean>>> response) {
                BaseResult<ArrayList<PostCateogryBean>> result = response.get();

                // Categories are appended to the head adapter without clearing it first.
                mCategoryAdapter.addData(result.getDs());

                // select the first category so its children are shown
                onItemClick(mHeadListView, null, 0, 0);
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<PostCateogryBean>>> response) {

            }
        }, true, false);
    }

    /**
     * Set this before the user taps a child item; passing null brings back the activity launch.
     */
    public void setPublishSelectedListener(OnPublishCategoryListener l) {
        mOnPublishSelectedListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item comes from the tapped list's own adapter, and a null item is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            // The view argument is never read, so initData can pass null.
            if (parent.getId() == R.id.post_category_head_listview) {
                PostCateogryBean bean = (PostCateogryBean) item;

                mCategoryAdapter.setSelectItem(bean);

                // Children are replaced, not appended; switching from the first category to the
                // second shows only the second one's items.
                mCategoryChildAdapter.clear();
                mCategoryChildAdapter.addData(bean.getDs());
            } else {
                PostCateogryBean.CategoryItem categoryItem = (PostCateogryBean.CategoryItem) item;
                if (mOnPublishSelectedListener != null) {
                    mOnPublishSelectedListener.onSelectedCategory(categoryItem);
                } else {
                    // Without a listener, the child item's id is passed to PostListActivity under
                    // "key_type".
                    Intent intent = new Intent(getActivity(), PostListActivity.class);
                    intent.putExtra("key_type", categoryItem.getId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Callback that receives the tapped child item.
     */
    public interface OnPublishCategoryListener {
        void onSelectedCategory(PostCateogryBean.CategoryItem item);
    }
}
