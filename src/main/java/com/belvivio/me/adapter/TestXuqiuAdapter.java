/*
 * Binds a test demand's title, company, photo, time, address, price and the number of people who
 * took the order into device-style rows. Tapping a row opens the shared web view with the id, a
 * fixed title and the whole bean as an extra.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.ViewHolder;

/**
 * Test demand list, in the row layout of the device list. A row opens the demand's page in the
 * shared web view, with the bean so that its owner gets edit and delete.
 */
public class TestXuqiuAdapter extends BaseAdapter<TestBean> {

    public TestXuqiuAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_test_device);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final TestBean testBean, int position) {
        // Labels are added in code; for example, an order count of 3 shows 已有3人接单.
        holder.setText(R.id.device_title_tv, testBean.getTitle())
                .setText(R.id.device_company_tv, testBean.getCompany())
                .setImage(R.id.device_photo_iv, testBean.getImg_url())
                .setText(R.id.device_period_tv, "时间：" + testBean.getCe_time())
                .setText(R.id.device_address_tv, "地址：" + testBean.getCe_address())
                .setText(R.id.device_price_tv, testBean.getPrice())
                .setText(R.id.device_accept_count_tv, "已有" + testBean.getOrder_count() + "人接单");
        // Set on each bind, so a reused row opens the demand it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("key_id", testBean.getId());
                // Passing the bean as an extra requires TestBean to be Serializable or Parcelable.
                intent.putExtra("key_bean", testBean);
                intent.putExtra("key_title", "需求详情");
                mContext.startActivity(intent);
            }
        });
    }
}
