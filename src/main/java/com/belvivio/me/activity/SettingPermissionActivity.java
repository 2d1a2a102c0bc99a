/*
 * Shows whether four runtime permissions (fine location, camera, external storage read and audio
 * record) are granted and routes taps on each row. onRefresh sets each tip label to an enabled
 * text or a go-to-settings text from AndPermission.hasPermission. initView binds those labels and
 * registers this activity as the click listener for nine views, and onClick dispatches by view id.
 * The four setting rows all open the same permission page through AppPermissionUtil, the four
 * explanation rows open CommonWebViewActivity with a title extra, and one more row opens
 * ZhuxiaoActivity.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.utils.AppPermissionUtil;
import com.yanzhenjie.permission.AndPermission;

public class SettingPermissionActivity extends BaseActivity {

    /**
     * These labels are assigned in initView and written in onRefresh, so onRefresh depends on
     * initView having run first or they are null.
     */
    private TextView tipLocationTv;
    private TextView tipCameraTv;
    private TextView tipAlbmTv;
    private TextView tipMicTv;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_setting_permission;
    }

    @Override
    protected void initView() {
        setTitleText("隐私权限设置");
        tipLocationTv = (TextView) findViewById(R.id.tipLocationTv);
        tipCameraTv = (TextView) findViewById(R.id.tipCameraTv);
        tipAlbmTv = (TextView) findViewById(R.id.tipAlbmTv);
        tipMicTv = (TextView) findViewById(R.id.tipMicTv);

        // These are the setting rows; all four share a single onClick branch.
        findViewById(R.id.setLocationRl).setOnClickListener(this);
        findViewById(R.id.setCameraRl).setOnClickListener(this);
        findViewById(R.id.setAlbmRl).setOnClickListener(this);
        findViewById(R.id.setMicRl).setOnClickListener(this);
        findViewById(R.id.zhuxiaoRl).setOnClickListener(this);

        // These are the explanation rows, each with its own branch that opens a web page titled
        // for that permission.
        findViewById(R.id.locationLl).setOnClickListener(this);
        findViewById(R.id.cameraLl).setOnClickListener(this);
        findViewById(R.id.albmLl).setOnClickListener(this);
        findViewById(R.id.micLl).setOnClickListener(this);
    }

    @Override
    protected void onRefresh() {
        // Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone leaves the
        // label on the go-to-settings text.
        if (AndPermission.hasPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
            tipLocationTv.setText("已开启");
        } else {
            tipLocationTv.setText("去设置");
        }

        // The camera tip follows CAMERA; the album tip follows READ_EXTERNAL_STORAGE, which the
        // album pick asks for.
        if (AndPermission.hasPermission(mContext, "android.permission.CAMERA")) {
            tipCameraTv.setText("已开启");
        } else {
            tipCameraTv.setText("去设置");
        }
        if (AndPermission.hasPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            tipAlbmTv.setText("已开启");
        } else {
            tipAlbmTv.setText("去设置");
        }

        if (AndPermission.hasPermission(mContext, "android.permission.RECORD_AUDIO")) {
            tipMicTv.setText("已开启");
        } else {
            tipMicTv.setText("去设置");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.setLocationRl:
            case R.id.setCameraRl:
            case R.id.setAlbmRl:
            case R.id.setMicRl:
                // There is no per-permission target: whichever of the four rows is tapped, the
                // same permission page opens.
                AppPermissionUtil.getInstance(mContext).goToPermissionPage();
                break;

            case R.id.locationLl:
                // The key_title extra is the only thing that tells these four web pages apart.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("key_title", "定位权限"));
                break;

            case R.id.cameraLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("key_title", "相机权限"));
                break;

            case R.id.albmLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("key_title", "相册权限"));
                break;

            case R.id.micLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("key_title", "麦克风权限"));
                break;

            case R.id.zhuxiaoRl:
                startActivity(new Intent(mContext, ZhuxiaoActivity.class));
                break;
        }
    }
}
