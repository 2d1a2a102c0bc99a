/*
 * RecyclerView holder that stores its item view as convertView and runs Butter Knife binding on it
 * in the constructor, so the @BindView fields of subclasses are filled when the holder is built.
 * setText returns the holder so that calls can be chained.
 */
package com.belvivio.me.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public View getConvertView() {
        return convertView;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) convertView.findViewById(viewId)).setText(text);
        return this;
    }
}
