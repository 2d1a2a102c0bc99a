/*
 * Shows demands and projects, each with a state, a price line and a nested list of the users on
 * the order. For each row, onBindViewHolder picks one status code and maps it to a state text, a
 * price label and the cancel button's visibility. It then rebuilds the nested user views through
 * initAcceptUser. Choosing a user and cancelling are not handled here: both go to the
 * DemandItemListener given to the constructor. A row tap opens CommonWebViewActivity with the id
 * and a title picked by type.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.AcceptOrderUserBean;
import com.belvivio.me.bean.MyDemandBean;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyDemandAdapter extends BaseAdapter<MyDemandBean> {

    /**
     * Receives choose and cancel taps; when it is null, those taps do nothing.
     */
    private DemandItemListener mListener;

    public interface DemandItemListener {

        /**
         * Receives the id of the nested user whose choose control was tapped.
         */
        void chooseOrganizeClick(String orderId);

        /**
         * Receives the id of the first entry in the jigou list of a project row in status 0.
         */
        void cancelOrder(String orderId);

    }

    public MyDemandAdapter(Context mContext, List<MyDemandBean> list, DemandItemListener listener) {
        super(mContext, list);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_my_demand);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final MyDemandBean demand, int position) {
        holder.setText(R.id.item_demand_title_tv, demand.getTitle());

        //1 需求 0 项目
        if (demand.getType() == 0) {
            holder.setText(R.id.item_test_accept_people, "测试人员");
        } else {
            holder.setText(R.id.item_test_accept_people, "接单人员");
        }

        View cancelLayout = holder.getView(R.id.item_test_cancel_tv);
        String state = null;
        String subTitle = "预算：";
        // A project row needs a non-null jigou list, because isEmpty is called on it directly
        // below.
        final List<AcceptOrderUserBean> orderList = demand.getJigou_list();
        int demand_status;

        //如果是项目
        if (demand.getType() == 0) {
            // For a project, the first order's status wins over the demand status, and the demand
            // status is used only when no order exists. Example: a project whose first order has
            // status 5 shows "已完成" even if its demand status is 0.
            if (!orderList.isEmpty()) {
                demand_status = orderList.get(0).getOrder_status();
            } else {
                demand_status = demand.getDemand_status();
            }
        } else {
            demand_status = demand.getDemand_status();
        }

        // Only -1, 0 and 5 have a state text. Any other status leaves it empty and hides the
        // cancel button, so a recycled row keeps no button of another row.
        if (demand_status == -1) {
            state = "交易关闭";
            cancelLayout.setVisibility(View.GONE);
        } else if (demand_status == 0) {
            //如果是项目
            if (demand.getType() == 0) {
                state = "对接中";
                subTitle = "我的报价：";
                cancelLayout.setVisibility(View.VISIBLE);
                // Only the first order is cancelled, and orderList is checked at tap time, because
                // status 0 can also come from the demand itself when the list is empty.
                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            if (!orderList.isEmpty()) {
                                mListener.cancelOrder(orderList.get(0).getId());
                            }
                        }
                    }
                });
            } else {
                // For a demand, status 0 pairs with "待选择测试方", and in initAcceptUser the same
                // status shows a choose control on every nested user.
                subTitle = "项目预算：";
                state = "待选择测试方";
                cancelLayout.setVisibility(View.GONE);
            }
        } else if (demand_status == 5) {
            state = "已完成";
            cancelLayout.setVisibility(View.GONE);
            //如果是项目
            if (demand.getType() == 0) {
                subTitle = "我的报价：";
            } else {
                subTitle = "需求金额：";
            }
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
        holder.setText(R.id.item_demand_state_tv, state);

        String price = demand.getPrice();
        // A blank price shows "面谈" with no label; otherwise the label chosen above is prefixed.
        // Example: "预算：" (3 characters) and price "200" give "预算：¥200" with the first 3 characters
        // coloured.
        if (StringUtil.isBlank(price)) {
            holder.setText(R.id.item_demand_money_tv, "面谈");
        } else {
            SpannableString spannableString = new SpannableString(subTitle + "¥" + price);
            // The span covers only the label, so "¥" and the amount keep the view's default
            // colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4154")), 0, subTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.item_demand_money_tv, spannableString);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than 0 and 1 make the tap do nothing; the numeric id is sent as a
                // String extra.
                if (demand.getType() == 1) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", String.valueOf(demand.getId()));
                    intent.putExtra("key_title", "需求详情");
                    mContext.startActivity(intent);
                } else if (demand.getType() == 0) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", String.valueOf(demand.getId()));
                    intent.putExtra("key_title", "项目详情");
                    mContext.startActivity(intent);
                }
            }
        });


        // The same list as orderList, read again; null is tolerated here. The divider becomes
        // INVISIBLE so it keeps its space, while the nested list collapses with GONE.
        final List<AcceptOrderUserBean> jigouList = demand.getJigou_list();
        LinearLayout layout = (LinearLayout) holder.getView(R.id.item_test_accept_ll);
        if (jigouList == null || jigouList.isEmpty()) {
            holder.getView(R.id.divider_line).setVisibility(View.INVISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            holder.getView(R.id.divider_line).setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            // Clearing the old children first stops a recycled row from stacking another row's
            // users under this one's.
            layout.removeAllViews();
            initAcceptUser(layout, demand);
        }
    }

    /**
     * Inflates one view per user in list order, with a dashed line between neighbours but none
     * after the last, so n users add 2n - 1 children. Example: three users give user, dash, user,
     * dash, user. The caller only calls this with a non-empty list.
     */
    private void initAcceptUser(LinearLayout layout, final MyDemandBean demand) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        List<AcceptOrderUserBean> orderList = demand.getJigou_list();
        for (int i = 0; i < orderList.size(); i++) {
            final AcceptOrderUserBean user = orderList.get(i);
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied; the dash line below is inflated against layout instead.
            View view = inflater.inflate(R.layout.layout_item_accept_user, null);
            ImageView photo_iv = view.findViewById(R.id.item_user_photo_iv);
            TextView name_tv = view.findViewById(R.id.item_user_name_tv);
            TextView company_tv = view.findViewById(R.id.item_user_company_tv);
            TextView ask_tv = view.findViewById(R.id.item_user_ask_tv);
            final TextView chooseTv = view.findViewById(R.id.item_user_choose_tv);
            TextView price_tv = view.findViewById(R.id.item_user_price_tv);

            ImageLoader.getInstance().displayImage(user.getAvatar(), photo_iv);
            name_tv.setText(user.getNick_name());
            company_tv.setText(user.getCompany_name());
            ask_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // For a project, each user's own order status decides; for a demand, the demand status
            // applies to all users alike. Only status 0 shows the choose control.
            int status = demand.getType() == 0 ? user.getOrder_status() : demand.getDemand_status();
            if (status == 0) {
                chooseTv.setVisibility(View.VISIBLE);
                // The views are freshly inflated, so with no listener the control is shown without
                // any click handler.
                if (mListener != null) {
                    chooseTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 选中该机构
                            mListener.chooseOrganizeClick(user.getId());
                        }
                    });
                }
            } else {
                chooseTv.setVisibility(View.GONE);
            }

            // A blank quote reads "面议", and unlike the row price no currency sign is added after
            // the coloured "报价：" label.
            String price = user.getPre_price();
            price_tv.setVisibility(View.VISIBLE);
            if (StringUtil.isBlank(price)) {
                price = "面议";
            }
            String subTitle = "报价：";
            SpannableString spannableString = new SpannableString(subTitle + price);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4154")), 0, subTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price_tv.setText(spannableString);

            layout.addView(view);

            if (i != orderList.size() - 1) {
                View dashLayout = inflater.inflate(R.layout.layout_dash_line, layout, false);
                layout.addView(dashLayout);
            }
        }
    }

}
