/*
 * Shows each test institution's image, name, category and region in a row. Tapping the row opens
 * the shared web view with the institution's id and a fixed detail title.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.JigouBean;
import com.belvivio.me.bean.ViewHolder;

/**
 * Test institution list. A row opens the institution's page in the shared web view.
 */
public class JigouAdapter extends BaseAdapter<JigouBean> {

    public JigouAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_jigou);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final JigouBean jigouBean, int position) {
        // Each setter returns the holder, so the four fields are set in one chain.
        holder.setImage(R.id.iv_pic, jigouBean.getImg_url())
                .setText(R.id.tv_name, jigouBean.getName())
                .setText(R.id.tv_category, jigouBean.getCategory())
                .setText(R.id.tv_diqu, jigouBean.getDiqu());
        // Attached on every bind, so a recycled row always refers to the bean just bound.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("key_id", jigouBean.getId());
                intent.putExtra("key_title", "机构详情");
                mContext.startActivity(intent);
            }
        });
    }
}
