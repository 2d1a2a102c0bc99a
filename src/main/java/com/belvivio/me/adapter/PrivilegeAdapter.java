/*
 * Shows Privilege entries as key/value rows from item_privilege, with the title as the key and the
 * content as the value. Its data is filled once at construction through addDataOnly.
 */
package com.belvivio.me.adapter;

import android.content.Context;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseViewHolder;
import com.belvivio.me.bean.Privilege;

import java.util.ArrayList;

public class PrivilegeAdapter extends BaseDelegateAdapter<Privilege> {

    public PrivilegeAdapter(Context context, ArrayList<Privilege> data) {
        super(context);
        addDataOnly(data);
    }

    @Override
    public int getItemViewType(Privilege privilege, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Privilege privilege, int position) {
        holder.setText(R.id.keyTv,privilege.getTitle()).setText(R.id.valueTv,privilege.getContent());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_privilege;
    }
}
