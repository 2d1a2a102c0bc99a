/*
 * Fills each message row with its title, content and time, and picks a badge letter and background
 * from the message type. Tapping the row opens MessageDetailActivity with the message id.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.activity.MessageDetailActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.MessageBean;
import com.belvivio.me.bean.ViewHolder;

/**
 * Message list. The type badge is the one the detail screen shows (1 需, 2 测, 3 官); a row opens
 * the message.
 */
public class MessageAdapter extends BaseAdapter<MessageBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_message);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final MessageBean messageBean, int position) {
        holder.setText(R.id.tv_title, messageBean.getTitle())
                .setText(R.id.tv_content, messageBean.getContent())
                .setText(R.id.tv_time, messageBean.getAdd_time());
        // These defaults apply to any other type: no letter and the default background, which type
        // 2 also keeps.
        String cateGory = "";
        int bg = R.drawable.icon_blue_light_5;
        // For example, type 1 gives 需 with icon_pink_5, and type 3 gives 官 with icon_green_5.
        if (messageBean.getType() == 1) {
            cateGory = "需";
            bg = R.drawable.icon_pink_5;
        } else if (messageBean.getType() == 2) {
            cateGory = "测";
        } else if (messageBean.getType() == 3) {
            cateGory = "官";
            bg = R.drawable.icon_green_5;
        }
        TextView tv_cateGory = (TextView) holder.getView(R.id.tv_cateGory);
        tv_cateGory.setText(cateGory);
        // Both text and background are set on every bind, so a recycled row never keeps the
        // previous message's badge.
        tv_cateGory.setBackgroundResource(bg);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                intent.putExtra("key_id", messageBean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
