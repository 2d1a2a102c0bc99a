/*
 * Draws each label with its title, an optional icon and a check mark, and toggles the label's
 * membership in a list owned by the caller. setArray stores the caller's reference, so every tap
 * changes the caller's list directly, and notifyDataSetChanged redraws the checks from it. Until
 * setArray is called, taps do nothing and no row is checked.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.ViewHolder;

import java.util.ArrayList;

/**
 * Picker rows. A tap adds the label to, or removes it from, the selection list given by setArray
 * (one of the static ArraysValue lists the calling form reads back). Select type 1 keeps one label,
 * 2 any number.
 */
public class LabelAdapter extends BaseAdapter<LabelBean> {

    /**
     * Any value other than 1, including the default 0, lets labels accumulate.
     */
    private int selectType;
    private ArrayList<LabelBean> array;

    public LabelAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_label);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final LabelBean labelBean, int position) {
        holder.setText(R.id.tv_name, labelBean.getTitle());
        View icon = holder.getView(R.id.iv_icon);
        // With no image URL, the icon is removed from the layout rather than left blank.
        if (TextUtils.isEmpty(labelBean.getImg_url())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            holder.setImage(R.id.iv_icon, labelBean.getImg_url());
        }
        // Membership uses contains, so it follows LabelBean's equals. INVISIBLE keeps the row's
        // width the same whether it is checked or not.
        holder.getView(R.id.iv_check).setVisibility(array != null && array.contains(labelBean) ? View.VISIBLE : View.INVISIBLE);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (array == null) {
                    return;
                }
                if (array.contains(labelBean)) {
                    array.remove(labelBean);
                } else {
                    // Single-select example: the list holds A, so tapping B clears it and adds B,
                    // giving [B]; tapping B again empties it.
                    if (selectType == 1) {
                        array.clear();
                    }
                    array.add(labelBean);
                }
                // Redraws all rows, since in single-select mode another row's check may have just
                // been cleared.
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setArray(ArrayList<LabelBean> array) {
        this.array = array;
    }
}
