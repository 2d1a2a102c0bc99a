/*
 * Binds post rows: title, view count with a fixed suffix, time and image. Tapping a row opens
 * ZixunDetailActivity with the post id under "key_id" and a fixed page title. An adapter built
 * with TYPE_EDIT also shows edit and delete controls on every row. Edit starts PublishPostActivity
 * for a result from the hosting Activity. Delete only hands the post id to the registered
 * OnDeleteListener, so removing the item is left to that listener.
 */
package com.belvivio.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.PublishPostActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.PostBean;
import com.belvivio.me.bean.ViewHolder;

public class PostAdapter extends BaseAdapter<PostBean> {

    /**
     * These are mode values compared with mType in onBindViewHolder. Only TYPE_EDIT changes
     * behaviour; any other value gives the plain row.
     */
    public static final int TYPE_NORMAL=0x07;
    public static final int TYPE_EDIT=0x08;

    /**
     * This is fixed at construction, so every row of one adapter shares the same mode.
     */
    private int mType;

    public interface OnDeleteListener{
        void onDeleteItem(String postId);
    }
    private OnDeleteListener listener;

     public PostAdapter(Context context,int type) {
        super(context);
        this.mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_post);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final PostBean postBean, int position) {
        holder.setText(R.id.tv_title,postBean.getTitle()).setText(R.id.tv_click,postBean.getClick()+" 浏览")
                .setText(R.id.tv_time,postBean.getAdd_time()).setImage(R.id.iv_pic,postBean.getImg_url());

        if(mType==TYPE_EDIT){
            View post_edit_tv = holder.getView(R.id.post_edit_tv);
            post_edit_tv.setVisibility(View.VISIBLE);
            post_edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter's Context to be an Activity. That Activity's
                    // onActivityResult receives request code 66 when the edit screen returns.
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext,PublishPostActivity.class);
                    intent.putExtra("key_id",postBean.getId());
                    activity.startActivityForResult(intent,66);
                }
            });

            View post_delete_tv = holder.getView(R.id.post_delete_tv);
            post_delete_tv.setVisibility(View.VISIBLE);
            post_delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no listener has been set, tapping delete does nothing.
                    if(listener !=null){
                        listener.onDeleteItem(postBean.getId());
                    }
                }
            });

        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ZixunDetailActivity.class);
                intent.putExtra("key_id",postBean.getId());
                intent.putExtra("key_title","帖子详情");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The click handler reads the field at click time, so this also applies to rows that were
     * bound earlier.
     */
    public void setOnDeleteListener(OnDeleteListener l){
        listener=l;
    }
}
