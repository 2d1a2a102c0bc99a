/*
 * Shows recommended experts as banner images only. A tap opens CommonWebViewActivity with the
 * expert id and a fixed title, the same extras that ProfessorAdapter sends.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.bean.ZhuanjiaBean;

public class RecommendProfessorAdapter extends BaseAdapter<ZhuanjiaBean> {
    public RecommendProfessorAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_recommend_professor);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final ZhuanjiaBean zhuanjiaBean, int position) {
        // This binds img_banner rather than img_url, so the banner artwork is shown instead of the
        // profile image that ProfessorAdapter uses.
        holder.setImage(R.id.iv_pic,zhuanjiaBean.getImg_banner());
        // The listener captures the final zhuanjiaBean, so a recycled view opens the expert it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("key_id",zhuanjiaBean.getId());
                intent.putExtra("key_title","专家详情");
                mContext.startActivity(intent);
            }
        });
    }
}
