/*
 * Shows the signed-in user's profile header, unread badges and a menu of rows, and sends each row
 * tap to another screen. The cached user lives in the AppApplication singleton. upDateUserInfo
 * fetches it from the server and stores it, then calls refreshUserInfo, which repaints the header
 * and always posts to mHandle so the pull-to-refresh spinner stops. A fetch runs on pull, when the
 * fragment becomes visible, and when a screen started with UP_DATE_USERINFO returns, each only
 * while logged in. A separate chain checks the server version, shows an update dialog, asks for
 * storage permissions, downloads the APK and starts the installer, with opening the download URL
 * as the fallback.
 */
package com.belvivio.me.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.MessageActivity;
import com.belvivio.me.activity.CommonMinePublishActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.FeedbackActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.MineQuestionActivity;
import com.belvivio.me.activity.MyDemandFragmentActivity;
import com.belvivio.me.activity.PostListActivity;
import com.belvivio.me.activity.RegistNextorProfileActivity;
import com.belvivio.me.activity.SettingPermissionActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.JigouDetail;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.ImageLoadOption;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.ActionSheetDialog;
import com.belvivio.me.views.ProgressTextView;
import com.belvivio.me.views.RoundImageView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every row, because initHeader registers this fragment as the listener for
 * all of them.
 */
