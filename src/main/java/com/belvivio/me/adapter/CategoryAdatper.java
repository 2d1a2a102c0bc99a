/*
 * Fills each category tile with its image and title, in the same layout as the expert field grid.
 * A tile starts ProjectActivity with the category's id and title.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.CategoryBean;
import com.belvivio.me.bean.ViewHolder;

/**
 * Grid of hot test categories. A tile opens the project list filtered by that category.
 */
public class CategoryAdatper extends BaseAdapter<CategoryBean> {

    public CategoryAdatper(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_post_section);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final CategoryBean categoryBean, int position) {
        holder.setImage(R.id.iv_pic, categoryBean.getImg_url()).setText(R.id.tv_title, categoryBean.getTitle());
        // Setting the listener on each bind ties a recycled tile to its current category, not the
        // one it first showed.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProjectActivity uses key_title as the category filter when key_id is set.
                Intent intent = new Intent(mContext, ProjectActivity.class);
                intent.putExtra("key_id", categoryBean.getId());
                intent.putExtra("key_title", categoryBean.getTitle());
                mContext.startActivity(intent);
            }
        });
    }
}
