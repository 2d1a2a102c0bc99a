/*
 * Renders each AnswerBeanList as a card showing the answering user's avatar, name and company, the
 * time, an optional accept control, and a nested ScrollListView. The nested list is filled by a
 * new QuestionZuijiaAdapter holding that entry's answer list. The caller supplies the question
 * owner's id, the accept state and the OnCommentItemClickListener through setters. Each bind
 * passes the listener and the owner id down to the inner adapter.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.AnswerBean;
import com.belvivio.me.bean.AnswerBeanList;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.inter.OnCommentItemClickListener;
import com.belvivio.me.views.ScrollListView;

public class QuestionQitaAdapter extends BaseAdapter<AnswerBeanList> {

    private OnCommentItemClickListener listener;
    /**
     * This is the question owner's user id, which is compared with the logged-in user's id to
     * decide whether the accept control shows.
     */
    private String mQuestionUserId;
    public QuestionQitaAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_question_big);
    }

    /**
     * This is read on every bind; null or any value other than "0" hides the accept control.
     * setAcceptId does not call notifyDataSetChanged, so rows already shown only change once the
     * caller refreshes them.
     */
    private String acceptId;
    @Override
    public void onBindViewHolder(ViewHolder holder, final AnswerBeanList answerBeanList, int position) {
        holder.setImage(R.id.iv_anser_zuijia,answerBeanList.getUser().getAvatar())
                .setText(R.id.tv_answer_zuijia_name,answerBeanList.getUser().getNick_name())
                .setText(R.id.tv_answer_org_zuijia,answerBeanList.getUser().getCompany_name())
                .setText(R.id.tv_time,answerBeanList.getAdd_time());
        // The accept button shows only when acceptId is "0" and the logged-in user's id equals
        // mQuestionUserId, so setQuestionUserId and setAcceptId must be called before binding.
        if("0".equals(acceptId)&&AppApplication.getInstance().isLogin()&&
                AppApplication.getInstance().getUserInfo().getId().equals(mQuestionUserId)){
            holder.getView(R.id.tv_caina).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_caina).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting reports the id of the first answer in this entry's list, which the
                    // inner adapter shows as its normal row at position 0.
                    listener.onCainaAnswer(answerBeanList.getAnswer_list().get(0).getId());
                }
            });
        } else {
            holder.getView(R.id.tv_caina).setVisibility(View.GONE);
        }
        ScrollListView lv = (ScrollListView) holder.getView(R.id.lv_qita_m);
        // A new inner adapter is created on every bind instead of being reused. The nested list
        // therefore holds exactly this entry's answers, even when the card view is recycled.
        QuestionZuijiaAdapter adapter = new QuestionZuijiaAdapter(mContext);
        adapter.setListener(listener);
        lv.setAdapter(adapter);
        adapter.clear();
        // The same mQuestionUserId and listener are passed down so the inner rows use the same user
        // context.
        adapter.setQuestionUserId(mQuestionUserId);
        // The data is added last, after the listener and owner id have been handed down, so the
        // inner rows are bound with both in place.
        adapter.addData(answerBeanList.getAnswer_list());
    }

    public OnCommentItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnCommentItemClickListener listener) {
        this.listener = listener;
    }

    public void setQuestionUserId(String questionUserId) {
        this.mQuestionUserId = questionUserId;
    }
    public void setAcceptId(String acceptId){
        this.acceptId=acceptId;
    }
}
