/*
 * Binds each PartyBean to an event row with title, image, address, view count, time and a status
 * tag. A row tap opens CommonWebViewActivity with the event id and the "活动详情" title.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.PartyBean;
import com.belvivio.me.bean.ViewHolder;

public class PartyAdapter extends BaseAdapter<PartyBean> {

    public PartyAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_party);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final PartyBean partyBean, int position) {
        holder.setText(R.id.item_party_title_tv, partyBean.getTitle())
                .setImage(R.id.item_party_iv, partyBean.getImg_url())
                .setText(R.id.item_party_address, partyBean.getAddress())
                .setText(R.id.item_party_click, partyBean.getClick() + " 浏览")
                .setText(R.id.item_party_time_tv, partyBean.getTime());
        TextView text = (TextView) holder.getView(R.id.item_party_status_tv);
        // Only bm_status 0 shows "已结束"; any other value shows "可报名". Both branches set the text
        // and the background, so a recycled tag never keeps the other state.
        if (partyBean.getBm_status() == 0) {
            text.setBackgroundResource(R.drawable.shape_tag_end_bg);
            text.setText("已结束");
        } else {
            text.setBackgroundResource(R.drawable.shape_tag_signup_bg);
            text.setText("可报名");
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("key_title", "活动详情");
                // The numeric id is converted to a String before it is put in the intent.
                intent.putExtra("key_id", String.valueOf(partyBean.getId()));
                mContext.startActivity(intent);
            }
        });
    }
}
