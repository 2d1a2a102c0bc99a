/*
 * Shows one row per DemandOrderBean with title, user name, company, avatar, state, project budget
 * and the user's own quote. Binding maps order_status to a state text and the cancel button's
 * visibility, and formats both prices behind a coloured label. It also wires a row tap to
 * CommonWebViewActivity with a title picked by type. Cancelling goes to the CancelOrderListener
 * set through setOnCancelListener, with the order id as a String.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.DemandOrderBean;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.utils.StringUtil;

import java.util.List;

public class MyDemandOrderAdapter extends BaseAdapter<DemandOrderBean> {


    /**
     * Read at tap time, so it can be set after rows are bound; if it is unset, a cancel tap does
     * nothing.
     */
    private CancelOrderListener listener;

    public MyDemandOrderAdapter(Context mContext, List<DemandOrderBean> list) {
        super(mContext, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_accept_demand_order);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final DemandOrderBean order, int position) {

        holder.setText(R.id.item_order_info_tv, order.getTitle());
        holder.setText(R.id.item_order_name_tv, order.getUser_name());
        holder.setText(R.id.item_order_company_tv, order.getCompany_name());
        holder.setImage(R.id.item_order_photo_iv, order.getAvatar());

        View cancelLayout = holder.getView(R.id.item_order_cancel_tv);
        String state = null;
        int status = order.getOrder_status();
        // Unhandled statuses leave the state empty and hide the cancel button, so a recycled row
        // keeps no button of another order. INVISIBLE keeps the button's space so row layout
        // stays stable.
        if (status == -1) {
            state = "交易关闭";
            cancelLayout.setVisibility(View.INVISIBLE);
        } else if (status == 0) {
            state = "对接中";
            cancelLayout.setVisibility(View.VISIBLE);
            // Cancels by getOrder_id, while the row tap below opens details by getId.
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Concatenation with an empty string turns the order id into the String
                        // the listener takes.
                        listener.onCancelOrder(order.getOrder_id() + "");
                    }
                }
            });
        } else if (status == 5) {
            state = "已完成";
            cancelLayout.setVisibility(View.INVISIBLE);
        } else {
            cancelLayout.setVisibility(View.INVISIBLE);
        }

        holder.setText(R.id.item_order_state_tv, state);

        String price = order.getPrice();
        // A price that is blank, or is a substring of "￥" such as a lone "￥", counts as unset. Any
        // longer value goes to the else branch. Example: "300" shows "项目预算 ¥300" with the label
        // coloured. The unset label has two trailing spaces, and the span length follows each
        // label exactly.
        if (StringUtil.isBlank(price) || "￥".contains(price)) {
            SpannableString spannableString = new SpannableString("项目预算  面谈");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4154")), 0, "项目预算  ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.item_order_projectbudget_tv, spannableString);
        } else {
            SpannableString spannableString = new SpannableString("项目预算 ¥" + order.getPrice());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4154")), 0, "项目预算 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.item_order_projectbudget_tv, spannableString);
        }

        // The quote is shown as given, with no currency sign added, unlike the budget above.
        price = order.getPre_price();
        if (StringUtil.isBlank(price) || "￥".contains(price)) {
            SpannableString spannableString = new SpannableString("我的报价  面谈");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4154")), 0, "我的报价  ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.item_order_mybudget_tv, spannableString);
        } else {
            SpannableString spannableString = new SpannableString("我的报价 " + order.getPre_price());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4154")), 0, "我的报价 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.item_order_mybudget_tv, spannableString);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than 0 and 1 make the tap do nothing; the id is sent as a String
                // extra.
                if (order.getType() == 1) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", String.valueOf(order.getId()));
                    intent.putExtra("key_title", "需求详情");
                    mContext.startActivity(intent);
                } else if (order.getType() == 0) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", String.valueOf(order.getId()));
                    intent.putExtra("key_title", "项目详情");
                    mContext.startActivity(intent);
                }
            }
        });

        holder.getView(R.id.item_order_ask_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    public CancelOrderListener getOnCancelListener() {
        return listener;
    }

    public void setOnCancelListener(CancelOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the order id of a row in status 0 whose cancel control was tapped.
     */
    public interface CancelOrderListener {
        void onCancelOrder(String orderId);
    }


}
