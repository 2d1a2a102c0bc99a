/*
 * Collects profile text fields and an avatar image, checks that the required ones are filled, and
 * posts them to the server's user_info_edit action. initView reads the key_type intent extra and
 * sets up one of two modes. "注册2" gives a title bar whose right-hand action simply finishes the
 * screen. "个人信息" hands iv_head to the parent's setImageViews as key 0 and prefills the fields from
 * the cached UserInfoBean. The avatar URL is shared with the parent through slot 0 of getUrlMap():
 * initView seeds it and upDateUserInfo sends it. A reply with status 1 returns RESULT_OK and
 * closes the screen.
 */
package com.belvivio.me.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ImageLoadOption;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

public class RegistNextorProfileActivity extends PickImgActivity{
    @BindView(R.id.tv_endButton)
    TextView tv_endButton;
    @BindView(R.id.et_userName)
    EditText et_userName;
    @BindView(R.id.et_zhiwei)
    EditText et_zhiwei;
    @BindView(R.id.et_danwei)
    EditText et_danwei;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.iv_head)
    RoundImageView iv_head;

    /**
     * Holds the key_type extra. For any value other than the two handled literals, neither setup
     * branch in initView runs.
     */
    private String type;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_regist_next;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("key_type");
        et_userName.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_zhiwei.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_danwei.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_phone.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_mail.setHintTextColor(Color.parseColor("#A7A7A7"));
        // Calling equals on the literal keeps a missing extra, and so a null type, from throwing.
        if("注册2".equals(type)){
            setTitleBar(null,-1,"填写基本资料","","跳过","",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tv_endButton.setText("完成");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_registend);
            tv_endButton.setCompoundDrawables(drawable,null,null,null);

        }else if ("个人信息".equals(type)){
            setTitleBar(null,-1,"个人信息","",null,null,null);
            tv_endButton.setText("保存个人信息");
            HashMap<Integer,ImageView> imageViewHashMap = new HashMap<>();
            imageViewHashMap.put(0,iv_head);
            setImageViews(imageViewHashMap);//头像选择时需要
            // Prefill happens only in profile mode and only when a cached user exists; otherwise
            // the fields stay empty and no focus listeners are attached.
            UserInfoBean infoBean = AppApplication.getInstance().getUserInfo();
            if(infoBean != null){
                ImageLoader.getInstance().displayImage(infoBean.getAvatar(),iv_head, ImageLoadOption.getUserIconDefaultOption());
                et_userName.setText(infoBean.getNick_name());
                et_zhiwei.setText(infoBean.getZhiwei());
                et_danwei.setText(infoBean.getCompany_name());
                et_mail.setText(infoBean.getEmail());
                // The landline number wins when present: telphone "0571-123" is shown, and only an
                // empty telphone falls back to mobile.
                if(StringUtil.isEmpty(infoBean.getTelphone())){
                    et_phone.setText(infoBean.getMobile());
                }else{
                    et_phone.setText(infoBean.getTelphone());
                }
                et_userName.setOnFocusChangeListener(new FoucesChageLisener(et_userName));
                et_zhiwei.setOnFocusChangeListener(new FoucesChageLisener(et_zhiwei));
                et_danwei.setOnFocusChangeListener(new FoucesChageLisener(et_danwei));
                et_mail.setOnFocusChangeListener(new FoucesChageLisener(et_mail));
                // Seeding slot 0 with the current avatar means a save without picking a new image
                // resends the existing URL.
                getUrlMap().put(0,infoBean.getAvatar());

            }
        }
    }

    /**
     * When an EditText gains focus, moves the cursor to the end of its text so that prefilled
     * values are extended rather than typed over from the start.
     */
    class FoucesChageLisener implements View.OnFocusChangeListener {
        private EditText editText;

        public FoucesChageLisener(EditText et) {
            this.editText = et;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.rl_endButton)
    public void subimt(View v){
        upDateUserInfo();
    }

    /**
     * Checks run in order (name, the zhiwei field, the danwei field, phone), and the first empty
     * one shows its toast and stops. Email is never required.
     */
    private void upDateUserInfo(){
        if(StringUtil.isEmpty(et_userName.getText())){
            showToast("请填写姓名");
            return;
        }
        if(StringUtil.isEmpty(et_zhiwei.getText())){
            showToast("请填写职位");
            return;
        }
        if(StringUtil.isEmpty(et_danwei.getText())){
            showToast("请填写公司名称");
            return;
        }
        if(StringUtil.isEmpty(et_phone.getText())){
            showToast("请填写联系电话");
            return;
        }
        Request<BaseResult> request = new RequestJavaBean<>("http://m.sample-site.example/tools/submit_ajax.ashx?action=user_info_edit", RequestMethod.POST, BaseResult.class);
        // Slot 0 of the parent's URL map supplies the avatar; the text fields are sent trimmed.
        request.add("avatar",getUrlMap().get(0));
        request.add("nick_name",et_userName.getText().toString().trim());
        request.add("company",et_danwei.getText().toString().trim());
        request.add("zhiwei",et_zhiwei.getText().toString().trim());
        request.add("email",et_mail.getText().toString().trim());
        request.add("telphone",et_phone.getText().toString().trim());
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                // The server message is shown whatever the status; only status 1 goes on to set
                // the result and close.
                showToast(baseResult.getMsg());
                if (baseResult.getStatus() != 1) return;
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }
}
