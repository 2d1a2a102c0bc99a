/*
 * Shows each news item's title, view count, time and image in a post-style row, and opens
 * ZixunDetailActivity with the item's id on tap.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.bean.ZixunBean;

/**
 * News list, in the row layout of the post list. A row opens the article.
 */
public class ZixunAdapter extends BaseAdapter<ZixunBean> {

    public ZixunAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_post);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final ZixunBean zixunBean, int position) {
        // The view count gets a suffix; for example, 120 becomes "120 浏览".
        holder.setText(R.id.tv_title, zixunBean.getTitle())
                .setText(R.id.tv_click, zixunBean.getClick() + " 浏览")
                .setText(R.id.tv_time, zixunBean.getAdd_time())
                .setImage(R.id.iv_pic, zixunBean.getImg_url());
        // Reset on each bind, so a reused row opens the article it now displays.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ZixunDetailActivity.class);
                intent.putExtra("key_id", zixunBean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
