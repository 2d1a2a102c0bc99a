/*
 * Binds the nested items of a post category to rows that show a title, content text and an image,
 * with no click handling.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.PostCateogryBean;
import com.belvivio.me.bean.ViewHolder;

public class PostCategoryChildAdapter extends BaseAdapter<PostCateogryBean.CategoryItem> {

    public PostCategoryChildAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_post_category_subitem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, PostCateogryBean.CategoryItem itemBean, int position) {
        // Each setter returns the holder, which lets the three bindings be chained.
        holder.setText(R.id.post_category_title_tv,itemBean.getTitle())
        .setText(R.id.post_category_content_tv,itemBean.getContent())
        .setImage(R.id.post_category_iv,itemBean.getImg_url());

    }
}
