/*
 * Lets the user quote a price on a demand identified by an id from the launching intent. initView
 * sets the title bar with a help action that opens a web page, and fills the user name and company
 * from the stored user info. initData reads the id and, when it is positive, fetches the demand
 * detail, whose first entry bindDetail shows. Tapping the commit view sends the id and the typed
 * price; on success the screen returns RESULT_OK and closes.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.TestDetailBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class SetPriceAmountActivity extends BaseActivity {

    @BindView(R.id.price_endtime_tv)
    TextView priceEndtimeTv;
    @BindView(R.id.price_address_tv)
    TextView priceAddressTv;
    @BindView(R.id.price_username_tv)
    TextView priceUsernameTv;
    @BindView(R.id.price_company_tv)
    TextView priceCompanyTv;
    @BindView(R.id.price_price_budget_tv)
    TextView priceBudgetTv;
    @BindView(R.id.price_price_et)
    EditText pricePriceEt;
    @BindView(R.id.price_demand_desc_tv)
    TextView priceDemandDescTv;
    /**
     * Id of the demand; it is 0 when the intent carries none. That skips the detail request, but
     * submitPrice still sends the value.
     */
    private int mId;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_set_price_amount;
    }

    @Override
    protected void initView() {

        // The right-side help action starts CommonWebViewActivity, passing the page title and
        // address as the key_title and key_url extras.
        setTitleBar("", -1, "设置报价", "", "帮助", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetPriceAmountActivity.this, CommonWebViewActivity.class);
                intent.putExtra("key_title", "帮助");
                intent.putExtra("key_url", "http://m.site.example/xuqiu_help.aspx");
                startActivity(intent);
            }
        });
        UserInfoBean userInfo = AppApplication.getInstance().getUserInfo();
        // The nick name is preferred; a blank one, as judged by StringUtil.isBlank, falls back to
        // getUser_name. Nothing is filled when no user is stored.
        if (userInfo != null) {
            if (!StringUtil.isBlank(userInfo.getNick_name())) {
                priceUsernameTv.setText(userInfo.getNick_name());
            } else {
                priceUsernameTv.setText(userInfo.getUser_name());
            }

            priceCompanyTv.setText(userInfo.getCompany_name());
        }
    }

    @Override
    protected void initData() {
        mId = getIntent().getIntExtra("key_id", 0);
        initDetail();
    }

    private void initDetail() {

        if (mId > 0) {
            RequestJavaBean javaBean = new RequestJavaBean<BaseResult<ArrayList<TestDetailBean>>>("http://m.site.example/tools/submit_ajax.ashx?action=GetDetail", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<TestDetailBean>>>() {
            }.getType());
            javaBean.add("id", mId + "");
            HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<TestDetailBean>>>() {
                @Override
                public void onSucceed(int what, Response<BaseResult<ArrayList<TestDetailBean>>> response) {
                    BaseResult<ArrayList<TestDetailBean>> baseResult = response.get();
                    // Only the first entry of the returned list is shown, so the response must
                    // hold at least one.
                    bindDetail(baseResult.getDs().get(0));
                }

                @Override
                public void onFailed(int what, Response<BaseResult<ArrayList<TestDetailBean>>> response) {

                }
            }, true, true);
        }
    }

    private void bindDetail(TestDetailBean deatil) {

        priceDemandDescTv.setText(deatil.getTitle());
        priceAddressTv.setText(deatil.getCe_address());
        // A missing time or price shows the fixed text "面议" instead; a present price gets a "¥"
        // prefix, so "120" displays as "¥120".
        if (StringUtil.isEmpty(deatil.getCe_time())) {
            priceEndtimeTv.setText("面议");
        } else {
            priceEndtimeTv.setText(deatil.getCe_time());
        }
        if (StringUtil.isEmpty(deatil.getPrice())) {
            priceBudgetTv.setText("面议");
        } else {
            priceBudgetTv.setText("¥" + deatil.getPrice());
        }
    }


    @OnClick(R.id.price_commit_tv)
    public void onClick() {
        submitPrice();
    }

    private void submitPrice() {
        // The text is sent exactly as entered; no parsing or conversion happens here.
        String price = pricePriceEt.getText().toString();
        RequestJavaBean javaBean = new RequestJavaBean<BaseResult>("http://m.site.example/tools/submit_ajax.ashx?action=DemandOrder", RequestMethod.GET, BaseResult.class);
        javaBean.add("id", mId + "");
        javaBean.add("pre_price", price);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                showToast("报价成功");
                // RESULT_OK is set before finish so the caller receives it in onActivityResult.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
