/*
 * The adapter calls get to obtain a holder for a row, fills the row through setText and setImage,
 * and returns getConvertView to the list. get either inflates a new row and stores the holder in
 * the row's tag, or recovers the holder from a recycled row. getView looks up each child once and
 * then serves it from a SparseArray keyed by view id, and the setters return the holder so that
 * calls can be chained.
 */
package com.belvivio.me.bean;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row holder for list adapters: inflates the row once, keeps itself in the row's tag and caches the
 * child views it has looked up.
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<View>();
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int position, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row keeps the layout it was first inflated with, because layoutId is not used
        // here, and its tag must be a ViewHolder or the cast throws.
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing stores null, which SparseArray.get also returns, so that id
        // is searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImage(int viewId, String url) {
        // ImageLoader.getInstance() is a shared instance, and it must be initialized before
        // displayImage is called.
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
        return this;
    }
}
