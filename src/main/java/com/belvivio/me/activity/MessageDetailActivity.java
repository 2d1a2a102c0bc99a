/*
 * Shows one notification's details. initData requests the message whose id comes from the "key_id"
 * intent extra. On a reply with status 1, the first MessageBean in the returned list fills the
 * category badge, title, content, time and contact fields. Failures and other statuses leave the
 * fields as they are.
 */
package com.belvivio.me.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.MessageBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MessageDetailActivity extends BaseActivity{
    @BindView(R.id.tv_cateGory)
    TextView tv_cateGory;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_connect)
    TextView tv_connect;

    @BindView(R.id.tv_company)
    TextView tv_company;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_email)
    TextView tv_email;


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        setTitleText("通知详情");
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    private void loadDetail(){
        // The anonymous TypeToken subclass keeps the full generic type, so the reply parses into
        // BaseResult<ArrayList<MessageBean>> rather than raw maps.
        Type jsonType = new TypeToken<BaseResult<ArrayList<MessageBean>>>() {
        }.getType();

        RequestJavaBean<BaseResult<ArrayList<MessageBean>>> request = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetMyMessage",
                RequestMethod.GET, jsonType);
        // The id must be put on the intent as a String extra under "key_id".
        String id = getIntent().getStringExtra("key_id");
        request.add("id",id);
        HttpServer.getInstance().addRequest(MessageDetailActivity.this, 0, request, new RequestListener<BaseResult<ArrayList<MessageBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<MessageBean>>> response) {
                BaseResult<ArrayList<MessageBean>> baseResult = response.get();
                // Only status 1 counts as success, and only the first element of the list is
                // shown.
                if (baseResult.getStatus() == 1) {
                    ArrayList<MessageBean> messageBeans = baseResult.getDs();
                    MessageBean messageBean = messageBeans.get(0);
                    bindView(messageBean);
                }

            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<MessageBean>>> response) {

            }
        },true,false);
    }

    /**
     * Picks the badge label and background from the message type: 1 gives "需" on pink, 2 gives "测"
     * on the default blue, 3 gives "官" on green, and any other type gives an empty label on blue.
     * The other fields are copied straight from the bean.
     */
    private void bindView(MessageBean messageBean){

        int type = messageBean.getType();
        String cateGory = "";
        int bg = R.drawable.icon_blue_light_5;
        if (type == 1) {
            cateGory = "需";
            bg = R.drawable.icon_pink_5;
        } else if (messageBean.getType() == 2) {
            cateGory = "测";
        } else if (messageBean.getType() == 3) {
            cateGory = "官";
            bg = R.drawable.icon_green_5;

        }
        tv_cateGory.setText(cateGory);
        tv_cateGory.setBackgroundResource(bg);

        tv_title.setText(messageBean.getTitle());
        tv_content.setText(messageBean.getContent());
        tv_time.setText(messageBean.getAdd_time());

        tv_connect.setText(messageBean.getUser_name());
        tv_company.setText(messageBean.getCompany_name());
        tv_phone.setText(messageBean.getUser_tel());
        tv_email.setText(messageBean.getUser_email());

    }

}
