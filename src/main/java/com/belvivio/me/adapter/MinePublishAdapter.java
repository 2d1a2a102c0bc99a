/*
 * Lists one kind of the user's own published entries and lets each row be opened, edited or
 * deleted. The kind is chosen by the string passed to setType. All three row handlers branch on
 * that same value. A row tap opens CommonWebViewActivity with the entry id and a detail title. The
 * edit control starts an editing screen for a result with request code 220. The delete control
 * sends a type-specific request through HttpServer, and after success asks the DelCallBackListener
 * to reload the list; the adapter never removes the row itself. With a null or unmatched type,
 * every handler does nothing.
 */
package com.belvivio.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.PublishProjectActivity;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.bean.CommonBean;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ToastUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

public class MinePublishAdapter extends BaseAdapter<CommonBean> {

    /**
     * Compared with equals against the literal values "我的设备", "我的需求", "申请的专家" and "我的求购", so any
     * other value, including null, makes taps, edits and deletes no-ops.
     */
    private String type;
    /**
     * Notified only after a successful delete; it may stay null, in which case the list is simply
     * not reloaded.
     */
    private DelCallBackListener listener;

    /**
     * The Context kept here is used to inflate rows, start activities and send requests, and the
     * edit paths need it to be an Activity to call startActivityForResult.
     */
    public MinePublishAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        // Every row uses the same item layout whatever the type.
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_mine_device);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final CommonBean commonBean, int position) {
        holder.setText(R.id.tv_title, commonBean.getTitle()).setText(R.id.tv_remark, commonBean.getRemark());
        // Listeners are set again on every bind so a recycled row acts on the entry it now shows,
        // reached through the final commonBean.
        holder.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delItem(commonBean);
            }
        });
        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editItem(commonBean);
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each type opens the same web view screen and differs only in the title extra,
                // and the type field is read when tapped, not when bound.
                if ("我的设备".equals(type)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", commonBean.getId());
                    intent.putExtra("key_title", "项目详情");
                    mContext.startActivity(intent);
                } else if ("我的需求".equals(type)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", commonBean.getId());
                    intent.putExtra("key_title", "需求详情");
                    mContext.startActivity(intent);
                } else if ("申请的专家".equals(type)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("key_id", commonBean.getId());
                    intent.putExtra("key_title", "专家详情");
                    mContext.startActivity(intent);
                } else if ("我的求购".equals(type)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    // Concatenation with an empty string makes the id extra a String in this
                    // branch.
                    intent.putExtra("key_id", "" + commonBean.getId());
                    intent.putExtra("key_title", "测试加详情");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the editing screen for the type once AppApplication.checkLogin returns true; on false,
     * the method stops with nothing started. The first two types copy the same eleven fields into
     * a fresh TestBean, while the last two pass the CommonBean itself under "key_bean". Every
     * branch uses request code 220, so the activity receives the same code in onActivityResult
     * whichever screen was edited.
     */
    private void editItem(CommonBean commonBean) {
        if ("我的设备".equals(type)) {
            if (!AppApplication.getInstance().checkLogin(mContext)) {
                return;
            }
            // startActivityForResult exists only on Activity, so a plain Context ends the edit
            // here without any message.
            if (!(mContext instanceof Activity)) {
                return;
            }

            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PublishProjectActivity.class);
            TestBean testBean = new TestBean();
            testBean.setId(commonBean.getId());
            testBean.setTitle(commonBean.getTitle());
            testBean.setRenzheng_list(commonBean.getRenzheng_list());
            testBean.setCategory(commonBean.getCategory());
            testBean.setCe_address(commonBean.getCe_address());
            testBean.setCe_time(commonBean.getCe_time());
            testBean.setImg_url(commonBean.getImg_url());
            testBean.setSpecial_demand(commonBean.getSpecial_demand());
            testBean.setRemark(commonBean.getRemark());
            testBean.setAnli(commonBean.getAnli());
            testBean.setPrice(commonBean.getPrice());
            intent.putExtra("key_bean", testBean);
            activity.startActivityForResult(intent, 220);
        } else if ("我的需求".equals(type)) {
            if (!AppApplication.getInstance().checkLogin(mContext)) {
                return;
            }
            // Uses CesiandShebeiFabuActivity with the "发布需求" title and the same TestBean copy as
            // the branch above.
            Intent intent = new Intent(mContext, CesiandShebeiFabuActivity.class);
            intent.putExtra("key_title", "发布需求");
            TestBean testBean = new TestBean();
            testBean.setId(commonBean.getId());
            testBean.setTitle(commonBean.getTitle());
            testBean.setRenzheng_list(commonBean.getRenzheng_list());
            testBean.setCategory(commonBean.getCategory());
            testBean.setCe_address(commonBean.getCe_address());
            testBean.setCe_time(commonBean.getCe_time());
            testBean.setImg_url(commonBean.getImg_url());
            testBean.setSpecial_demand(commonBean.getSpecial_demand());
            testBean.setRemark(commonBean.getRemark());
            testBean.setAnli(commonBean.getAnli());
            testBean.setPrice(commonBean.getPrice());
            intent.putExtra("key_bean", testBean);
            ((Activity) mContext).startActivityForResult(intent, 220);
        } else if ("申请的专家".equals(type)) {
            if (!AppApplication.getInstance().checkLogin(mContext)) {
                return;
            }
            // The two remaining types share CommonFabuActivity and are told apart by key_type:
            // "申请专家" here and "购售信息" below.
            Intent intent = new Intent(mContext, CommonFabuActivity.class);
            intent.putExtra("key_type", "申请专家");
            intent.putExtra("key_bean", commonBean);
            ((Activity) mContext).startActivityForResult(intent, 220);
        } else if ("我的求购".equals(type)) {
            if (!AppApplication.getInstance().checkLogin(mContext)) {
                return;
            }
            Intent intent = new Intent(mContext, CommonFabuActivity.class);
            intent.putExtra("key_type", "购售信息");
            intent.putExtra("key_bean", commonBean);
            ((Activity) mContext).startActivityForResult(intent, 220);
        }
    }

    /**
     * Deletes the entry on the server by id, picking the action by type. "我的设备" and "我的需求" share
     * one GET action, "申请的专家" has its own GET action, and "我的求购" uses a POST action. The three
     * listeners behave alike: success toasts the server's message and asks the listener to reload,
     * while failure toasts "删除失败" and leaves the list as it is. There is no confirmation step, so
     * one tap sends the request.
     */
    private void delItem(CommonBean commonBean) {
        if ("我的设备".equals(type) || "我的需求".equals(type)) {
            RequestJavaBean request = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=delete_demand", RequestMethod.GET, BaseResult.class);
            // The id is the only parameter added; the action itself is carried in the URL.
            request.add("id", commonBean.getId());
            // Queued with what set to 0, which the listener never reads; the two trailing true
            // flags are the same in every branch.
            HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    // The toast text comes from the server, and the reload follows without
                    // checking any status field in BaseResult.
                    ToastUtils.showShort(response.get().getMsg());
                    if (listener != null) {
                        listener.reLoadList();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {
                    ToastUtils.showShort("删除失败");
                }
            }, true, true);
        } else if ("申请的专家".equals(type)) {
            RequestJavaBean request = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=delete_zhuanjia", RequestMethod.GET, BaseResult.class);
            request.add("id", commonBean.getId());
            HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    ToastUtils.showShort(response.get().getMsg());
                    if (listener != null) {
                        listener.reLoadList();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {
                    ToastUtils.showShort("删除失败");
                }
            }, true, true);
        } else if ("我的求购".equals(type)) {
            // Only this action is sent as POST; the id is added the same way as in the GET
            // branches.
            RequestJavaBean request = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=delete_article", RequestMethod.POST, BaseResult.class);
            request.add("id", commonBean.getId());
            HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    ToastUtils.showShort(response.get().getMsg());
                    if (listener != null) {
                        listener.reLoadList();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {
                    ToastUtils.showShort("删除失败");
                }
            }, true, true);
        }
    }


    /**
     * The click handlers read this field at tap time, so changing it also changes what rows
     * already on screen do.
     */
    public void setType(String type) {
        this.type = type;
    }


    /**
     * Replaces any earlier listener; passing null stops reloads after deletes.
     */
    public void setDelListener(DelCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Called by delItem after a delete succeeds so the caller can fetch the list again.
     */
    public interface DelCallBackListener {
        void reLoadList();
    }

}
