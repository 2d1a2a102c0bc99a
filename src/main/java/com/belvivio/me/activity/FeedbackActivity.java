/*
 * Shows the logged-in user's name, position, company, phone and email, read from AppApplication.
 * It posts the typed feedback, together with contact, mobile and email, to a fixed endpoint.
 * initData fills params once, and commit adds the content plus that map to a RequestJavaBean and
 * sends it through HttpServer. The server's message is shown on success, and the screen closes
 * only when the status is 1.
 */
package com.belvivio.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.StringUtil;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_zhiwei)
    TextView tv_zhiwei;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_mail)
    TextView tv_mail;
    @BindView(R.id.et_content)
    EditText et_content;
    /**
     * Filled in initData. It stays empty when there is no user info, so the request then carries
     * only the content.
     */
    private Map<String, String> params;

    @Override
    protected void initView() {

        setTitleText("意见反馈");
    }

    @Override
    protected void initData() {

        UserInfoBean userInfo = AppApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            tv_userName.setText(userInfo.getNick_name());
            tv_zhiwei.setText(userInfo.getZhiwei());
            tv_danwei.setText(userInfo.getCompany_name());
            tv_phone.setText(userInfo.getMobile());
            tv_mail.setText(userInfo.getEmail());

        }

        // Built even without user info, so commit can always add it without a null check.
        params = new HashMap<>();
        if (userInfo != null) {
            params.put("contact", userInfo.getNick_name());
            params.put("mobile", userInfo.getMobile());
            params.put("email", userInfo.getEmail());
        }

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick(R.id.tv_submit)
    public void commit(View v) {

        // Trimmed first, so input made only of whitespace is rejected like empty input.
        String content = et_content.getText().toString().trim();

        if (StringUtil.isEmpty(content)) {

            showToast("请填写意见");
            return;
        }

        RequestJavaBean<BaseResult> baseResultRequestJavaBean = new RequestJavaBean<>("http://m.feedback-host.example/tools/submit_ajax.ashx?action=feedback", RequestMethod.POST, BaseResult.class);

        baseResultRequestJavaBean.add("content", content);
        // Adds the contact fields after content.
        baseResultRequestJavaBean.add(params);
        HttpServer.getInstance().addRequest(this, 0, baseResultRequestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult data = response.get();

                showToast(data.getMsg());

                // Any other status keeps the screen open, so the user can edit the text and submit
                // again.
                if (data.getStatus() == 1)
                    finish();
            }

            // A failed request does nothing here, and the screen stays as it was.
            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);


    }
}
