/*
 * Fills each expert field tile with its image and title, and opens ProfessorActivity with the
 * label's id and name.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.ViewHolder;

/**
 * Grid of expert fields. A tile opens the expert list filtered by that field.
 */
public class CategoryProfessorAdatper extends BaseAdapter<LabelBean> {

    public CategoryProfessorAdatper(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_post_section);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final LabelBean labelBean, int position) {
        // The tile displays the label's title, but the filter sent below is its name.
        holder.setImage(R.id.iv_pic, labelBean.getImg_url()).setText(R.id.tv_title, labelBean.getTitle());
        // Rebinding replaces the listener, so a reused tile opens the field it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProfessorActivity sends key_title as lingyu, the label name its own filter sends.
                Intent intent = new Intent(mContext, ProfessorActivity.class);
                intent.putExtra("key_id", labelBean.getId());
                intent.putExtra("key_title", labelBean.getName());
                mContext.startActivity(intent);
            }
        });
    }
}
