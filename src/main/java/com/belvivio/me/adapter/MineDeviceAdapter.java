/*
 * Lists TestBean rows showing title and remark, each with delete and edit buttons whose action
 * depends on the type string set through setType. Delete sends a GET with the row id to one of
 * three endpoints chosen by type, toasts the server message and calls the DelCallBackListener so
 * the owner can reload. Edit checks login and opens a publish screen carrying the bean and a title
 * or type extra. A type that matches none of the four literals makes both buttons do nothing.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belvivio.me.R;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseAdapter;
import com.belvivio.me.base.BaseBean;
import com.belvivio.me.bean.TestProxyBean;
import com.belvivio.me.bean.ViewHolder;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ToastUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

public class MineDeviceAdapter extends BaseAdapter<TestProxyBean.TestBean> {

    /**
     * Compared by equals against four literal strings in delItem and editItem; null or any other
     * value selects no branch.
     */
    private String type;
    /**
     * Optional: when null, a successful delete only shows the toast and the list is not reloaded.
     */
    private DelCallBackListener listener;

    public MineDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_mine_device);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final TestProxyBean.TestBean testBean, int position) {
        holder.setText(R.id.tv_title, testBean.getTitle())
                .setText(R.id.tv_remark, testBean.getRemark());
        // Listeners are reattached on every bind, capturing the final testBean, so a recycled row
        // always acts on the bean at its current position.
        holder.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delItem(testBean);
            }
        });
        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editItem(testBean);
            }
        });
    }

    private void delItem(final TestProxyBean.TestBean testBean) {
        // devices and demands share the same delete endpoint
        if ("我的设备".equals(type) || "我的需求".equals(type)) {
            // The row id goes as a query parameter; the reply is parsed only as a BaseBean so that
            // its message can be shown.
            RequestJavaBean<BaseBean> request = new RequestJavaBean<>("http://m.demo-portal.example/tools/submit_ajax.ashx?action=delete_demand", RequestMethod.GET, BaseBean.class);
            request.add("id", testBean.getId());
            // The what code is 0 because each request gets its own listener and no dispatch on it
            // is needed.
            HttpServer.getInstance().addRequest(mContext,0, request, new RequestListener<BaseBean>() {
                @Override
                public void onSucceed(int what, Response<BaseBean> response) {
                    BaseBean baseBean = response.get();
                    ToastUtils.showShort(baseBean.getMsg());
                    if (listener != null) {
                        listener.reLoadList();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseBean> response) {
                    ToastUtils.showShort("删除失败");
                }
            }, true, true);
        }else
            if ("我的机构".equals(type)) {
            // Same flow as the branch above, sent to the endpoint used for the agency type.
            RequestJavaBean<BaseBean> request = new RequestJavaBean<>("http://m.demo-portal.example/tools/submit_ajax.ashx?action=delete_jigou", RequestMethod.GET, BaseBean.class);
            request.add("id", testBean.getId());
            HttpServer.getInstance().addRequest(mContext,0, request, new RequestListener<BaseBean>() {
                @Override
                public void onSucceed(int what, Response<BaseBean> response) {
                    BaseBean baseBean = response.get();
                    ToastUtils.showShort(baseBean.getMsg());
                    if (listener != null) {
                        listener.reLoadList();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseBean> response) {
                    ToastUtils.showShort("删除失败");
                }
            }, true, true);
        }else
            if ("申请的专家".equals(type)) {
            // Same flow again, sent to the endpoint used for the expert type.
            RequestJavaBean<BaseBean> request = new RequestJavaBean<>("http://m.demo-portal.example/tools/submit_ajax.ashx?action=delete_zhuanjia", RequestMethod.GET, BaseBean.class);
            request.add("id", testBean.getId());
            HttpServer.getInstance().addRequest(mContext,0, request, new RequestListener<BaseBean>() {
                @Override
                public void onSucceed(int what, Response<BaseBean> response) {
                    BaseBean baseBean = response.get();
                    ToastUtils.showShort(baseBean.getMsg());
                    if (listener != null) {
                        listener.reLoadList();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseBean> response) {
                    ToastUtils.showShort("删除失败");
                }
            }, true, true);
        }
    }

    private void editItem(TestProxyBean.TestBean testBean) {
        if ("我的设备".equals(type)) {
            // checkLogin gates every launch; when it returns false, no screen opens.
            if (AppApplication.getInstance().checkLogin(mContext)) {
                // Device and demand both open CesiandShebeiFabuActivity and differ only in
                // key_title, while agency and expert open CommonFabuActivity with key_type.
                // Passing the bean as an extra requires TestBean to be Serializable or Parcelable.
                Intent intent = new Intent(mContext, CesiandShebeiFabuActivity.class);
                intent.putExtra("key_title", "预约测试");
                intent.putExtra("key_bean", testBean);
                mContext.startActivity(intent);
            }
        } else if ("我的需求".equals(type)) {
            if (AppApplication.getInstance().checkLogin(mContext)) {
                Intent intent = new Intent(mContext, CesiandShebeiFabuActivity.class);
                intent.putExtra("key_title", "发布需求");
                intent.putExtra("key_bean", testBean);
                mContext.startActivity(intent);
            }
        } else if ("我的机构".equals(type)) {
            if (AppApplication.getInstance().checkLogin(mContext)) {
                Intent intent = new Intent(mContext, CommonFabuActivity.class);
                intent.putExtra("key_type", "发布机构");
                intent.putExtra("key_bean", testBean);
                mContext.startActivity(intent);
            }
        } else if ("申请的专家".equals(type)) {
            if (AppApplication.getInstance().checkLogin(mContext)) {
                Intent intent = new Intent(mContext, CommonFabuActivity.class);
                intent.putExtra("key_type", "申请专家");
                intent.putExtra("key_bean", testBean);
                mContext.startActivity(intent);
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDelListener(DelCallBackListener listener){
        this.listener = listener;
    }

    /**
     * Implemented by the owning screen to refetch its list after a delete request succeeds.
     */
    public interface DelCallBackListener {
        void reLoadList();
    }
}
