/*
 * Shows certification images as a plain list, loading each item's img_url into iv_renzheng. Its
 * list comes in through the constructor, and the rows have no click handling.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.Renzheng;
import com.belvivio.me.bean.ViewHolder;

import java.util.List;

public class RenzhengImgAdapter extends BaseAdapter<Renzheng> {

    public RenzhengImgAdapter(Context context,  List<Renzheng> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_renzheng_img);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Renzheng renzheng, int position) {
        // Only the image is bound, so any other views in item_renzheng_img keep whatever the
        // layout gives them.
        holder.setImage(R.id.iv_renzheng,renzheng.getImg_url());
    }
}
