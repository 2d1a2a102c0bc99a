/*
 * Runs both new-user registration and password recovery on one form, chosen by the key_type extra
 * ("注册" or "找回密码"). initData registers an SmsReciver built around et_code and loads an image code.
 * getCode checks the phone and image code, starts a resend countdown on tv_code and asks the
 * server to send an SMS code. next validates the form and chains three requests: the register or
 * findpassword action, then login with the same phone and password, then GetUserInfo. Only after
 * the profile is cached does the screen finish, and in register mode it first opens
 * RegistNextorProfileActivity. The count and reset fields are shared between the countdown
 * runnable and the SMS-code callbacks.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belvivio.me.reciver.SmsReciver;
import com.belvivio.me.utils.SharePrefreceUtil;
import com.belvivio.me.utils.StringUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class RegistorResetpasswordActivity extends BaseActivity {
    private String type;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_imgCode)
    EditText et_imgCode;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password2)
    EditText et_password2;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.rl_logo)
    RelativeLayout rl_logo;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_code)
    TextView tv_code;
    /**
     * Number of one-second countdown ticks since the last SMS-code request. Zero means no
     * countdown has run since the last reset.
     */
    private int count = 0;

    /**
     * Registered in initData and released in onDestroy. It is non-null only while registered.
     */
    private SmsReciver smsReciver;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("key_type");
        et_phone.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_imgCode.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_code.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_password.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_password2.setHintTextColor(Color.parseColor("#A7A7A7"));
        // Register mode adds a title-bar action that swaps to LoginActivity with a bottom-in
        // animation. Recovery mode hides the logo block and relabels the button.
        if("注册".equals(type)) {
            setTitleBar(null,-1,"注册新用户","","登入","",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegistorResetpasswordActivity.this,LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
                    finish();
                }
            });
            tv_next.setText("下一步");
        } else if("找回密码".equals(type)) {
            setTitleText("找回密码");
            rl_logo.setVisibility(View.GONE);
            tv_next.setText("重置密码");
        }
    }

    @Override
    protected void initData() {
        smsReciver = new SmsReciver(et_code);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        //设置触发优先级
        filter.setPriority(1000);
        // The receiver hears incoming-SMS broadcasts only from here on, which is why onDestroy
        // must unregister it.
        registerReceiver(smsReciver,filter);

        // The image code is loaded once on start; refreshImgCode reloads it on tap.
        getImgCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus clearing the field means unregisterReceiver runs at most once, even
        // if onDestroy is reached again.
        if (smsReciver != null){
            unregisterReceiver(smsReciver);
            smsReciver = null;
        }
    }

    private void getImgCode() {
        Request<Bitmap> request = NoHttp.createImageRequest("http://m.sample-site.example/tools/verify_code.ashx");
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<Bitmap>() {
            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                // A null response leaves the previous image in place.
                if (response != null){
                    Bitmap bitmap = response.get();
                    iv_code.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {

            }
        },true,false);
    }

    @OnClick(R.id.tv_next)
    public void next(View v){
        String code = et_code.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String ps1 = et_password.getText().toString().trim();
        String ps2 = et_password2.getText().toString().trim();
        // The first failing check (code, then phone, then password) shows its toast and stops.
        // et_imgCode is not checked here, only in getCode.
        if(StringUtil.isEmpty(code)){
            showToast("请输入验证码");
            return;
        }
        if(StringUtil.isEmpty(phone)){
            showToast("请输入手机号");
            return;
        }
        if(StringUtil.isEmpty(ps1)){
            showToast("请输入密码");
            return;
        }
        // The two passwords are compared after trimming, so "abc " and "abc" count as matching.
        if(!ps1.equals(ps2)){
            showToast("两次密码不一致");
            return;
        }
        String url = "";
        if("注册".equals(type))
            url = "http://m.sample-site.example/tools/submit_ajax.ashx?action=user_register";
        else if("找回密码".equals(type))
            url = "http://m.sample-site.example/tools/submit_ajax.ashx?action=user_findpassword";
        Request<BaseResult> request = new RequestJavaBean<>(url, RequestMethod.POST, BaseResult.class);
        // The same three parameters go to either action; only the URL differs by mode.
        request.add("txtCode",code);
        request.add("txtMobile",phone);
        request.add("txtPassword",ps1);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                showToast(baseResult.getMsg());
                if (baseResult.getStatus() != 1) return;
                // Phone and password are read from the fields again when the reply arrives, not
                // taken from the values validated at click time.
                String name = et_phone.getText().toString().trim();
                String pwd = et_password.getText().toString().trim();
                Request<BaseResult> request = new RequestJavaBean<>("http://m.sample-site.example/tools/submit_ajax.ashx?action=user_login", RequestMethod.POST, BaseResult.class);
                request.add("user_login_name",name);
                request.add("user_login_pwd",pwd);
                // The credentials are saved before the login reply is known, so they are stored
                // even if login then fails.
                SharePrefreceUtil.setUserName(mContext,name);
                SharePrefreceUtil.setUserPassword(mContext,pwd);
                HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult baseResult = response.get();
                        if(baseResult.getStatus() == 1){
                            Request<UserInfoBean> request1 = new RequestJavaBean<>("http://m.sample-site.example/tools/submit_ajax.ashx?action=GetUserInfo",RequestMethod.GET,UserInfoBean.class);
                            HttpServer.getInstance().addRequest(mContext, 0, request1, new RequestListener<UserInfoBean>() {
                                @Override
                                public void onSucceed(int what, Response<UserInfoBean> response) {
                                    UserInfoBean infoBean = response.get();
                                    // Only a profile with status 1 is cached and closes the
                                    // screen. In register mode the next step gets key_type "注册2",
                                    // which RegistNextorProfileActivity reads to choose its
                                    // skip-enabled title bar.
                                    if(infoBean.getStatus() == 1){
                                        AppApplication.getInstance().setUserInfo(infoBean);
                                        if("注册".equals(type)){
                                            Intent intent = new Intent(mContext,RegistNextorProfileActivity.class);
                                            intent.putExtra("key_type","注册2");
                                            startActivity(intent);
                                        }
                                        finish();
                                    }else{
                                        showToast(infoBean.getMsg());
                                    }
                                }

                                @Override
                                public void onFailed(int what, Response<UserInfoBean> response) {

                                }
                            },true,true);
                        }else{
                            showToast(baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }
                },true,true);
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }

    @OnClick(R.id.iv_code)
    public void refreshImgCode(View v){
        getImgCode();
    }

    @OnClick(R.id.tv_code)
    public void getCode(View v){
        String phone = et_phone.getText().toString().trim();
        String imgCode = et_imgCode.getText().toString().trim();
        if(StringUtil.isEmpty(phone) || StringUtil.isEmpty(imgCode)){
            showToast("请输入手机号和图形验证码");
            return;
        }
        // The countdown starts before the request is sent, so the button is locked even if the
        // server later rejects the request.
        updateCodeView();
        if("注册".equals(type)){
            Request<BaseResult> request = new RequestJavaBean<>("http://m.sample-site.example/tools/submit_ajax.ashx?action=user_register_smscode", RequestMethod.GET, BaseResult.class);
            request.add("imgCode",imgCode);
            request.add("mobile",phone);
            // type "1" asks for a registration code; the recovery branch sends "2" to the same
            // action.
            request.add("type","1");
            HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult baseResult = response.get();
                    showToast(baseResult.getMsg());
                    if(baseResult.getStatus() != 1){
                        // Any status other than 1 sets reset, so the next countdown tick restores
                        // the button and does not wait out the full minute.
                        reset = true;
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            },true,false);
        }else if("找回密码".equals(type)){
            Request<BaseResult> request = new RequestJavaBean<>("http://m.sample-site.example/tools/submit_ajax.ashx?action=user_register_smscode", RequestMethod.GET, BaseResult.class);
            request.add("imgCode",imgCode);
            request.add("mobile",phone);
            request.add("type","2");
            HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult baseResult = response.get();
                    showToast(baseResult.getMsg());
                    if(baseResult.getStatus() != 1){
                        reset = true;
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            },true,false);
        }
    }

    /**
     * Set by a failed SMS-code reply and cleared by the countdown once it has restored the button.
     */
    private boolean reset = false;

    /**
     * Each tick increments count and shows 60 - count. At count 1 the label reads 59 s, and at
     * count 60 it reads 0 s and still reposts. At count 61, or once reset is seen, the label is
     * overwritten with "获取验证码" and the button is re-enabled. A full run therefore takes about 61
     * seconds.
     */
    private void updateCodeView(){
        // Making tv_code unclickable right away blocks a second getCode during the first
        // one-second delay, before the first tick runs.
        tv_code.setClickable(false);
        tv_code.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null tv_code ends the tick chain once the bound field has been cleared, rather
                // than reposting against a dead view.
                if(tv_code != null){
                    tv_code.setClickable(false);
                    tv_code.setBackgroundColor(Color.GRAY);
                    count++;
                    tv_code.setText("重新发送 ("+(60-count)+"s)");
                    if(count > 60 || reset){
                        reset = false;
                        count = 0;
                        tv_code.setClickable(true);
                        tv_code.setBackgroundColor(Color.parseColor("#06BE6A"));
                        tv_code.setText("获取验证码");
                    }else{
                        tv_code.postDelayed(this,1000);
                    }
                }
            }
        },1000);
    }

}
