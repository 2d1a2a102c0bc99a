/*
 * Shows a sign-up form for one event and submits it. initView prefixes the required labels with a
 * red star and adds one CheckBox per sponsor item to a collapsible flow layout, and initData
 * pre-fills the contact fields from the stored user info. Checking or unchecking a box updates
 * mSponsorList and rewrites the comma-joined summary text. The ask button fetches the
 * customer-service phone number once, requests CALL_PHONE and dials it. The commit button checks
 * the required fields, sends a GET request, and on status 1 opens SignUpResultActivity and closes
 * this screen.
 */
package com.belvivio.me.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.SignUpResultBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.FlowLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class PartySignUpActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PermissionListener {

    private TextView mNameEt;                                       // 姓名
    private TextView mPhoneEt;                                       // 电话
    private TextView mEmailEt;                                       // 邮箱
    private TextView mCompanyEt;                                       // 公司名称
    private TextView mJobEt;                                       // 职位
    private TextView mProductEt;                                       // 产品
    private TextView mSponsorItemTv;                           // 赞助项目
    private FlowLayout mSponsorFlowLayout;                          // 赞助项目

    /**
     * Holds the checked sponsor labels in the order they were checked, not array order, so
     * checking "礼品" and then "参会证" shows and submits "礼品,参会证".
     */
    private ArrayList<String> mSponsorList;
    /**
     * Stays null until a GetKF request succeeds; after that, every tap on the ask button dials the
     * cached number without a new request.
     */
    private String mCustomerServicePhone;

    /**
     * Each label becomes one CheckBox, and its text is also the value added to and removed from
     * mSponsorList, so labels must stay unique: remove drops only the first equal string.
     */
    private String[] mSponsorItems = { "会场报告", "会刊广告", "大屏幕广告", "参会证", "资料入袋", "展示台", "易拉宝", "礼品" };

    @Override
    protected void initView() {
        setTitleText("活动报名");
        mSponsorList = new ArrayList<>();
        // Only these five labels get the red star; the product label keeps its plain layout text.
        initRedStarString(R.id.signup_name, "姓名");
        initRedStarString(R.id.signup_phone, "电话");
        initRedStarString(R.id.signup_email, "邮箱");
        initRedStarString(R.id.signup_company, "公司");
        initRedStarString(R.id.signup_job, "职务");

        mNameEt = (TextView) findViewById(R.id.signup_name_tv);
        mPhoneEt = (TextView) findViewById(R.id.signup_phone_tv);
        mEmailEt = (TextView) findViewById(R.id.signup_email_tv);
        mCompanyEt = (TextView) findViewById(R.id.signup_company_tv);
        mJobEt = (TextView) findViewById(R.id.signup_job_tv);
        mProductEt = (TextView) findViewById(R.id.signup_product_tv);
        mSponsorItemTv = (TextView) findViewById(R.id.signup_sponsoritem_tv);

        findViewById(R.id.signup_sponsor).setOnClickListener(this);
        findViewById(R.id.signup_ask_tv).setOnClickListener(this);
        findViewById(R.id.signup_commit_tv).setOnClickListener(this);

        mSponsorFlowLayout = (FlowLayout) findViewById(R.id.signup_sponsor_flowlayout);

        // Spacing is converted from dp to pixels so the gaps keep the same physical size on any
        // screen density.
        int dpMargin4 = ScreenUtils.dpToPxInt(this, 4);
        int dpMargin7 = ScreenUtils.dpToPxInt(this, 7);
        int dpPadding4 = ScreenUtils.dpToPxInt(this, 4);
        int dpPadding2 = ScreenUtils.dpToPxInt(this, 2);

        int textColor = 0xFF44515B;

        for (String item : mSponsorItems) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(item);
            checkBox.setTextColor(textColor);
            checkBox.setTextSize(13);
            checkBox.setPadding(dpPadding4, dpPadding2, dpPadding4, dpPadding2);
            // Every box starts unchecked and gets its listener before it is added, so mSponsorList
            // starts empty and only changes through user taps.
            checkBox.setOnCheckedChangeListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are 7dp left and right and 4dp top and bottom, set through
            // LinearLayout.LayoutParams on each box.
            layoutParams.setMargins(dpMargin7, dpMargin4, dpMargin7, dpMargin4);
            checkBox.setLayoutParams(layoutParams);

            mSponsorFlowLayout.addView(checkBox);
        }
    }

    private void initRedStarString(int resId, String string){
        TextView textView = (TextView) findViewById(resId);
        SpannableString stringSpan = new SpannableString("* " + string);
        // The span covers only index 0 to 1, which is the star: for "* 姓名", only "*" turns red,
        // and the space and label keep their default colour. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncoloured.
        stringSpan.setSpan(new ForegroundColorSpan(0xffcc0000), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(stringSpan);
    }

    @Override
    protected void initData() {
        bindUserData();
    }

    /**
     * With no stored user, the fields keep their layout text. The product and sponsor fields are
     * never pre-filled.
     */
    private void bindUserData() {
        UserInfoBean userInfo = AppApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            mNameEt.setText(userInfo.getUser_name());
            mPhoneEt.setText(userInfo.getMobile());
            mEmailEt.setText(userInfo.getEmail());
            mCompanyEt.setText(userInfo.getCompany_name());
            mJobEt.setText(userInfo.getZhiwei());
        }
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_party_sign_up;
    }

    /**
     * The result comes back through this activity's onSucceed and onFailed, because it is passed
     * as the PermissionListener with request code 100.
     */
    private void call() {
        AndPermission.with(PartySignUpActivity.this)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(this).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {
        // A grant with no known number starts no call, so dialing depends on initKFPhone having
        // stored mCustomerServicePhone first.
        if (mCustomerServicePhone != null) {
            //调出电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mCustomerServicePhone));
            startActivity(intent);
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        showToast("没有拨打电话权限，请到系统设置中打开打电话权限");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox's own text is the key, which ties list entries to mSponsorItems.
        String curItem = buttonView.getText().toString();
        if (isChecked) {
            mSponsorList.add(curItem);
        } else {
            mSponsorList.remove(curItem);
        }

        // The whole string is rebuilt on each change, with commas only between items: ["展示台","礼品"]
        // gives "展示台,礼品", and an empty list gives "", which clears the field.
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < mSponsorList.size(); i++) {
            str.append(mSponsorList.get(i));
            if (i != mSponsorList.size() - 1) {
                str.append(",");
            }
        }

        mSponsorItemTv.setText(str.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_sponsor: {
                int visibility = mSponsorFlowLayout.getVisibility();
                // Each tap on the sponsor row flips the checkbox area between VISIBLE and GONE.
                // Checked boxes keep their state while hidden.
                mSponsorFlowLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            case R.id.signup_ask_tv:
                initKFPhone();
                break;
            case R.id.signup_commit_tv:
                submitSignUp();
                break;
        }
    }

    private void initKFPhone() {
        // The first tap sends GetKF with type 4. On success the returned tel is stored and call()
        // runs. Failure does nothing and leaves the field null, so the next tap asks again.
        if (mCustomerServicePhone == null) {
            RequestJavaBean requestJavaBean = new RequestJavaBean<BaseResult>("http://m.partyhub.example/tools/submit_ajax.ashx?action=GetKF", RequestMethod.GET, BaseResult.class);
            requestJavaBean.add("type", 4);
            HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult result = response.get();
                    mCustomerServicePhone = result.getTel();
                    call();
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            }, true, true);
        } else {
            call();
        }
    }

    private void submitSignUp() {
        // The event id comes from the launching intent's "key_id" extra and is sent as given,
        // without checks.
        String id = getIntent().getStringExtra("key_id");
        final String name = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String email = mEmailEt.getText().toString();
        String company = mCompanyEt.getText().toString();
        String job = mJobEt.getText().toString();
        String product = mProductEt.getText().toString();
        String sponsorItem = mSponsorItemTv.getText().toString();

        // Only name, phone and email are checked, in that order, and the first blank one is the
        // only message shown. Company, job, product and sponsor items may be sent empty.
        String errorString = null;
        if (StringUtil.isBlank(name)) {
            errorString = "请填写姓名";
        } else if (StringUtil.isBlank(phone)) {
            errorString = "请填写您的电话";
        } else if (StringUtil.isBlank(email)) {
            errorString = "请填写您的邮箱";
        }

        if (errorString != null) {
            showToast(errorString);
            return;
        }
        // Every field, including the comma-joined sponsor list in zanzhu_content, goes out as a
        // parameter of a GET request.
        RequestJavaBean requestJavaBean = new RequestJavaBean<SignUpResultBean>("http://m.partyhub.example/tools/submit_ajax.ashx?action=BaomingActivity", RequestMethod.GET, SignUpResultBean.class);
        requestJavaBean.add("id", id);
        requestJavaBean.add("contact", name);
        requestJavaBean.add("mobile", phone);
        requestJavaBean.add("email", email);
        requestJavaBean.add("company_name", company);
        requestJavaBean.add("zhiwei", job);
        requestJavaBean.add("product", product);
        requestJavaBean.add("zanzhu_content", sponsorItem);
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<SignUpResultBean>() {
            @Override
            public void onSucceed(int what, Response<SignUpResultBean> response) {
                SignUpResultBean result = response.get();
                // The server message is shown whatever the status. Only status 1 continues to the
                // result screen.
                showToast(result.getMsg());
                if (result.getStatus() != 1) return;
                // The event id is put on the result bean before it is handed to
                // SignUpResultActivity under "key_bean".
                result.setId(getIntent().getStringExtra("key_id"));
                Intent intent = new Intent(mContext, SignUpResultActivity.class);
                intent.putExtra("key_bean", result);
                startActivity(intent);
                // Finishing here means Back from the result screen skips the submitted form.
                PartySignUpActivity.this.finish();
            }

            @Override
            public void onFailed(int what, Response<SignUpResultBean> response) {

            }
        }, true, false);
    }
}
