/*
 * Binds question rows with the question text and the asker's avatar, nickname, position and
 * company, plus an answer count wrapped in a fixed label. A "new" tip appears when is_new equals
 * 1. Tapping a row opens QuestionDetailActivity with the question id under "key_id".
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.QuestionDetailActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.QuestionBean;
import com.belvivio.me.bean.ViewHolder;

public class QuestionListAdapter extends BaseAdapter<QuestionBean> {

    public QuestionListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_question);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final QuestionBean questionBean, int position) {
        holder.setText(R.id.tv_question, questionBean.getContent())
                .setImage(R.id.iv_header, questionBean.getAvatar())
                .setText(R.id.tv_name, questionBean.getNick_name())
                .setText(R.id.tv_org, questionBean.getZhiwei())
                .setText(R.id.tv_answerNum,"当前"+questionBean.getAnswer_count()+"人回答")
                .setText(R.id.tv_company,questionBean.getCompany_name());
        // Both branches set visibility explicitly, because a recycled row that was marked new
        // would otherwise keep its tip. Any value other than 1, such as 0 or 2, hides the tip with
        // GONE, so it takes no space.
        if(questionBean.getIs_new()==1){
            holder.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_tip).setVisibility(View.GONE);
        }
        // The listener captures the final questionBean, so each bind points the tap at the
        // question now shown.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("key_id",questionBean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