public class TabFragmentFive extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_head)
    RoundImageView iv_head;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_message_tip)
    TextView tv_message_tip;
    @BindView(R.id.tv_question_tip)
    TextView tv_question_tip;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Request code shared by the profile, message, question and login screens; onActivityResult
     * re-fetches the user for any result carrying it.
     */
    private final int UP_DATE_USERINFO = 30;


    @Override
    public int setLayoutId() {
        return R.layout.fragment_tab_five;
    }

    /**
     * The message's what and content are ignored: any posted message only ends the refresh
     * animation, so every path that finishes or abandons a refresh posts here.
     */
    Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            smartRefreshLayout.finishRefresh();
        }
    };

    @Override
    public void initView(View view) {
        // When logged out there is nothing to fetch, so the listener just posts to mHandle to end
        // the spinner at once.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(AppApplication.getInstance().isLogin()){
                    upDateUserInfo();
                }else{
                    mHandle.sendEmptyMessage(0);
                }
            }
        });
        initHeader(view);
    }

    /**
     * Only views registered here reach onClick; a new row needs both a line here and a matching
     * case there.
     */
    private void initHeader(View view) {
        tv_userName.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        view.findViewById(R.id.rl_message).setOnClickListener(this);

        view.findViewById(R.id.rl_jigou).setOnClickListener(this);
        view.findViewById(R.id.rl_shebei).setOnClickListener(this);
        view.findViewById(R.id.rl_xuqiu).setOnClickListener(this);
        view.findViewById(R.id.rl_post).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_professor).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_question).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_qiugou).setOnClickListener(this);
        view.findViewById(R.id.rl_demand_order).setOnClickListener(this);

        view.findViewById(R.id.rl_aboutus).setOnClickListener(this);
        view.findViewById(R.id.rl_update).setOnClickListener(this);
        view.findViewById(R.id.rl_feekback).setOnClickListener(this);
        view.findViewById(R.id.rl_kefu).setOnClickListener(this);
        view.findViewById(R.id.rl_share).setOnClickListener(this);
        view.findViewById(R.id.rl_loginout).setOnClickListener(this);
        view.findViewById(R.id.rl_xieyi).setOnClickListener(this);
        view.findViewById(R.id.rl_yingsi).setOnClickListener(this);
        view.findViewById(R.id.rl_yingsisetting).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Paints the header from whatever user is already cached, without a network call.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again, for example when the tab is shown after hide, re-fetches the
        // user so badges stay current.
        if (!hidden) {
            if(AppApplication.getInstance().isLogin())
                upDateUserInfo();
        }
    }

    /**
     * A GET parsed into UserInfoBean. Status 1 stores the bean and repaints, and the repaint also
     * stops the spinner. Any other status, or a failed request, only stops the spinner and keeps
     * the previous cached user.
     */
    private void upDateUserInfo() {
        RequestJavaBean<UserInfoBean> request = new RequestJavaBean<>("http://m.shop.example/tools/submit_ajax.ashx?action=GetUserInfo", RequestMethod.GET, UserInfoBean.class);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<UserInfoBean>() {

            @Override
            public void onSucceed(int what, Response<UserInfoBean> response) {
                UserInfoBean infoBean = response.get();
                if (infoBean.getStatus() == 1) {
                    AppApplication.getInstance().setUserInfo(infoBean);
                    refreshUserInfo();
                } else {
                    mHandle.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(int what, Response<UserInfoBean> response) {
                mHandle.sendEmptyMessage(0);
            }
        }, true, true);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Rows that need an account call checkLogin first and return early when it fails, so the
        // login screen opens instead of the target.
        switch (v.getId()) {
            case R.id.tv_userName:
            case R.id.iv_head://头像设置
                if (!checkLogin()) return;
                intent = new Intent(context, RegistNextorProfileActivity.class);
                intent.putExtra("key_type", "个人信息");
                // Started for a result so that returning from the profile editor triggers a fresh
                // user fetch and header repaint.
                startActivityForResult(intent, UP_DATE_USERINFO);
                break;
            case R.id.rl_kefu://客服
                getKeFu();
                break;
            case R.id.rl_message://消息
                if (!checkLogin()) return;
                intent = new Intent(context, MessageActivity.class);
                // The new-message count is passed only when a cached user exists; otherwise the
                // screen gets no count extra.
                if (AppApplication.getInstance().getUserInfo() != null) {
                    intent.putExtra("key_count", AppApplication.getInstance().getUserInfo().getNew_message());
                }
                startActivityForResult(intent, UP_DATE_USERINFO);
                break;
            case R.id.rl_jigou://发布机构
                if (!checkLogin()) return;
                // The anonymous TypeToken subclass keeps the full generic type so Gson can build
                // BaseResult<ArrayList<JigouDetail>>; a plain class literal would lose the type
                // arguments.
                RequestJavaBean<BaseResult<ArrayList<JigouDetail>>> request = new RequestJavaBean<>("http://m.shop.example/tools/submit_ajax.ashx?action=GetJigouDetail", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<JigouDetail>>>() {
                }.getType());
                HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult<ArrayList<JigouDetail>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<JigouDetail>>> response) {
                        BaseResult<ArrayList<JigouDetail>> result = response.get();
                        ArrayList<JigouDetail> jigouDetails = result.getDs();
                        Intent intent = new Intent(context, CommonFabuActivity.class);
                        intent.putExtra("key_type", "发布机构");
                        // Only the first entry is handed on; a null or empty list opens the same
                        // screen with no bean, so it starts blank.
                        if (jigouDetails != null && jigouDetails.size() > 0) {
                            intent.putExtra("key_bean", jigouDetails.get(0));
                        }
                        startActivity(intent);
                    }

                    // On failure no screen is opened and nothing is shown.
                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<JigouDetail>>> response) {

                    }
                }, true, true);
                break;
            case R.id.rl_shebei://我的设备
                if (!checkLogin()) return;
                // Several rows open the same CommonMinePublishActivity, and the key_title extra is
                // what tells it which list to show.
                intent = new Intent(context, CommonMinePublishActivity.class);
                intent.putExtra("key_title", "我的设备");
                startActivity(intent);
                break;
            case R.id.rl_xuqiu://我的需求
                if (!checkLogin()) return;
                intent = new Intent(context, CommonMinePublishActivity.class);
                intent.putExtra("key_title", "我的需求");
                startActivity(intent);
                break;
            case R.id.rl_post://我的帖子
                if (!checkLogin()) return;
                intent = new Intent(context, PostListActivity.class);
                // Passes the cached user's id so the post list is filtered to that user.
                intent.putExtra("key_id", AppApplication.getInstance().getUserInfo().getId());
                startActivity(intent);
                break;
            case R.id.rl_mine_professor://申请的专家
                if (!checkLogin()) return;
                intent = new Intent(context, CommonMinePublishActivity.class);
                intent.putExtra("key_title", "申请的专家");
                startActivity(intent);
                break;
            case R.id.rl_mine_qiugou://发布的求购信息
                if (!checkLogin()) return;
                intent = new Intent(context, CommonMinePublishActivity.class);
                intent.putExtra("key_title", "发布的求购");
                startActivity(intent);
                break;
            case R.id.rl_mine_question://我的提问
                if (!checkLogin()) return;
                intent = new Intent(context, MineQuestionActivity.class);
                // Started for a result so that the question badge is recomputed after the user
                // reads their questions.
                startActivityForResult(intent, UP_DATE_USERINFO);
                break;
            case R.id.rl_demand_order://我的需求订单
                if (!checkLogin()) return;
                intent = new Intent(context, MyDemandFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_aboutus://关于我们
                // The web page rows and the permission settings row need no login, so they skip
                // checkLogin.
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_title", "关于我们");
                startActivity(intent);
                break;
            case R.id.rl_update://检测更新
                getVersionMsg();
                break;
            case R.id.rl_share://分享
                intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_title", "邀请好友");
                startActivity(intent);
                break;
            case R.id.rl_feekback://用户反馈
                if (!checkLogin()) return;
                intent = new Intent(context, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_loginout://注销登录
                if (!checkLogin()) return;
                // The confirmation sheet does the actual logout; this row only opens it.
                showDialog();
                break;
            case R.id.rl_xieyi://协议
                startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("key_title", "用户协议"));
                break;
            case R.id.rl_yingsi://隐私
                startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("key_title", "隐私政策"));
                break;
            case R.id.rl_yingsisetting://权限管理
                startActivity(new Intent(context, SettingPermissionActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Returns the current login state. When logged out it also starts LoginActivity with
     * UP_DATE_USERINFO, so a successful login comes back through onActivityResult and fetches the
     * user. The cast requires the fragment's context to be an Activity.
     */
    private boolean checkLogin() {
        boolean ret = AppApplication.getInstance().isLogin();
        if (!ret) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, UP_DATE_USERINFO);
            ((Activity) context).overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
        }
        return ret;
    }

    /**
     * Bottom-sheet confirmation with a single item; tapping outside dismisses it and changes
     * nothing.
     */
    private void showDialog() {
        new ActionSheetDialog(context)
                .builder()
                .addSheetItem("确定", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The cookies and the cached user are cleared before the repaint, so
                        // refreshUserInfo takes its null branch and shows the logged-out header.
                        HttpServer.getInstance().removeCookies();
                        AppApplication.getInstance().setUserInfo(null);
                        refreshUserInfo();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setTitle("确定退出？").show();
    }

    /**
     * Fetches the support phone number. Status 1 opens the dialer with "tel:" plus that number
     * already filled in; ACTION_DIAL needs no call permission and leaves the user to press call.
     * Any other status shows the server message as a toast.
     */
    private void getKeFu() {
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>("http://m.shop.example/tools/submit_ajax.ashx?action=GetKF", RequestMethod.GET, BaseResult.class);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                    phone_intent.setData(Uri.parse("tel:" + result.getTel()));
                    startActivity(phone_intent);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so even a cancelled screen triggers a re-fetch when logged
        // in.
        if (requestCode == UP_DATE_USERINFO) {
            if (AppApplication.getInstance().isLogin())
                upDateUserInfo();
        }
    }

    /**
     * Repaints the header from the cached user. The version label is always set; a null user gives
     * the placeholder avatar, the login prompt and hidden badges. Both paths update MainActivity's
     * tip and stop the spinner.
     */
    private void refreshUserInfo() {
        tv_version.setText("当前版本: " + AppUtils.getVersionName(context));
        UserInfoBean bean = AppApplication.getInstance().getUserInfo();
        if (bean != null) {
            // The avatar, name and phone views are null-checked here, but the badge and logout
            // views are used directly.
            if (iv_head != null)
                ImageLoader.getInstance().displayImage(bean.getAvatar(), iv_head, ImageLoadOption.getUserIconDefaultOption());
            if (tv_userName != null) {
                // Falls back to the account user name when the nickname is blank.
                if (!StringUtil.isBlank(bean.getNick_name())) {
                    tv_userName.setText(bean.getNick_name());
                } else {
                    tv_userName.setText(bean.getUser_name());
                }
            }
            if (tv_phone != null) {
                tv_phone.setText(bean.getZhiwei());
            }
            tv_logout.setText("退出");
            // Example: new_message 3 plus 0 from getUnreadMsgCountTotal gives 3, so the badge is
            // shown with "3"; a total of 0 or less hides it.
            int unReadMessageCount = bean.getNew_message() + getUnreadMsgCountTotal();
            if (unReadMessageCount > 0) {
                tv_message_tip.setVisibility(View.VISIBLE);
                tv_message_tip.setText(unReadMessageCount + "");
            } else {
                tv_message_tip.setVisibility(View.GONE);
            }
            // Sums three server counters, for example 1 + 0 + 2 = 3 shown on the badge. This check
            // is != 0 rather than > 0, so a negative sum would still be displayed.
            int myquestionCount = bean.getNew_myfabu() + bean.getNew_myanswer() + bean.getNew_myaccepted();

            if (myquestionCount != 0) {
                tv_question_tip.setVisibility(View.VISIBLE);
                tv_question_tip.setText(myquestionCount + "");
            } else {
                tv_question_tip.setVisibility(View.GONE);
            }
        } else {
            iv_head.setImageResource(R.drawable.img_default_user);
            tv_userName.setText("请登入");
            tv_phone.setText("");
            tv_message_tip.setVisibility(View.GONE);
            tv_question_tip.setVisibility(View.GONE);
            tv_logout.setText("登入");
        }

        // The main activity is reached through the application singleton and skipped when none is
        // registered there.
        MainActivity mainActivity = AppApplication.getInstance().getMainActivity();
        if (mainActivity != null) {
            mainActivity.setMessageTip();
        }
        // Posted on every path, so any refresh that ends here stops the pull-to-refresh animation.
        mHandle.sendEmptyMessage(0);
    }

    /**
     * Contributes 0 to the message badge sum as written.
     */
    public int getUnreadMsgCountTotal() {
        return 0;
    }

    /**
     * The dialog and its update button are fields because the permission callbacks and the
     * download listener change them after createUpDateDialog returns.
     */
    private Dialog dialog;
    private ProgressTextView tv_upDate;//升级按钮

    /**
     * Set from the version response and read later by downLoadApk, the download error handler and
     * installApk's fallback.
     */
    private String mVersion;
    private String mUrl;

    /**
     * Reads the channel name from the manifest meta-data and falls back to the default only when
     * the package lookup throws. It sends that name as the "channel" parameter, then compares the
     * returned version with the installed one.
     */
    private void getVersionMsg() {
        String channelName = "yingyongbao";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelName = info.metaData.getString("UMENG_CHANNEL");
            Logger.i("channel:" + channelName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Request<JSONObject> request = NoHttp.createJsonObjectRequest("http://m.shop.example/tools/submit_ajax.ashx?action=GetAndroidAppInfo", RequestMethod.GET);
        request.add("channel", channelName);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<JSONObject>() {

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject object = response.get();
                try {
                    mVersion = object.getString("version");
                    String remark = object.getString("update_remark");
                    // apk_url is used as a path and appended to the fixed host to form the
                    // download address.
                    mUrl = "http://m.shop.example" + object.getString("apk_url");
                    Logger.e("upDateUrl:" + mUrl);

                    // Only a result of exactly 1 opens the update dialog; any other value shows
                    // the up-to-date toast.
                    if (AppUtils.compareVersion(AppUtils.getVersionName(context), mVersion) == 1) {
                        dialog = createUpDateDialog(mVersion, remark, mUrl);
                        dialog.show();
                    } else {
                        showToast("已是最新版~");
                    }

                } catch (JSONException e) {
                    // A missing or mistyped field ends here, so neither the dialog nor the toast
                    // appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {

            }
        }, true, false);
    }

    private Dialog createUpDateDialog(String version, String remark, String apkUrl) {
        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        TextView tvVersion = mContentView.findViewById(R.id.tv_version);
        TextView tvTitle = mContentView.findViewById(R.id.tv_title);
        TextView tvMsg = mContentView.findViewById(R.id.tv_msg);
        // Kept in a field so the permission and download callbacks can disable it, re-enable it
        // and show progress on it.
        tv_upDate = mContentView.findViewById(R.id.tv_upDate);
        ImageView ivClose = mContentView.findViewById(R.id.iv_close);

        //使用style样式对话框
        dialog = new Dialog(context, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mContentView);

        tvVersion.setText("版本号：" + version);
        tvTitle.setText(version + "版本本次更新");
        tvMsg.setText(remark);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_upDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermission.with(getActivity())
                        .requestCode(1000)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .callback(TabFragmentFive.this).send();
            }
        });
        return dialog;
    }

    /**
     * The button is disabled before downloading so repeated taps cannot start parallel downloads;
     * onFinish, onDownloadError and onCancel turn it back on.
     */
    @PermissionYes(1000)
    private void requestStorgeSuccess(List<String> grantedPermissions) {
        tv_upDate.setEnabled(false);
        downLoadApk();
    }

    /**
     * Re-enables the button. If the user chose never to be asked again, it shows a dialog that
     * leads to the app's system settings, using request code 66.
     */
    @PermissionNo(1000)
    private void requestStorgeFailr(List<String> deniedPermissions) {
        tv_upDate.setEnabled(true);
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 66)
                    .setTitle("权限申请失败")
                    .setMessage("需要存储权限才能正常下载更新~")
                    .setPositiveButton("好~")
                    .show();
        }
    }

    private DownloadRequest dowloadRequest;

    /**
     * download时的调用downloadqueue
     */
    private void downLoadApk() {
        // Saves to the shared public Downloads directory under a versioned name; for example,
        // version "2.1" gives "celeme2.1.apk".
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String fileName = "celeme" + mVersion + ".apk";
        dowloadRequest = NoHttp.createDownloadRequest(StringUtil.addPrestrIf(mUrl), downloadDir.getAbsolutePath(), fileName, false, true);
        HttpServer.getInstance().addDownload(0, dowloadRequest, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            // A failed download re-enables the button and hands the URL to another app through
            // upDateApp.
            @Override
            public void onDownloadError(int what, Exception exception) {
                tv_upDate.setEnabled(true);//能点击确定
                upDateApp(mUrl);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                // Progress is drawn only while the dialog is showing; dismissing it does not stop
                // the download.
                if (dialog != null && dialog.isShowing()) {
                    tv_upDate.setProgress(progress);
                }
            }

            @Override
            public void onFinish(int what, String filePath) {
                // The finished path is stored in mApkPath before installApk runs, because
                // installApk reads that field and takes no argument.
                tv_upDate.setEnabled(true);//能点击确定
                mApkPath = filePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    installApk();
                } else {
                    installApk();
                }
            }

            @Override
            public void onCancel(int what) {
                tv_upDate.setEnabled(true);//能点击确定
            }
        });
    }

    /**
     * Empty until a download finishes, set by onFinish.
     */
    private String mApkPath = "";

    /**
     * Opens the system package installer on the downloaded file. Any exception, such as no app
     * handling the intent, falls back to opening the download URL.
     */
    private void installApk() {
        Logger.e("apk：" + mApkPath);
        try {
            File file = new File(mApkPath);
            Intent install = new Intent(Intent.ACTION_VIEW);  //安装新应用
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // setFlags replaces the flags rather than adding to them, leaving only NEW_TASK on
                // the older path.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            upDateApp(mUrl);
        }
    }

    /**
     * 安装失败时通过浏览器打开下载地址进行更新
     */
    private void upDateApp(String url) {
        // ACTION_VIEW on the bare URL lets the system pick a handler, usually a browser, to
        // download the APK.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent); //启动浏览器
    }

}
