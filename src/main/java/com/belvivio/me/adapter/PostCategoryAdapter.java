/*
 * Lists post categories as text rows and highlights one selected category with blue text on white.
 * Every other row gets grey text on a transparent background. Rows are matched to the selection by
 * title, not by object identity.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.PostCateogryBean;
import com.belvivio.me.bean.ViewHolder;

public class PostCategoryAdapter extends BaseAdapter<PostCateogryBean> {

    /**
     * When this is null, no row is highlighted.
     */
    private PostCateogryBean mSelectedItem;

    public PostCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_post_category);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, PostCateogryBean categoryBean, int position) {
        TextView tv = (TextView) holder.getView(R.id.post_category_tv);
        tv.setText(categoryBean.getTitle());
        // Both branches set both colours, so a recycled view never keeps an earlier row's
        // highlight. If two categories share a title, both are highlighted.
        if(mSelectedItem!=null&&categoryBean.getTitle().equals(mSelectedItem.getTitle())){
            tv.setTextColor(Color.parseColor("#2359C6"));
            tv.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            tv.setTextColor(Color.parseColor("#444444"));
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
     * one.
     */
    public void setSelectItem(PostCateogryBean mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        notifyDataSetChanged();
    }
}
