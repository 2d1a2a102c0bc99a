/*
 * Shows one answer thread inside a card. The item at position 0 uses the normal layout with only
 * its content. Every later item uses the follow-up layout, with a header joining the sender and
 * recipient names. Both kinds of row respond to a tap the same way. Once checkLogin passes, the
 * logged-in user's id is compared with the item's from_id, and onDelAnser or onAnser receives the
 * item id.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.AnswerBean;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.inter.OnCommentItemClickListener;

public class QuestionZuijiaAdapter extends BaseAdapter<AnswerBean> {

    private String mQuestionUserId;
    private OnCommentItemClickListener listener;

    public QuestionZuijiaAdapter(Context context) {
        super(context);
    }

    /**
     * This must match the number of distinct values getItemViewType returns (0 and 1), so ListView
     * keeps a separate recycling pool for each layout.
     */
    private final int VIEW_COUNT=2;
    private final int VIEW_NORMAL=0;
    private final int VIEW_ZHUIWEN=1;

    /**
     * The third argument is run through getItemViewType, so the caller must supply the row
     * position here. For example, 0 selects item_question_normal and 3 selects
     * item_question_zhuiwen.
     */
    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        // The normal layout is preset so that the default branch still inflates a valid layout.
        int layoutId=R.layout.item_question_normal;
        switch (getItemViewType(position)) {
            case VIEW_NORMAL:
                layoutId=R.layout.item_question_normal;
                break;
            case VIEW_ZHUIWEN:
                layoutId=R.layout.item_question_zhuiwen;
                break;
            default:
                break;
        }
        return ViewHolder.get(mContext, convertView, parent, position,layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final AnswerBean answerBean, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_NORMAL:
                holder.setText(R.id.tv_content,answerBean.getContent());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No callback fires unless checkLogin returns true.
                        if(AppApplication.getInstance().checkLogin(mContext)){
                            String id = AppApplication.getInstance().getUserInfo().getId();
                            // If the logged-in user wrote this item, onDelAnser is called;
                            // otherwise onAnser is called. A null from_id compares as unequal, so
                            // that case goes to onAnser.
                            if(id.equals(answerBean.getFrom_id())){
                                if(listener!=null){
                                    listener.onDelAnser(answerBean.getId());
                                }
                            }else {
                                if(listener!=null){
                                    listener.onAnser(answerBean.getId());
                                }
                            }

                        }
                    }
                });
                break;
            case VIEW_ZHUIWEN:
                // The header is the sender name and the recipient name joined by a fixed reply
                // label, followed by a colon. For sender A and recipient B it reads "A", the
                // label, then "B:".
                holder.setText(R.id.tv_title,answerBean.getFrom_name()+" 回复 "+answerBean.getTo_name()+":");
                holder.setText(R.id.tv_content,answerBean.getContent());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This handler is the same as the normal row's, so a change to tap
                        // behaviour must be made in both places.
                        if(AppApplication.getInstance().checkLogin(mContext)){
                            String id = AppApplication.getInstance().getUserInfo().getId();
                            if(id.equals(answerBean.getFrom_id())){
                                if(listener!=null){
                                    listener.onDelAnser(answerBean.getId());
                                }
                            }else {
                                if(listener!=null){
                                    listener.onAnser(answerBean.getId());
                                }
                            }

                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // The first entry is the answer itself, all following ones are follow-up replies
    @Override
    public int getItemViewType(int position) {
        // For a thread of three items, position 0 gets VIEW_NORMAL and positions 1 and 2 get
        // VIEW_ZHUIWEN.
        if(position==0){
            return VIEW_NORMAL;
        }else {
            return VIEW_ZHUIWEN;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    public void setQuestionUserId(String questionUserId) {
        this.mQuestionUserId = questionUserId;
    }

    public OnCommentItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnCommentItemClickListener listener) {
        this.listener = listener;
    }
}
