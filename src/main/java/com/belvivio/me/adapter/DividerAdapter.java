package com.belvivio.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Empty body for the pull-to-refresh lists whose whole content sits in their header.
 */
public class DividerAdapter extends android.widget.BaseAdapter {

    /**
     * The context is not kept. Nothing here needs it.
     */
    public DividerAdapter(Context context) {
    }

    @Override
    public int getCount() {
        // Always empty, so getView is never called and the list shows only its header.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
