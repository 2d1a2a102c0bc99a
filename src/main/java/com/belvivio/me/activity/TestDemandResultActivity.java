/*
 * Result screen after a demand is submitted, with one underlined line that leads to the user's
 * demand list. initView sets the title bar and underlines that line, and the view binder wires
 * startDemandDetailActivity to taps on it.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;

public class TestDemandResultActivity extends BaseActivity {

    @BindView(R.id.result_state_tv)
    TextView resultStateTv;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_testdemand_result;
    }

    @Override
    protected void initView() {
        setTitleBar("", -1, "提交需求", "", R.drawable.icon_kf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        SpannableString ss = new SpannableString("请在我的需求中查看状态");
        // The span runs from 0 to ss.length(), so the whole text is underlined.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultStateTv.setText(ss);
    }

    @OnClick(R.id.result_state_tv)
    public void startDemandDetailActivity() {
        // When checkLogin returns false nothing more happens here; when true,
        // MyDemandFragmentActivity opens in the my-demand mode and this screen is finished.
        if(AppApplication.getInstance().checkLogin(this)){
            Intent intent = new Intent(this, MyDemandFragmentActivity.class);
            intent.putExtra("key_type", MyDemandFragmentActivity.TYPE_MY_DEMAND);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initData() {

    }
}
