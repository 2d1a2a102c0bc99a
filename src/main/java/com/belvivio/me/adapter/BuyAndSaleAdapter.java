/*
 * Binds each buy/sell post's title, image and a sell-or-buy badge into a row, and makes the row
 * start the web view activity with the post's id.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.BuyAndSaleBean;
import com.belvivio.me.bean.ViewHolder;

/**
 * Buy/sell posts. category_id 10 is a purchase request and 9 an offer to sell; a row opens the
 * post's page in the shared web view.
 */
public class BuyAndSaleAdapter extends BaseAdapter<BuyAndSaleBean> {

    public BuyAndSaleAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_buy_sale);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final BuyAndSaleBean bean, int position) {
        // Only category_id 9 shows 出售; every other value, 10 or not, shows 求购.
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_category, bean.getCategory_id() == 9 ? "出售" : "求购")
                .setImage(R.id.iv_pic, bean.getImg_url());
        // The listener is set again on every bind, so a recycled row opens the post it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The id goes in as a String extra, so for example 42 becomes "42".
                intent.putExtra("key_id", "" + bean.getId());
                intent.putExtra("key_title", "测试加详情");
                mContext.startActivity(intent);
            }
        });
    }
}
