/*
 * Adapts a list of items to a list view. getView asks the subclass for a row holder, has it fill
 * that holder with the item at the position, and returns the holder's row view. addData and clear
 * change the list in place and notify the view.
 */
package com.belvivio.me.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.bean.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: holds the rows, and lets subclasses create a row holder and bind one item.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list becomes an empty ArrayList, so getCount never sees null; a given list is
        // stored as is, not copied.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position);

    public abstract void onBindViewHolder(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is requested on every call, and reusing convertView, as ViewHolder.get does, is
        // left to the subclass.
        ViewHolder holder = onCreateViewHolder(convertView, parent, position);
        onBindViewHolder(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public void addData(List<T> datas) {
        // A null list adds nothing, but the view is still notified.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
