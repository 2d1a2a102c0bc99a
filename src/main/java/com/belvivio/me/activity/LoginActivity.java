/*
 * Logs a user in with a name and password, then loads the user's profile before closing. login
 * checks that both fields are non-empty and that the agreement box is ticked, saves the
 * credentials to preferences, and posts them. Only a status of 1 leads on to storing the second
 * password that the response carries and requesting the user info. That profile is put on the
 * application object, the result is set to RESULT_OK, and the screen closes with an exit
 * animation. Closing, the back key and registering all end with that same animation, while
 * forgot-password opens the reset screen without finishing this one.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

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
import com.belvivio.me.utils.SharePrefreceUtil;
import com.belvivio.me.utils.StringUtil;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_userName)
    EditText et_userName;
    @BindView(R.id.et_password)
    EditText et_password;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        setTitleBarVisiable(false);
        // Both inputs get the same fixed grey hint colour.
        et_userName.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_password.setHintTextColor(Color.parseColor("#A7A7A7"));
    }

    @OnClick(R.id.closeIv)
    public void close(View view) {
        finish();
        // Called after finish so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.out_to_bottom);
    }

    @OnClick(R.id.userXieyiTv)
    public void userXieyi(View view) {
        startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("key_title", "用户协议"));
    }

    @OnClick(R.id.zhengceTv)
    public void zhengce(View view) {
        startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("key_title", "隐私政策"));
    }

    @OnClick(R.id.loginBtn)
    public void login(View view) {
        // Inputs are trimmed, so a name made only of spaces counts as empty.
        String name = et_userName.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(password)) {
            showToast("请输入用户名和密码");
            return;
        }
        // Agreement is checked only after both fields are filled, so an empty form shows the input
        // prompt first.
        CheckBox agreeCb = (CheckBox) findViewById(R.id.agreeCb);
        if (!agreeCb.isChecked()) {
            showToast("请阅读并同意协议！");
            return;
        }
        //登录
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=user_login", RequestMethod.POST, BaseResult.class);
        request.add("user_login_name", name);
        request.add("user_login_pwd", password);
        // Credentials are saved before the request is sent, so they are stored whatever the login
        // outcome.
        SharePrefreceUtil.setUserName(this, name);
        SharePrefreceUtil.setUserPassword(this, password);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                // 成功
                BaseResult baseResult = response.get();
                // Any status other than 1 shows the server's message and stops, leaving the screen
                // open.
                if (baseResult.getStatus() != 1) {
                    showToast(baseResult.getMsg());
                    return;
                }
                SharePrefreceUtil.putString(mContext, "EMCPASSWORD", baseResult.getEasemob_pass());

                //获取用户信息
                RequestJavaBean<UserInfoBean> request = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetUserInfo", RequestMethod.GET, UserInfoBean.class);
                // The profile request is sent only from inside the successful login callback.
                HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<UserInfoBean>() {
                    @Override
                    public void onSucceed(int what, Response<UserInfoBean> response) {
                        UserInfoBean userInfo = response.get();
                        // Caches the profile app-wide before reporting RESULT_OK, so it is already
                        // set when the result reaches the caller.
                        AppApplication.getInstance().setUserInfo(userInfo);
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.out_to_bottom);
                    }

                    @Override
                    public void onFailed(int what, Response<UserInfoBean> response) {

                    }
                }, true, true);
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    @OnClick(R.id.registBtn)
    public void regist(View view) {
        // key_type tells the shared register/reset screen which mode to show. Registering also
        // finishes this screen; password recovery does not.
        Intent intent = new Intent(this, RegistorResetpasswordActivity.class);
        intent.putExtra("key_type", "注册");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.out_to_bottom);
    }

    @OnClick(R.id.forgotPasswordTv)
    public void forgotPassword(View view) {
        Intent intent = new Intent(this, RegistorResetpasswordActivity.class);
        intent.putExtra("key_type", "找回密码");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button, with the same exit animation, and the key event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.out_to_bottom);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
