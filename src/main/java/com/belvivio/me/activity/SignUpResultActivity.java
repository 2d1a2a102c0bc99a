/*
 * Displays a sign-up result that arrives as a serialized SignUpResultBean and lets the user share
 * it. initView reads the bean from the intent, fills five labels and attaches three share click
 * handlers. onClick then asks ShareUtils for a share URL for the chosen platform, sending the bean
 * id and a fixed type built by initShareParams.
 */
package com.belvivio.me.activity;

import android.view.View;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.SignUpResultBean;
import com.belvivio.me.utils.ShareUtils;

import java.util.HashMap;

public class SignUpResultActivity extends BaseActivity implements View.OnClickListener {

    private SignUpResultBean mResultBean;


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_sign_up_result;
    }

    @Override
    protected void initView() {

        setTitleText("报名结果");

        // When the key_bean extra is missing, mResultBean stays null and the whole block below is
        // skipped.
        mResultBean = (SignUpResultBean) getIntent().getSerializableExtra("key_bean");

        if (null != mResultBean) {
            TextView signup_result_code_tv = (TextView) findViewById(R.id.result_code_tv);
            TextView signup_result_name_tv = (TextView) findViewById(R.id.result_name_tv);
            TextView signup_result_time_tv = (TextView) findViewById(R.id.result_time_tv);
            TextView signup_result_address_tv = (TextView) findViewById(R.id.result_address_tv);
            TextView signup_result_fee_tv = (TextView) findViewById(R.id.result_fee_tv);

            // The share listeners are attached only when the bean exists, so initShareParams never
            // runs with a null mResultBean.
            findViewById(R.id.result_shareqq_linear).setOnClickListener(this);
            findViewById(R.id.result_sharewechat_linear).setOnClickListener(this);
            findViewById(R.id.result_sharemoment_linear).setOnClickListener(this);

            signup_result_code_tv.setText(mResultBean.getSerial_number());
            signup_result_name_tv.setText(mResultBean.getName());
            signup_result_time_tv.setText(mResultBean.getTime());
            signup_result_address_tv.setText(mResultBean.getAddress());
            // The price is shown with a yuan sign in front, e.g. a price of 50 renders as ¥50.
            signup_result_fee_tv.setText("¥" + mResultBean.getPrice());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_shareqq_linear:
                // The three branches differ only in the platform name; the endpoint and the params
                // are the same.
                ShareUtils.getInstance(this).getShareUrl("QQ", "http://m.app.example/tools/submit_ajax.ashx?action=GetShareLink", initShareParams());
                break;
            case R.id.result_sharewechat_linear:
                ShareUtils.getInstance(this).getShareUrl("Wechat", "http://m.app.example/tools/submit_ajax.ashx?action=GetShareLink", initShareParams());
                break;
            case R.id.result_sharemoment_linear:
                ShareUtils.getInstance(this).getShareUrl("WechatMoments", "http://m.app.example/tools/submit_ajax.ashx?action=GetShareLink", initShareParams());
                break;
        }
    }

    /**
     * 初始化分享的参数
     */
    private HashMap<String, String> initShareParams() {
        // A fresh map is built on every click; type is fixed at "10" and id comes from the bean.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "10");
        params.put("id", mResultBean.getId());
        return params;
    }
}
