/*
 * Binds test offerings with title, company, photo, time, address, price and order count. It then
 * rebuilds a horizontal strip of certification thumbnails from the item's renzheng_list. Tapping a
 * row opens CommonWebViewActivity with the id, the whole TestBean under "key_bean" and a fixed
 * title.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.Renzheng;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TestDeviceAdapter extends BaseAdapter<TestBean> {


    public TestDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_test_device);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final TestBean testBean, int position) {
        holder.setText(R.id.device_title_tv, testBean.getTitle())
                .setText(R.id.device_company_tv, testBean.getCompany())
                .setImage(R.id.device_photo_iv, testBean.getImg_url())
                .setText(R.id.device_period_tv,"时间："+testBean. getCe_time())
                .setText(R.id.device_address_tv,"地址："+testBean.getCe_address())
                .setText(R.id.device_price_tv,testBean.getPrice())
                .setText(R.id.device_accept_count_tv,"已有"+testBean.getOrder_count()+"人下单");

        // The order count text is set above and then hidden with INVISIBLE. Unlike GONE, INVISIBLE
        // keeps the space it takes in the layout.
        holder.getView(R.id.device_accept_count_tv).setVisibility(View.INVISIBLE);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.device_certificate_ll);
        // All children are removed first so a recycled row does not keep the previous item's
        // thumbnails. A null list leaves the strip empty.
        ll.removeAllViews();
        List<Renzheng> renzheng_list = testBean.getRenzheng_list();
        if(renzheng_list!=null){
            // Each thumbnail is a 27dp square followed by an 8dp right margin. For example, three
            // certificates take 3×27 + 3×8 = 105dp, counting the trailing gap.
            int w = ScreenUtils.dpToPxInt(mContext,27);
            int space = ScreenUtils.dpToPxInt(mContext, 8);
            for(Renzheng r:renzheng_list){
                ImageView imageView = new ImageView(mContext);
                imageView.setBackgroundResource(R.drawable.shape_corner_white_bg);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
                layoutParams.setMargins(0,0,space,0);
                imageView.setLayoutParams(layoutParams);
                // ImageLoader fills the image view asynchronously, so each thumbnail appears after
                // its image loads.
                ImageLoader.getInstance().displayImage(r.getImg_url(),imageView);
                ll.addView(imageView);
            }
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("key_id",testBean.getId());
                // This putExtra call compiles only because TestBean is Serializable or Parcelable.
                // The detail screen therefore receives a copy of the whole bean, not just its id.
                intent.putExtra("key_bean",testBean);
                intent.putExtra("key_title","项目详情");
                mContext.startActivity(intent);
            }
        });
    }
}
