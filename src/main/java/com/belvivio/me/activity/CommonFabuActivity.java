/*
 * Form screen that, depending on the "key_type" extra, inflates one of several include layouts
 * into ll_include, binds that layout's inputs to shared fields, and on tv_submit sends the entered
 * values to a matching server action. initView picks the layout and, when a "key_bean" extra is
 * present, prefills the inputs and image slot 0 for editing. initData then fills the contact
 * fields from the stored user profile, copies them into params, and for the two order types
 * fetches the item detail. publishBtn dispatches on the same typeKey to a publish method that
 * reads the bound fields, usually appends params, and on status 1 sets RESULT_OK and finishes.
 * Label choices made in SelectLabelActivity come back through the static lists in ArraysValue,
 * which onActivityResult turns into text or icons.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.bean.CommonBean;
import com.belvivio.me.bean.JigouDetail;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.TestDetailBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.constants.ArraysValue;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.SwitchButton;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description : 帖子发布页面
 */
public class CommonFabuActivity extends PickImgActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult in onClick, so onActivityResult can tell
     * which SelectLabelActivity launch a result belongs to; the four values only need to differ
     * from each other and from codes the base class uses.
     */
    private final int REQUEST_JIGOU = 100;
    private final int REQUEST_RENZHENG = 101;
    private final int REQUEST_CATEGORY = 102;
    private final int REQUEST_PROVICE = 103;
    /**
     * Set once in initView from the "key_type" extra and compared again in initData and
     * publishBtn, so the same string literals must match in all three places.
     */
    private String typeKey;
    /**
     * These view fields are shared by several include layouts and only assigned in the branches
     * that inflate them; the same field can hold a different input per type, e.g. et_price holds
     * the region in "发布机构" and the company in "申请专家".
     */
    private EditText et_title, et_producer, et_xinghao, et_danwei, et_price;
    private EditText et_remark;
    private ImageView iv_pic;
    /**
     * Extra request parameters shared across the screen: initData adds the five contact values,
     * and in edit mode initView adds "id"; most publish methods append the whole map to their
     * request.
     */
    private HashMap<String, String> params = new HashMap<>();

    private TextView tv_title;
    private TextView tv_yushuan;
    private TextView tv_cateGory, tv_provice;
    private RadioGroup rg_category;
    private RadioGroup rg_qingkuang;
    private EditText et_yushuan, et_content1, et_content2;
    /**
     * Category code for the "购售信息" form, sent as category_id; "10" corresponds to rb_qiugou and
     * "9" to the other radio button, per the listener below.
     */
    private String categoryId;
    /**
     * Condition text for the "购售信息" form, either "全新" or "二手", kept in step with rg_qingkuang by
     * its listener and sent as new_degree.
     */
    private String newDegree;
    private EditText et_time;
    private LinearLayout ll_renzheng;
    private TextView tv_jigou;
    private TextView tv_renzheng;
    private SwitchButton sb_zhengshu;
    private EditText et_address;

    /**
     * Views bound by Butter Knife from the activity's own layout, so they exist for every type
     * key, unlike the fields above that come from an inflated include.
     */
    @BindView(R.id.ll_include)
    LinearLayout ll_include;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_zhiwei)
    EditText tv_zhiwei;
    @BindView(R.id.tv_userName)
    EditText tv_userName;
    @BindView(R.id.tv_danwei)
    EditText tv_danwei;
    @BindView(R.id.tv_mail)
    EditText tv_mail;
    @BindView(R.id.tv_phone)
    EditText tv_phone;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_common_fabu;
    }

    /**
     * Chooses the include layout from typeKey, wires its rows to onClick, binds its inputs, sets
     * gray hint colors, and in edit mode fills them from the "key_bean" extra; it ends by
     * registering image slot 0 with the base class.
     */
    @Override
    protected void initView() {
        // Any value matched by none of the branches below leaves ll_include with its original
        // children and all per-type fields null.
        typeKey = getIntent().getStringExtra("key_type");

        if ("发布机构".equals(typeKey)) {
            setTitleText("发布机构");
            tv_submit.setText("发布机构");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_jigou, null);
            // Added at index 0 so the inflated form sits before whatever ll_include already holds.
            ll_include.addView(includeView, 0);
            // These rows open SelectLabelActivity through onClick; the picked category and
            // province come back in onActivityResult and are shown in tv_cateGory and tv_provice.
            includeView.findViewById(R.id.rl_category).setOnClickListener(this);
            includeView.findViewById(R.id.rl_provice).setOnClickListener(this);
            ll_renzheng=(LinearLayout) includeView.findViewById(R.id.ll_renzheng);

            et_title = (EditText) includeView.findViewById(R.id.et_title);
            et_price = (EditText) includeView.findViewById(R.id.et_price);
           tv_renzheng= (TextView) includeView.findViewById(R.id.tv_renzheng);
           tv_cateGory= (TextView) includeView.findViewById(R.id.tv_cateGory);
            tv_provice= (TextView) includeView.findViewById(R.id.tv_provice);
            et_content1 = (EditText) includeView.findViewById(R.id.et_content1);
            // iv_pic is looked up on the activity, not on includeView, so it lives in the shared
            // layout and is later mapped to image slot 0.
            iv_pic = (ImageView) findViewById(R.id.iv_pic);
            et_title.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_price.setHintTextColor(Color.parseColor("#A7A7A7"));
            tv_renzheng.setHintTextColor(Color.parseColor("#A7A7A7"));
            tv_cateGory.setHintTextColor(Color.parseColor("#A7A7A7"));
            tv_provice.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_content1.setHintTextColor(Color.parseColor("#A7A7A7"));

            // A non-null bean means an existing entry is being edited; its values are written into
            // the inputs so publishJigou sends them back unchanged unless the user edits them.
            JigouDetail bean= (JigouDetail) getIntent().getSerializableExtra("key_bean");
            if(bean!=null){
                et_title.setText(bean.getName());
                et_price.setText(bean.getDiqu());
                tv_cateGory.setText(bean.getCategory());
                tv_provice.setText(bean.getProvince());
                et_content1.setText(bean.getContent());

                // Presetting URL slot 0 with the existing image lets publishJigou send the current
                // picture as img_url when no new one replaces entry 0.
                getUrlMap().put(0,bean.getImg_url());
                ImageLoader.getInstance().displayImage(bean.getImg_url(),iv_pic);
            }
        } else if ("咨询机构".equals(typeKey)) {
            // The three consult types share include_zixun and bind only et_remark; they differ in
            // title and in which publish method publishBtn calls.
            setTitleText("咨询");
            tv_submit.setText("我要咨询");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_zixun, null);
            ll_include.addView(includeView, 0);
            et_remark = (EditText) includeView.findViewById(R.id.et_remark);
            et_remark.setHintTextColor(Color.parseColor("#A7A7A7"));

        } else if ("咨询专家".equals(typeKey)) {
            setTitleText("咨询");
            tv_submit.setText("我要咨询");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_zixun, null);
            ll_include.addView(includeView, 0);
            et_remark = (EditText) includeView.findViewById(R.id.et_remark);
            et_remark.setHintTextColor(Color.parseColor("#A7A7A7"));

        } else if ("咨询项目或需求".equals(typeKey)) {
            setTitleText("咨询");
            tv_submit.setText("我要咨询");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_zixun, null);
            ll_include.addView(includeView, 0);
            et_remark = (EditText) includeView.findViewById(R.id.et_remark);
            et_remark.setHintTextColor(Color.parseColor("#A7A7A7"));

        } else if ("申请专家".equals(typeKey)) {
            setTitleText("申请专家");
            tv_submit.setText("提交");
            // The shared message block is hidden for this type; publishProfessor also sends only
            // params' "id" and none of the contact values.
            findViewById(R.id.layout_message).setVisibility(View.GONE);
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_professor, null);
            ll_include.addView(includeView, 0);
            // Tapping the institution row opens SelectLabelActivity with REQUEST_JIGOU; the chosen
            // label lands in ArraysValue.labels3.
            includeView.findViewById(R.id.rl_jigou).setOnClickListener(this);
            et_title = (EditText) includeView.findViewById(R.id.et_title);
            et_price = (EditText) includeView.findViewById(R.id.et_price);
            et_time = (EditText) includeView.findViewById(R.id.et_time);
            tv_jigou = (TextView) includeView.findViewById(R.id.tv_jigou);
            et_content1 = (EditText) includeView.findViewById(R.id.et_content1);
            et_content2 = (EditText) includeView.findViewById(R.id.et_content2);
            et_remark = (EditText) includeView.findViewById(R.id.et_remark);
            et_title.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_price.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_time.setHintTextColor(Color.parseColor("#A7A7A7"));
            tv_jigou.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_content1.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_content2.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_remark.setHintTextColor(Color.parseColor("#A7A7A7"));

            iv_pic = (ImageView) findViewById(R.id.iv_pic);

            // In edit mode the entry id goes into params, where publishProfessor reads it back as
            // the "id" parameter.
            CommonBean bean= (CommonBean) getIntent().getSerializableExtra("key_bean");
            if(bean!=null){
                params.put("id",bean.getId());
                et_title.setText(bean.getTitle());
                et_price.setText(bean.getCompany());
                et_time.setText(bean.getZhiwei());
                et_content1.setText(bean.getLingyu());
                et_content2.setText(bean.getJianjie());
                et_remark.setText(bean.getAnli());

                getUrlMap().put(0,bean.getImg_url());
                ImageLoader.getInstance().displayImage(bean.getImg_url(),iv_pic);
            }

        } else if ("我要提问".equals(typeKey)) {
            // Sets a title bar with an icon whose click asks the server for a service phone number
            // and opens the dialer with it.
            setTitleBar("", -1, "我要提问", "", R.drawable.icon_yuyuecesi, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetKF", RequestMethod.GET, BaseResult.class);
                    // Type 3 selects which contact number the server returns.
                    requestJavaBean.add("type", 3);
                    HttpServer.getInstance().addRequest(CommonFabuActivity.this, 0, requestJavaBean, new RequestListener<BaseResult>() {
                        @Override
                        public void onSucceed(int what, Response<BaseResult> response) {
                            BaseResult result = response.get();
                            // Only status 1 carries a usable number; otherwise the server's
                            // message is shown instead.
                            if (result.getStatus() == 1) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + result.getTel()));
                                startActivity(intent);
                            } else {
                                showToast(result.getMsg());
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<BaseResult> response) {

                        }
                    }, true, true);
                }
            });
            tv_submit.setText("提交问题");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_question, null);
            ll_include.addView(includeView, 0);
            // For this type et_remark is bound to the layout's et_content view, which publishTiwen
            // sends as "content".
            et_remark = (EditText) includeView.findViewById(R.id.et_content);
            iv_pic = (ImageView) findViewById(R.id.iv_pic);
            et_remark.setHintTextColor(Color.parseColor("#A7A7A7"));

        } else if ("购售信息".equals(typeKey)) {
            setTitleText("发布求购/出售信息");
            tv_submit.setText("提交信息");
            final View includeView=LayoutInflater.from(this).inflate(R.layout.include_gouandshou, null);
            ll_include.addView(includeView, 0);
            // The search runs inside ll_include, so it finds layout_message among its children,
            // hiding the shared message block for this type.
            ll_include.findViewById(R.id.layout_message).setVisibility(View.GONE);
            rg_category = (RadioGroup) includeView.findViewById(R.id.rg_category);
            rg_qingkuang = (RadioGroup) includeView.findViewById(R.id.rg_qingkuang);
            et_title = (EditText) includeView.findViewById(R.id.et_title);
            et_producer = (EditText) includeView.findViewById(R.id.et_producer);
            et_xinghao = (EditText) includeView.findViewById(R.id.et_xinghao);
            et_danwei = (EditText) includeView.findViewById(R.id.et_danwei);
            et_price = (EditText) includeView.findViewById(R.id.et_price);
            et_content1 = (EditText) includeView.findViewById(R.id.et_content);
            et_title.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_producer.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_xinghao.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_danwei.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_price.setHintTextColor(Color.parseColor("#A7A7A7"));
            et_content1.setHintTextColor(Color.parseColor("#A7A7A7"));

            // Defaults match the initially selected radio buttons, so a form submitted without
            // touching either group still sends category "10" and "全新".
            categoryId = "10";
            newDegree = "全新";
            // Switching category changes categoryId and shows the tv_xin_* markers beside the
            // maker, model, unit and condition rows only for the "9" case.
            rg_category.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    if (checkedId == R.id.rb_qiugou) {
                        categoryId = "10";
                        includeView.findViewById(R.id.tv_xin_changshang).setVisibility(View.INVISIBLE);
                        includeView.findViewById(R.id.tv_xin_xinghao).setVisibility(View.INVISIBLE);
                        includeView.findViewById(R.id.tv_xin_danwei).setVisibility(View.INVISIBLE);
                        includeView.findViewById(R.id.tv_xin_qingkuang).setVisibility(View.INVISIBLE);
                    } else {
                        categoryId = "9";
                        includeView.findViewById(R.id.tv_xin_changshang).setVisibility(View.VISIBLE);
                        includeView.findViewById(R.id.tv_xin_xinghao).setVisibility(View.VISIBLE);
                        includeView.findViewById(R.id.tv_xin_danwei).setVisibility(View.VISIBLE);
                        includeView.findViewById(R.id.tv_xin_qingkuang).setVisibility(View.VISIBLE);
                    }
                }
            });
            // Any checked id other than rb_quanxin maps to "二手".
            rg_qingkuang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    if (checkedId == R.id.rb_quanxin) {
                        newDegree = "全新";
                    } else {
                        newDegree = "二手";
                    }
                }
            });
            // Edit mode: the stored id goes into params so publishGoushou resubmits to the same
            // entry, and the radio group is set from the stored category.
            CommonBean commonBean= (CommonBean) getIntent().getSerializableExtra("key_bean");
            if(commonBean!=null){
                params.put("id",commonBean.getId());
                // categoryId is set before check() because check() fires the listener only if the
                // selection actually changes; when it does fire, the listener overwrites
                // categoryId with "10" or "9".
                categoryId = commonBean.getCategory();
                // For example a stored category "10" checks rb_qiugou; any other value, such as
                // "9", checks rb_chushou.
                if ("10".equals(commonBean.getCategory())) {
                    rg_category.check(R.id.rb_qiugou);
                } else {
                    rg_category.check(R.id.rb_chushou);
                }
                et_title.setText(commonBean.getTitle());
            }


        } else if ("我要下单".equals(typeKey)) {
            // The order type reuses the quote layout and relabels the amount row as a budget with
            // an example hint; "我要接单" below keeps the layout's own labels.
            setTitleText(typeKey);
            tv_submit.setText("提交报价");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_xiadan_jiedan, null);
            ll_include.addView(includeView, 0);

            tv_title = (TextView) includeView.findViewById(R.id.tv_title);
            tv_yushuan = (TextView) includeView.findViewById(R.id.tv_yushuan);
            et_yushuan = (EditText) includeView.findViewById(R.id.et_yushuan);
            et_content1 = (EditText) includeView.findViewById(R.id.et_content);

            tv_yushuan.setText("预算");
            et_yushuan.setHint("请输入您的预算(例:100元/组)");
        } else if ("我要接单".equals(typeKey)) {
            setTitleText(typeKey);
            tv_submit.setText("提交报价");
            View includeView=LayoutInflater.from(this).inflate(R.layout.include_xiadan_jiedan, null);
            ll_include.addView(includeView, 0);

            tv_title = (TextView) includeView.findViewById(R.id.tv_title);
            tv_yushuan = (TextView) includeView.findViewById(R.id.tv_yushuan);
            et_yushuan = (EditText) includeView.findViewById(R.id.et_yushuan);
            et_content1 = (EditText) includeView.findViewById(R.id.et_content);
        }

        // Slot 0 ties iv_pic to URL slot 0, which the publish methods read with
        // getUrlMap().get(0).
        HashMap<Integer, ImageView> map = new HashMap<>();
        map.put(0, iv_pic);
        setImageViews(map);
    }

    @Override
    protected void initData() {
        // Requires a stored user profile; each getter here feeds a contact field shown on the
        // form.
        UserInfoBean bean = AppApplication.getInstance().getUserInfo();
        tv_userName.setText(bean.getNick_name());
        tv_zhiwei.setText(bean.getZhiwei());
        tv_danwei.setText(bean.getCompany_name());
        tv_phone.setText(bean.getMobile());
        tv_mail.setText(bean.getEmail());

        // The contact values are copied into params once, as they stand at this point; publish
        // methods send these copies rather than re-reading the contact fields.
        params.put("contact", tv_userName.getText().toString());
        params.put("email", tv_mail.getText().toString());
        params.put("company_name", tv_danwei.getText().toString());
        params.put("zhiwei", tv_zhiwei.getText().toString());
        params.put("mobile", tv_phone.getText().toString());

        // Only the two order types load the item being quoted, identified by the int "key_id"
        // extra.
        if ("我要下单".equals(typeKey)|| "我要接单".equals(typeKey)) {

            // The anonymous TypeToken subclass keeps the full generic type, so the response can be
            // parsed into a list of TestDetailBean despite type erasure.
            RequestJavaBean<BaseResult<ArrayList<TestDetailBean>>> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=GetDetail", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<TestDetailBean>>>() {
            }.getType());
            // The extra must be stored as an int; without it, id 0 is sent.
            int id = getIntent().getIntExtra("key_id", 0);
            requestJavaBean.add("id", id);
            HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<TestDetailBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<TestDetailBean>>> response) {
                    BaseResult<ArrayList<TestDetailBean>> result = response.get();
                    if (result.getStatus() == 1) {
                        ArrayList<TestDetailBean> list = result.getDs();
                        // Only the first record is used; an empty or missing list leaves the title
                        // and budget fields untouched.
                        if (list != null && list.size() > 0) {
                            TestDetailBean detailBean = list.get(0);
                            tv_title.setText(detailBean.getTitle());

                            // For example a price of "100" shows "￥100", while an empty price
                            // shows "￥面议"; this text becomes pre_price when the user submits
                            // without editing it.
                            if (StringUtil.isEmpty(detailBean.getPrice())) {
                                et_yushuan.setText("￥面议");
                            } else {
                                et_yushuan.setText("￥" + detailBean.getPrice());
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<TestDetailBean>>> response) {

                }
            }, true, true);
        }
    }

    @OnClick(R.id.tv_submit)
    public void publishBtn(View view) {
        if ("发布机构".equals(typeKey)) {
            publishJigou();
        } else if ("发布测试设备".equals(typeKey)) {
            publishCeDevice();
        } else if ("咨询机构".equals(typeKey)) {
            publishZixunJigou();
        } else if ("咨询专家".equals(typeKey)) {
            publishZixunProfessor();
        } else if ("咨询项目或需求".equals(typeKey)) {
            publishZixun();
        } else if ("申请专家".equals(typeKey)) {
            publishProfessor();
        } else if ("我要提问".equals(typeKey)) {
            publishTiwen();
        } else if ("购售信息".equals(typeKey)) {
            publishGoushou();
        } else if ("我要下单".equals(typeKey) || "我要接单".equals(typeKey)) {
            publishXiadanJieDan();
        }
    }

    /**
     * Sends the quote for the item given by "key_id" with the budget text and the contact values;
     * unlike the other publish methods it uses GET.
     */
    private void publishXiadanJieDan() {
        //预算
        String prePrice = et_yushuan.getText().toString();

        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=DemandOrder", RequestMethod.GET, BaseResult.class);
        // Read as an int, matching initData; the consult methods read the same extra name as a
        // String instead, so callers must store it with the type their mode expects.
        requestJavaBean.add("id", getIntent().getIntExtra("key_id", 0));
        requestJavaBean.add("pre_price", prePrice);
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                // Every result message is shown, but only status 1 returns RESULT_OK and closes
                // the screen; otherwise the form stays open for another try.
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);

    }

    /**
     * Sends the buy/sell form; categoryId and newDegree come from the radio listeners or the
     * defaults set in initView, not from reading the groups here.
     */
    private void publishGoushou() {
        String title = et_title.getText().toString().trim();
        String producer = et_producer.getText().toString().trim();
        String xinghao = et_xinghao.getText().toString().trim();
        String danwei = et_danwei.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String content = et_content1.getText().toString().trim();

        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=EditCeshijia", RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("title", title);
        requestJavaBean.add("category_id", categoryId);
        requestJavaBean.add("producer", producer);
        requestJavaBean.add("xinghao", xinghao);
        requestJavaBean.add("unit", danwei);
        requestJavaBean.add("price", price);
        requestJavaBean.add("new_degree", newDegree);
        requestJavaBean.add("content", content);
        // params carries the contact values and, in edit mode, the entry id.
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Sends the question text and the URL in image slot 0 together with the contact values.
     */
    private void publishTiwen() {
        String tiwen = et_remark.getText().toString().trim();

        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=EditQuestion", RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("content", tiwen);
        requestJavaBean.add("img_url", getUrlMap().get(0));
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Sends the expert application; the inputs are read by position from include_professor, so
     * et_title is the name, et_price the company and et_time the position.
     */
    private void publishProfessor() {
        String name = et_title.getText().toString().trim();
        String company = et_price.getText().toString().trim();
        String zhiwei = et_time.getText().toString().trim();
        String lingyu = et_content1.getText().toString().trim();
        String jianjie = et_content2.getText().toString().trim();
        String anli = et_remark.getText().toString().trim();
        String jigou_id = "";

        // The loop keeps the id of the last label, e.g. labels with ids 3 and 7 give "7"; an empty
        // list leaves jigou_id as "".
        if (ArraysValue.labels3.size() > 0) {
            for (LabelBean labelBean : ArraysValue.labels3) {
                jigou_id = labelBean.getId();
            }
        }

        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=EditZhuanjia", RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("name", name);
        requestJavaBean.add("company", company);
        requestJavaBean.add("zhiwei", zhiwei);
        requestJavaBean.add("lingyu", lingyu);
        requestJavaBean.add("content", jianjie);
        requestJavaBean.add("anli", anli);
        requestJavaBean.add("jigou_id", jigou_id);
        requestJavaBean.add("img_url", getUrlMap().get(0));
        // Only the "id" value of params is sent, which is null outside edit mode.
        requestJavaBean.add("id", params.get("id"));

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }


            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Sends a test-device entry; the switch maps to is_renzheng "1" when checked and "0"
     * otherwise.
     */
    private void publishCeDevice() {
        String title = et_title.getText().toString().trim();
        String is_renzheng = sb_zhengshu.isChecked() ? "1" : "0";
        String price = et_price.getText().toString().trim();
        String ce_time = et_time.getText().toString().trim();
        String ce_address = et_address.getText().toString().trim();
        String special_demand = et_content1.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();
        String anli = et_content2.getText().toString().trim();

        // Checks run title, then time, then address; the first empty one shows its toast and stops
        // before any request is built.
        if (StringUtil.isEmpty(title)) {
            showToast("请填写标题");
            return;
        }

        if (StringUtil.isEmpty(ce_time)) {
            showToast("请填写时间");
            return;
        }
        if (StringUtil.isEmpty(ce_address)) {
            showToast("请填写地址");
            return;
        }
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=EditDevice", RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("title", title);
        requestJavaBean.add("is_renzheng", is_renzheng);
        requestJavaBean.add("price", price);
        requestJavaBean.add("ce_time", ce_time);
        requestJavaBean.add("ce_address", ce_address);
        requestJavaBean.add("special_demand", special_demand);
        requestJavaBean.add("remark", remark);
        requestJavaBean.add("anli", anli);
        requestJavaBean.add("img_url", getUrlMap().get(0));
        // A fixed type of 0 is sent with every device entry.
        requestJavaBean.add("type", 0);
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Sends the institution form; each value comes from the view bound in the "发布机构" branch.
     */
    private void publishJigou() {
        String title = et_title.getText().toString().trim();
        // et_price here holds the region text and is sent as "diqu", matching how initView
        // prefills it from getDiqu().
        String content = et_price.getText().toString().trim();
        String jianjie = et_content1.getText().toString().trim();
        // Category text is the comma-joined label names written in onActivityResult, sent as is.
        String category = tv_cateGory.getText().toString().trim();
        String province = tv_provice.getText().toString().trim();

        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=EditJigou", RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("name", title);
        requestJavaBean.add("diqu", content);
        requestJavaBean.add("content", jianjie);
        requestJavaBean.add("category", category);
        requestJavaBean.add("province", province);
        requestJavaBean.add("img_url", getUrlMap().get(0));
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Sends a consult request for the institution whose id arrives as the String "key_id" extra; a
     * missing or non-String extra gives null.
     */
    private void publishZixunJigou() {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=ZixunJigou", RequestMethod.POST, BaseResult.class);
        String jigou_id = getIntent().getStringExtra("key_id");

        requestJavaBean.add("id", jigou_id);
        requestJavaBean.add("content", et_remark.getText().toString().trim());
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Same request shape as publishZixunJigou, sent to the YueZhuanjia action for the expert given
     * by "key_id".
     */
    private void publishZixunProfessor() {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=YueZhuanjia", RequestMethod.POST, BaseResult.class);
        String jigou_id = getIntent().getStringExtra("key_id");

        requestJavaBean.add("id", jigou_id);
        requestJavaBean.add("content", et_remark.getText().toString().trim());
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Same request shape as the other consult methods, sent to the Zixun action for the project or
     * demand given by "key_id".
     */
    private void publishZixun() {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>("http://m.service.example/tools/submit_ajax.ashx?action=Zixun", RequestMethod.POST, BaseResult.class);
        String jigou_id = getIntent().getStringExtra("key_id");

        requestJavaBean.add("id", jigou_id);
        requestJavaBean.add("content", et_remark.getText().toString().trim());
        requestJavaBean.add(params);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_jigou:
                Intent intent1 = new Intent(this, SelectLabelActivity.class);
                intent1.putExtra("key_title", "选择机构");
                startActivityForResult(intent1, REQUEST_JIGOU);
                break;
            // Opens the qualification picker whose choices fill ArraysValue.labels1.
            case R.id.rl_renzheng:
                Intent intent=new Intent(this, SelectLabelActivity.class);
                intent.putExtra("key_title","选择资质");
                startActivityForResult(intent,REQUEST_RENZHENG);
                break;
            case R.id.rl_category:
                Intent intent2=new Intent(this, SelectLabelActivity.class);
                intent2.putExtra("key_title","选择分类");
                startActivityForResult(intent2,REQUEST_CATEGORY);
                break;
            case R.id.rl_provice:
                Intent intent3=new Intent(this, SelectLabelActivity.class);
                intent3.putExtra("key_title","选择省份");
                startActivityForResult(intent3,REQUEST_PROVICE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RENZHENG:
                // With at least one qualification the hint text is hidden and icons are shown;
                // with none the hint returns.
                if (ArraysValue.labels1.size() > 0) {
                    tv_renzheng.setVisibility(View.GONE);
                    ll_renzheng.setVisibility(View.VISIBLE);

                    for (LabelBean bean : ArraysValue.labels1) {
                        Logger.i(bean.getName());
                        ImageView imageView=new ImageView(this);
                        // Each icon is a 30 dp square; the right margin of 5 is in pixels, not dp.
                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this,30),ScreenUtils.dpToPxInt(this,30));
                        params.rightMargin=5;
                        imageView.setLayoutParams(params);
                        ImageLoader.getInstance().displayImage(bean.getImg_url(),imageView);
                        // Inserting at index 0 places each new icon first, so icons appear in
                        // reverse list order.
                        ll_renzheng.addView(imageView, 0);
                    }
                }else{
                    tv_renzheng.setVisibility(View.VISIBLE);
                    ll_renzheng.setVisibility(View.GONE);
                }

                break;
            // The institution picker and the province picker both read labels3, and only its first
            // entry is shown.
            case REQUEST_JIGOU:
                if(ArraysValue.labels3.size()>0){
                    tv_jigou.setText(ArraysValue.labels3.get(0).getName());
                }
                break;
            case REQUEST_CATEGORY:
                if (ArraysValue.labels2.size() > 0) {
                    String categoryName="";
                    for (LabelBean labelBean : ArraysValue.labels2) {
                        categoryName=categoryName+labelBean.getName()+",";
                    }
                    // Drops the trailing comma from the join, e.g. names A and B build "A,B," and
                    // become "A,B"; the size check guarantees at least one comma exists.
                    categoryName=categoryName.substring(0,categoryName.length()-1);
                    tv_cateGory.setText(categoryName);
                }
                break;
            case REQUEST_PROVICE:
                if(ArraysValue.labels3.size()>0){
                    tv_provice.setText(ArraysValue.labels3.get(0).getName());
                }
                break;
        }
        // Every request code, including ones this switch ignores, still reaches PickImgActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The label lists in ArraysValue are static and outlive this activity, so they are cleared
        // after the base teardown.
        ArraysValue.clear();
    }
}
