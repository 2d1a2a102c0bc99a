/*
 * Butter Knife view binding for MessageActivity. The constructor finds R.id.mListView in source
 * and assigns it to the target's field, throwing if the view is missing or of another type. unbind
 * lets the base class unbind and then clears the field.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;

public class MessageActivity_ViewBinding<T extends MessageActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MessageActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshAutoLoadListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mListView = null;
    }
}
