/*
 * Shows categories as image-and-title tiles. Tapping a tile opens PostListActivity with the
 * category id under "key_type" rather than "key_id", so the list screen must read its category
 * from that extra.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.PostListActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.CategoryBean;
import com.belvivio.me.bean.ViewHolder;

public class PostHomeHotSectionAdatper extends BaseAdapter<CategoryBean> {
    public PostHomeHotSectionAdatper(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_post_section);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final CategoryBean categoryBean, int position) {
        holder.setImage(R.id.iv_pic,categoryBean.getImg_url()).setText(R.id.tv_title,categoryBean.getTitle());
        // The listener is reattached on every bind and captures the final categoryBean. A recycled
        // view therefore opens the category it currently shows, not the one it showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,PostListActivity.class);
                intent.putExtra("key_type",categoryBean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
