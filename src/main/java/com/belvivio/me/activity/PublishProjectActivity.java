/*
 * Form for publishing or editing a test-device listing; editing starts when a TestBean arrives as
 * the "key_bean" extra. Certifications and categories are picked in SelectLabelActivity, and the
 * two screens share the picks through the static lists ArraysValue.labels1 and labels2.
 * onActivityResult redraws the form from those lists when the result code is 200.
 * submitTestProject requires a login, checks the three fields marked with red stars, and adds the
 * user's profile details to the request. onDestroy clears ArraysValue so the picks do not carry
 * over to the next time the screen opens.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.Renzheng;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.constants.ArraysValue;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishProjectActivity extends PickImgActivity {

    /**
     * These annotated fields are assigned by PublishProjectActivity_ViewBinding, which fails if
     * any id is missing from the layout.
     */
    @BindView(R.id.publish_test_device)
    TextView publishTestDevice;
    @BindView(R.id.publish_test_device_et)
    EditText publishTestDeviceEt;
    @BindView(R.id.publish_certificate_ll)
    LinearLayout publishCertificateLl;
    @BindView(R.id.publish_test_category_tv)
    TextView publishTestCategoryTv;
    @BindView(R.id.publish_test_address)
    TextView publishTestAddress;
    @BindView(R.id.publish_test_address_et)
    EditText publishTestAddressEt;
    @BindView(R.id.publish_test_period)
    TextView publishTestPeriod;
    @BindView(R.id.publish_test_period_et)
    EditText publishTestPeriodEt;
    @BindView(R.id.publish_other_demand_et)
    EditText publishOtherDemandEt;
    @BindView(R.id.publish_remark_et)
    EditText publishRemarkEt;
    @BindView(R.id.publish_project_example_et)
    EditText publishExampleEt;
    @BindView(R.id.publish_price_et)
    EditText publishPriceEt;
    @BindView(R.id.publish_device_iv)
    ImageView publishDeviceIv;

    /**
     * 不为空是编辑
     */
    private String mEditId;

    private final int REQUEST_SUBMIT_PROJECT = 7;
    /**
     * These two codes tell the two SelectLabelActivity launches apart when onActivityResult runs.
     */
    private static final int REQUESTCODE_CERTIFICATE = 67;//选择资质的requestcode
    private final int REQUESTCODE_CATEGORY = 27;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_publish_project;
    }

    @Override
    protected void initView() {
        setTitleBar("", -1, "发布测试设备", "", "帮助", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help button opens a web page screen, passing its title and address as
                // extras.
                Intent intent = new Intent(PublishProjectActivity.this, CommonWebViewActivity.class);
                intent.putExtra("key_title", "帮助");
                intent.putExtra("key_url", "http://m.testlab.example/xuqiu_help.aspx");
                startActivity(intent);
            }
        });

        HashMap<Integer, ImageView> imgViewMap = new HashMap<>();
        // Key 0 links the device picture to slot 0 of the parent's URL map, which
        // submitTestProject sends as img_url.
        imgViewMap.put(0, publishDeviceIv);
        setImageViews(imgViewMap);
    }

    @Override
    protected void initData() {
        initEditData();

        // Only these three labels get the red star, matching the three fields that
        // submitTestProject requires.
        initRedStarString(publishTestDevice, "检测设备");
        initRedStarString(publishTestPeriod, "测试周期");
        initRedStarString(publishTestAddress, "地理位置");
    }

    private void initEditData() {
        TestBean testBean = (TestBean) getIntent().getSerializableExtra("key_bean");
        if(testBean != null) {
            mEditId = testBean.getId();

            publishTestDeviceEt.setText(testBean.getTitle());

            //检测资质
            ArrayList<Renzheng> renzhengList = testBean.getRenzheng_list();
            if(renzhengList != null && !renzhengList.isEmpty()) {
                for (Renzheng renzheng : renzhengList) {
                    LabelBean bean = new LabelBean();
                    bean.setId(renzheng.getId());
                    bean.setImg_url(renzheng.getImg_url());
                    // A certification is skipped when the shared list already contains it, as
                    // judged by LabelBean.equals, so reopening the same bean does not add
                    // duplicates.
                    if(!ArraysValue.labels1.contains(bean)) {
                        ArraysValue.labels1.add(bean);
                    }
                }
                // The icons are redrawn from the shared list, which may also hold picks made
                // before this screen loaded the bean.
                initCertificateView();
            }

            //地理位置
            publishTestAddressEt.setText(testBean.getCe_address());
            publishTestCategoryTv.setText(testBean.getCategory());
            publishTestPeriodEt.setText(testBean.getCe_time());
            publishOtherDemandEt.setText(testBean.getSpecial_demand());
            publishRemarkEt.setText(testBean.getRemark());
            publishExampleEt.setText(testBean.getAnli());
            publishPriceEt.setText(testBean.getPrice());

            String img_url = testBean.getImg_url();
            // The image is used only when it is non-blank and is not just the bare host string;
            // otherwise slot 0 stays empty.
            if(!StringUtil.isBlank(img_url) && !"http://m.testlab.example".equalsIgnoreCase(img_url)) {
                getUrlMap().put(0, img_url);
                ImageLoader.getInstance().displayImage(img_url, publishDeviceIv);
            }

        }
    }

    private void initRedStarString(TextView textView, String msg) {
        // The span covers index 0 to 1, so only the leading "*" turns opaque red (0xffcc0000) and
        // the rest of the text keeps its normal color.
        SpannableString redString = new SpannableString("* "+msg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffcc0000);
        redString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(redString);
    }

    private void submitTestProject() {
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfo();
        // Nothing is read or sent unless checkLogin(this) returns true.
        if(AppApplication.getInstance().checkLogin(this)) {
            String company_contact = userInfoBean.getUser_name();
            String company_email = userInfoBean.getEmail();
            String company_name = userInfoBean.getCompany_name();
            String company_position = userInfoBean.getZhiwei();

            String certtifictate_ids = "";
            // The ids are wrapped in commas on both sides: ids 3 and 8 give ",3,8,", while an
            // empty list gives "".
            if (ArraysValue.labels1.size() > 0) {
                certtifictate_ids = ",";
                for(LabelBean labelBean : ArraysValue.labels1) {
                    certtifictate_ids = certtifictate_ids + labelBean.getId() + ",";
                }
            }

            String device = publishTestDeviceEt.getText().toString();
            String category = publishTestCategoryTv.getText().toString();
            String address = publishTestAddressEt.getText().toString();
            String time = publishTestPeriodEt.getText().toString();
            String demand = publishOtherDemandEt.getText().toString();
            String remark = publishRemarkEt.getText().toString();
            String anli = publishExampleEt.getText().toString();
            String price = publishPriceEt.getText().toString();

            String toastString = null;
            // Category, demand, remark, example and price are optional; the checks run in order
            // and stop at the first blank field.
            if (StringUtil.isBlank(device)) {
                toastString = "请输入检测设备";
            } else if (StringUtil.isBlank(address)) {
                toastString = "请选择您的地理位置";
            } else if (StringUtil.isBlank(time)) {
                toastString = "请选择检测时间";
            }

            if (toastString != null) {
                showToast(toastString);
                return;
            }

            RequestJavaBean<BaseResult> javaBean = new RequestJavaBean<>("http://m.testlab.example/tools/submit_ajax.ashx?action=EditDevice",
                    RequestMethod.POST, BaseResult.class);

            if(mEditId != null) {
                javaBean.add("id", mEditId);
            }
            javaBean.add("img_url", getUrlMap().get(0));
            javaBean.add("type", "0");
            javaBean.add("title", device);
            javaBean.add("renzheng", certtifictate_ids);
            javaBean.add("category", category);
            javaBean.add("ce_time", time);
            javaBean.add("ce_address", address);
            javaBean.add("special_demand", demand);
            javaBean.add("remark", remark);
            javaBean.add("anli", anli);
            javaBean.add("price", price);

            // The contact fields come from the logged-in user's profile, not from the form.
            javaBean.add("contract", company_contact);
            javaBean.add("email", company_email);
            javaBean.add("company_name", company_name);
            javaBean.add("zhiwei", company_position);
            HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult baseResult = response.get();
                    showToast(baseResult.getMsg());

                    // Only status 1 closes the screen with RESULT_OK; any other status shows the
                    // message and leaves the form open for corrections.
                    if(baseResult.getStatus() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            }, true, true);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUESTCODE_CERTIFICATE) {
            // 200 is the result code SelectLabelActivity uses to report a pick; any other code
            // leaves the form unchanged.
            if(resultCode == 200) {
                initCertificateView();
            }
        } else if(requestCode == REQUESTCODE_CATEGORY) {
            if(resultCode == 200) {

                // The category names are joined with commas and the trailing comma is cut off:
                // names A and B give "A,B,", then "A,B"; an empty list stays "".
                String selectedCategorys = "";
                for (LabelBean labelBean : ArraysValue.labels2) {
                    selectedCategorys += labelBean.getName() + ",";
                }

                if(selectedCategorys.length()>0) {
                    selectedCategorys = selectedCategorys.substring(0,selectedCategorys.length()-1);
                }
                publishTestCategoryTv.setText(selectedCategorys);
            }
        }

    }

    private void initCertificateView() {
        // All icons are cleared first so that redrawing does not duplicate them. Each icon is a
        // 27dp square with a 6dp right margin.
        publishCertificateLl.removeAllViews();
        if(ArraysValue.labels1.size()>0) {
            for (LabelBean bean : ArraysValue.labels1) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this, 27), ScreenUtils.dpToPxInt(this, 27));
                layoutParams.rightMargin = ScreenUtils.dpToPxInt(this, 6);
                imageView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(bean.getImg_url(), imageView);
                // Each icon is inserted at index 0, so the icons appear in the reverse order of
                // labels1.
                publishCertificateLl.addView(imageView, 0);
            }
        }
    }
    /**
     * The binding class wires these three ids to this method through debouncing listeners.
     */
    @Override
    @OnClick({R.id.publish_test_certificate_ll, R.id.publish_test_categorty_ll, R.id.publish_commit_tv})
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.publish_test_certificate_ll:
                    Intent intent = new Intent(this, SelectLabelActivity.class);
                    intent.putExtra("key_title", "选择资质");
                    startActivityForResult(intent, REQUESTCODE_CERTIFICATE);
                    break;
                case R.id.publish_test_categorty_ll:
                    Intent intent1 = new Intent(this, SelectLabelActivity.class);
                    intent1.putExtra("key_title", "选择分类");
                    startActivityForResult(intent1, REQUESTCODE_CATEGORY);
                    break;
                case R.id.publish_commit_tv:
                    submitTestProject();
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static selection lists outlive this activity, so they are cleared here or the next
        // form would start with these picks.
        ArraysValue.clear();
    }
}
