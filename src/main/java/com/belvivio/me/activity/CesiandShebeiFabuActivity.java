/*
 * Presents one form that publishes either a test-device offer or a test-demand request, and the
 * "key_title" intent extra picks the variant both when laying out the screen and when submit is
 * pressed. initView shows or hides rows for the chosen variant, fills the contact details from the
 * app's user info, and seeds the params map that each submit later merges into its POST.
 * Qualification, category and institution choices are read from the static ArraysValue lists when
 * SelectLabelActivity returns. onActivityResult renders those choices, the publish methods
 * serialize them, and onDestroy resets them. A response with status 1 closes the screen with
 * RESULT_OK.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.bean.LabelBean;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.constants.ArraysValue;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.TimePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Iterator;

public class CesiandShebeiFabuActivity extends PickImgActivity {

    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_zhiwei)
    TextView tv_zhiwei;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_title_tip)
    TextView tv_title_tip;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_mail)
    TextView tv_mail;

    @BindView(R.id.tv_zhizi)
    TextView tv_zhizi;
    @BindView(R.id.tv_cateGory)
    TextView tv_cateGory;
    @BindView(R.id.tv_jigou)
    TextView tv_jigou;
    @BindView(R.id.ll_renzheng)
    LinearLayout ll_renzheng;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.et_time)
    EditText et_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.et_content1)
    EditText et_content1;
    @BindView(R.id.et_content2)
    EditText et_content2;

    @BindView(R.id.iv_pic)
    ImageView iv_pic;

    @BindView(R.id.rl_anli)
    RelativeLayout rl_anli;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.rl_zhouqi)
    RelativeLayout rl_zhouqi;

    @BindView(R.id.iv_anli)
    ImageView iv_anli;

    @BindView(R.id.rl_img)
    RelativeLayout rl_img;

    @BindView(R.id.rl_img_tip)
    RelativeLayout rl_img_tip;

    @BindView(R.id.et_danwei)
    EditText et_danwei;

    @BindView(R.id.iv_danwei)
    ImageView iv_danwei;

    @BindView(R.id.iv_bg)
    ImageView iv_bg;


    /**
     * Raw "key_title" extra. It selects the layout variant in initView and the submit path in
     * publishBtn. A value matching neither branch leaves the default layout, and submit then does
     * nothing.
     */
    private String title;

    /**
     * Request codes for the three label pickers. onActivityResult matches on them to decide which
     * ArraysValue list to render.
     */
    private final int REQUEST_RENZHENG = 100;

    private final int REQUEST_CATEGORY = 101;

    private final int REQUEST_JIGOU = 102;

    /**
     * Created on the first tap of the time row and reused afterwards, so repeated taps reopen the
     * same picker.
     */
    private TimePickerDialog dialog;

    /**
     * Extra fields shared by both publish paths: the user's contact fields from initView, the
     * edited item's id when a bean was passed, and the device path's company. Each request appends
     * the whole map after its own fields.
     */
    private HashMap<String, String> params;

    @Override
    protected void initView() {

        title = getIntent().getStringExtra("key_title");

        // Registers iv_pic under key 0 with the image-picking base class. publishCeDevice later
        // reads the image URL stored under that same key.
        HashMap<Integer, ImageView> map = new HashMap<>();
        map.put(0, iv_pic);
        setImageViews(map);

        params = new HashMap<>();

        // Non-null only when a bean was passed in; its id is put into params and its title
        // prefills the title field.
        TestBean bean = (TestBean) getIntent().getSerializableExtra("key_bean");

        // Device variant: shows the cycle row and the company input in place of the date row.
        if ("预约测试".equals(title)) {
            rl_time.setVisibility(View.GONE);
            rl_zhouqi.setVisibility(View.VISIBLE);
            setTitleText("发布测试设备");
            tv_title_tip.setText("测试设备");
            iv_bg.setImageResource(R.drawable.img_cesi);
            et_danwei.setVisibility(View.VISIBLE);
            iv_danwei.setVisibility(View.VISIBLE);
            if (bean != null) {
                params.put("id", bean.getId());
                et_title.setText(bean.getTitle());
            }
        } else if ("发布需求".equals(title)) {
            et_title.setHint("请输入您要发布的测试需求");
            setTitleText("发布测试需求");
            tv_title_tip.setText("测试样品");
            iv_bg.setImageResource(R.drawable.img_xuqiu);

            rl_anli.setVisibility(View.GONE);
            iv_anli.setVisibility(View.GONE);
            et_content2.setVisibility(View.GONE);
            rl_time.setVisibility(View.VISIBLE);
            rl_img_tip.setVisibility(View.GONE);
            rl_img.setVisibility(View.GONE);
            rl_zhouqi.setVisibility(View.GONE);
            et_danwei.setVisibility(View.GONE);

            if (bean != null) {
                params.put("id", bean.getId());
                et_title.setText(bean.getTitle());
            }
        }

        // A null user info would throw here. Its fields are both displayed and copied into params,
        // so the request carries the same contact data the screen shows.
        UserInfoBean userInfo = AppApplication.getInstance().getUserInfo();
        tv_userName.setText(userInfo.getNick_name());
        tv_zhiwei.setText(userInfo.getZhiwei());
        tv_danwei.setText(userInfo.getCompany_name());
        tv_phone.setText(userInfo.getMobile());
        tv_mail.setText(userInfo.getEmail());

        params.put("contact", userInfo.getNick_name());
        params.put("email", userInfo.getEmail());
        params.put("company_name", userInfo.getCompany_name());
        params.put("zhiwei", userInfo.getZhiwei());

        et_title.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_price.setHintTextColor(Color.parseColor("#A7A7A7"));
        tv_time.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_time.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_address.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_content1.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_remark.setHintTextColor(Color.parseColor("#A7A7A7"));
        et_content2.setHintTextColor(Color.parseColor("#A7A7A7"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_yuyue_cesi;
    }

    @OnClick(R.id.rl_renzheng)
    public void getRenzheng(View view) {
        // SelectLabelActivity receives each picker's title as "key_title". The returned Intent is
        // never read; onActivityResult reads the ArraysValue lists instead.
        Intent intent = new Intent(this, SelectLabelActivity.class);
        intent.putExtra("key_title", "选择资质");
        startActivityForResult(intent, REQUEST_RENZHENG);
    }

    @OnClick(R.id.rl_category)
    public void getCategory(View view) {
        Intent intent = new Intent(this, SelectLabelActivity.class);
        intent.putExtra("key_title", "选择分类");
        startActivityForResult(intent, REQUEST_CATEGORY);
    }

    @OnClick(R.id.rl_jigou)
    public void getJigou(View view) {
        Intent intent = new Intent(this, SelectLabelActivity.class);
        intent.putExtra("key_title", "选择机构");
        startActivityForResult(intent, REQUEST_JIGOU);
    }

    @OnClick(R.id.tv_submit)
    public void publishBtn(View view) {
        // Dispatches on the same title as initView, so the validation and the request match the
        // visible layout.
        if ("预约测试".equals(title)) {
            publishCeDevice();
        } else if ("发布需求".equals(title)) {
            publishCeXuqiu();
        }

    }

    @OnClick(R.id.rl_time)
    public void selectTime(View view) {
        if (dialog == null) {
            dialog = new TimePickerDialog(this).builder();
            dialog.setOnTimeSelectListener(new TimePickerDialog.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(int year, int month, int day) {
                    // Shows the year, month and day exactly as the dialog delivers them.
                    // publishCeXuqiu later sends this text as ce_time.
                    tv_time.setText(year + "年" + month + "月" + day + "日");
                }
            });

        }
        dialog.show();
    }

    /**
     * 测试需求
     */
    private void publishCeXuqiu() {
        // The date comes from tv_time, which the picker fills, not from et_time.
        String title = et_title.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String time = tv_time.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String content1 = et_content1.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();

        // Title, time and address are required, checked in that order. The first empty one shows a
        // toast and aborts the submit. Price, special demand and remark may be empty.
        if (StringUtil.isEmpty(title)) {
            showToast("请填写测试需求");
            return;
        }

        if (StringUtil.isEmpty(time)) {
            showToast("请填写时间");
            return;
        }

        if (StringUtil.isEmpty(address)) {
            showToast("请填写地址");
            return;
        }

        //资质
        String ids = "";
        // Builds a comma-wrapped id list; for example, ids 3 and 7 give ",3,7,". An empty list
        // sends "".
        if (ArraysValue.labels1.size() > 0) {
            ids += ",";
            for (LabelBean bean : ArraysValue.labels1) {
                ids += bean.getId() + ",";
            }
        }

        //分类
        String names = "";
        // Same wrapping with names; for example, "A" and "B" give ",A,B,".
        if (ArraysValue.labels2.size() > 0) {
            names += ",";
            for (LabelBean bean : ArraysValue.labels2) {
                names += bean.getName() + ",";
            }
        }

        //机构
        String mechanism = "";
        // Keeps the id of the last label in the list. An empty list sends "".
        if (ArraysValue.labels3.size() > 0) {
            for (LabelBean bean : ArraysValue.labels3) {
                mechanism = bean.getId();
            }
        }

        RequestJavaBean<BaseResult> bean = new RequestJavaBean<BaseResult>
                ("http://m.publisher.example/tools/submit_ajax.ashx?action=EditDevice", RequestMethod.POST,
                        BaseResult.class);
        bean.add("title", title);
        bean.add("renzheng", ids);
        bean.add("category", names);
        bean.add("jigou_id", mechanism);
        bean.add("price", price);
        bean.add("ce_time", time);
        bean.add("ce_address", address);
        bean.add("special_demand", content1);
        bean.add("remark", remark);
        // Both paths post to the same endpoint. Here type is 1, in publishCeDevice it is 0, and
        // this path sends no anli or img_url.
        bean.add("type", 1);
        bean.add(params);
        // On status 1 the screen returns RESULT_OK to its caller and finishes. Any other status
        // shows the server's message and keeps the form open. onFailed does nothing, so the form
        // stays as it was.
        HttpServer.getInstance().addRequest(this, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * 测试设备
     */
    private void publishCeDevice() {
        String title = et_title.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        // The device path reads the free-text et_time rather than tv_time.
        String time = et_time.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String content1 = et_content1.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();
        String content2 = et_content2.getText().toString().trim();

        String danwei = et_danwei.getText().toString().trim();
        // company is written into params before validation. A submit rejected below therefore
        // still leaves the latest value in the map, where the next attempt overwrites it.
        params.put("company", danwei);

        if (StringUtil.isEmpty(title)) {
            showToast("请填写检测设备");
            return;
        }

        if (StringUtil.isEmpty(time)) {
            showToast("请填写时间");
            return;
        }

        if (StringUtil.isEmpty(address)) {
            showToast("请填写地址");
            return;
        }

        //资质
        String ids = "";
        if (ArraysValue.labels1.size() > 0) {
            ids += ",";
            for (LabelBean bean : ArraysValue.labels1) {
                ids += bean.getId() + ",";
            }
        }

        //分类
        String names = "";
        if (ArraysValue.labels2.size() > 0) {
            names += ",";
            for (LabelBean bean : ArraysValue.labels2) {
                names += bean.getName() + ",";
            }
        }

        //机构
        String mechanism = "";
        if (ArraysValue.labels3.size() > 0) {
            for (LabelBean bean : ArraysValue.labels3) {
                mechanism = bean.getId();
            }
        }

        RequestJavaBean<BaseResult> bean = new RequestJavaBean<BaseResult>
                ("http://m.publisher.example/tools/submit_ajax.ashx?action=EditDevice", RequestMethod.POST,
                        BaseResult.class);
        bean.add("title", title);
        bean.add("renzheng", ids);
        bean.add("category", names);
        bean.add("jigou_id", mechanism);
        bean.add("price", price);
        bean.add("ce_time", time);
        bean.add("ce_address", address);
        bean.add("special_demand", content1);
        bean.add("remark", remark);
        bean.add("anli", content2);
        // Reads the URL stored under key 0, the key iv_pic was registered with in initView.
        bean.add("img_url", getUrlMap().get(0));
        bean.add("type", 0);
        bean.add(params);
        HttpServer.getInstance().addRequest(this, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three codes are handled without checking resultCode, so the lists are rendered
        // whether the picker was confirmed or backed out of.
        switch (requestCode) {
            case REQUEST_RENZHENG:
                // With an empty list, the placeholder text returns and the icon row is hidden.
                if (ArraysValue.labels1.size() > 0) {
                    tv_zhizi.setVisibility(View.GONE);
                    ll_renzheng.setVisibility(View.VISIBLE);
                    ll_renzheng.removeAllViews();
                    for (LabelBean bean : ArraysValue.labels1) {
                        Logger.i(bean.getName());
                        ImageView view = new ImageView(this);
                        // Icons are 30dp squares. The right margin of 5 is in pixels, because
                        // LayoutParams take pixel values.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (ScreenUtils.dpToPxInt(this, 30), ScreenUtils.dpToPxInt(this, 30));
                        params.rightMargin = 5;
                        view.setLayoutParams(params);
                        ImageLoader.getInstance().displayImage(bean.getImg_url(), view);
                        // Earlier icons were cleared above, so each return from the
                        // qualification picker shows only the current set; index 0 puts each at
                        // the front, reversing list order.
                        ll_renzheng.addView(view, 0);

                    }
                } else {
                    tv_zhizi.setVisibility(View.VISIBLE);
                    ll_renzheng.setVisibility(View.GONE);
                }
                break;
            case REQUEST_CATEGORY:
                if (ArraysValue.labels2.size() > 0) {
                    String categoryText = "";
                    for (LabelBean bean : ArraysValue.labels2) {
                        categoryText += bean.getName() + ",";
                    }
                    // Drops the trailing comma, so "A,B," becomes "A,B". The size check above
                    // guarantees at least one comma exists. With an empty list, the label keeps
                    // its previous text.
                    categoryText = categoryText.substring(0, categoryText.length() - 1);
                    tv_cateGory.setText(categoryText);
                }
                break;
            case REQUEST_JIGOU:
                if (ArraysValue.labels3.size() > 0) {
                    // Only the first institution's name is shown, while the publish methods send
                    // the last one's id.
                    tv_jigou.setText(ArraysValue.labels3.get(0).getName());
                }
                break;
        }
        // Forwarded for every code, including the three handled above, so the base class sees each
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static label state through ArraysValue.clear(). Because the lists read above
        // are static, without this reset they would outlive this screen.
        ArraysValue.clear();
    }
}
