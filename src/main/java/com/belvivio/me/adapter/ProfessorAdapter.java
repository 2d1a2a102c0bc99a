/*
 * Binds expert profiles with avatar, name, position, company and field. Tapping a row opens
 * CommonWebViewActivity with the expert id under "key_id" and a fixed page title under
 * "key_title". RecommendProfessorAdapter sends the same extras to the same screen but shows only a
 * banner image.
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

public class ProfessorAdapter extends BaseAdapter<ZhuanjiaBean> {
    public ProfessorAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_professor);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final ZhuanjiaBean professorBean, int position) {
        // The field text is the value from getLingyu with a fixed label in front. Because this is
        // Java string concatenation, a null value would appear as the text "null".
        holder.setImage(R.id.iv_pic, professorBean.getImg_url())
                .setText(R.id.tv_name,professorBean.getName())
                .setText(R.id.tv_zhiwei,professorBean.getZhiwei())
                .setText(R.id.tv_org,professorBean.getCompany())
                .setText(R.id.tv_lingyu,"领域："+professorBean.getLingyu());
        // The click listener is set again on each bind so that a reused view opens the expert it
        // is showing now.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("key_id",professorBean.getId());
                intent.putExtra("key_title","专家详情");
                mContext.startActivity(intent);
            }
        });
    }
}
