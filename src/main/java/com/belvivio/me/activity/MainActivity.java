/*
 * Hosts the app's five bottom tabs in one container, and on start-up checks the server for a newer
 * app version. Checking a radio button shows its fragment, added on first use and only hidden or
 * shown after that. When the version check finds a newer version it shows an update dialog. The
 * dialog's button asks for storage permission (and on Android O+ the unknown-sources install
 * permission), downloads the APK to the public Downloads folder, and hands it to the system
 * installer only if its package name and signatures match the installed app. A push notification's
 * "extra" JSON arriving through onNewIntent becomes an ADBean page jump, and the unread-message
 * badge is refreshed on each resume.
 */
package com.belvivio.me.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.fragment.TabFragmentFive;
import com.belvivio.me.fragment.TabFragmentOne;
import com.belvivio.me.fragment.TabFragmentTwo;
import com.belvivio.me.fragment.TestAddFragment;
import com.belvivio.me.fragment.TestloopFragment;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.views.ActionSheetXmlDialog;
import com.belvivio.me.views.ProgressTextView;
import com.belvivio.me.views.TabRadioButton;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_one)
    TabRadioButton rb_one;
    @BindView(R.id.rb_two)
    TabRadioButton rb_two;
    @BindView(R.id.rb_three)
    TabRadioButton rb_three;
    @BindView(R.id.rb_four)
    TabRadioButton rb_four;
    @BindView(R.id.rb_five)
    TabRadioButton rb_five;

    /**
     * The one tab fragment now visible. switchTab hides it before showing another, so it must
     * always be a fragment already added to R.id.content.
     */
    private Fragment currentFragment;
    private Fragment tabFragmentOne;
    private Fragment tabFragmentTwo;
    private Fragment tabFragmentThree;
    private Fragment tabFragmentFour;
    private Fragment tabFragmentFive;
    /**
     * Time in ms of the last back press that showed the exit toast. The 0 start makes the first
     * press always toast.
     */
    private long mExitTime = 0;
    TextView tv_message;//消息数

    /**
     * Set by the download's onFinish and read by installApk, so installApk must only run after a
     * finished download.
     */
    private String mApkPath = "";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the restored state carries "isConflict" as true, this screen closes and the login
        // screen opens instead of the tabs.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected int setContentLayoutId () {
        return R.layout.activity_main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 申请结果，包括成功和失败的状态。
     */

    @PermissionYes(100)
    private void requestSuccess(List<String> grantPermissions) {

    }

    @PermissionNo(100)
    private void requestFailur(List<String> deniedPermissions) {
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 66)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("好，去设置")
                    .show();
        }
    }

    @Override
    protected void initView () {
        setTitleBarVisiable(false);
        tv_message = (TextView) findViewById(R.id.tv_message);
        radioGroup.setOnCheckedChangeListener(this);
        tabFragmentOne = restored(new TabFragmentOne());
        tabFragmentTwo = restored(new TabFragmentTwo());
        tabFragmentThree = restored(new TestloopFragment());
        tabFragmentFour = restored(new TestAddFragment());
        tabFragmentFive = restored(new TabFragmentFive());
        // Only the first tab is added up front (unless the screen is recreated and the fragment
        // manager brought it back). The others are added lazily by switchTab on first selection,
        // so currentFragment must start as tabFragmentOne to match; a restored later tab is
        // switched to when its radio button gets its checked state back.
        if (!tabFragmentOne.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, tabFragmentOne, tabFragmentOne.getClass().getName()).commit();
        }
        currentFragment = tabFragmentOne;
        // Runs on every initView, so each creation of this screen, including a recreation, repeats
        // the version check.
        getVersionMsg();
    }

    /**
     * The fragment the fragment manager restored for this tab when the screen is recreated (saved
     * state), found by the tag it was added with, or else the new one.
     */
    private Fragment restored(Fragment tab) {
        // The tag is the fragment's class name, the same one initView and switchTab pass to add().
        // Changing it in one place stops restored fragments from being found, and duplicate tabs
        // would be added.
        Fragment old = getSupportFragmentManager().findFragmentByTag(tab.getClass().getName());
        return old != null ? old : tab;
    }

    @Override
    protected void initData () {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents delivered to an existing instance reach the notification parser here;
        // onCreate in this class does not call it.
        initJpushNotification(intent);
    }

    /**
     * Reads int "type", int "article_id" and string "link_url" from the "extra" JSON. An empty
     * extra or unparsable JSON returns without a jump. A missing key stops the reads, and the
     * later fields keep their defaults while the jump still happens: extra {"type":2} gives type
     * 2, article_id 0 and link_url "".
     */
    private void initJpushNotification(Intent intent) {
        try {
            JSONObject jsonObject = null;
            try{
                String extra = intent.getStringExtra("extra");
                if(StringUtil.isEmpty(extra)){
                    return;
                }
                jsonObject = new JSONObject(extra);
            }catch (JSONException e){
                e.printStackTrace();
            }

            if(jsonObject==null){
                return;
            }
            int type = 0;
            String link_url = "";
            int article_id = 0;
            try{
                type =  jsonObject.getInt("type");
                article_id = jsonObject.getInt("article_id");
                link_url = jsonObject.getString("link_url");
            }catch (JSONException e){
                e.printStackTrace();
            }

            ADBean adBean = new ADBean();
            adBean.setJumptype(type);
            adBean.setArticle_id(article_id);
            adBean.setSite_url(link_url);
            // The outer catch also swallows anything thrown by ADUtils.doPageJump, so a failed
            // jump leaves the user on the current tab.
            ADUtils.doPageJump(MainActivity.this,adBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged (RadioGroup group, int checkedId) {
        // Any other checked id is ignored, and the visible fragment stays as it is.
        switch (checkedId) {
            case R.id.rb_one:
                switchTab(tabFragmentOne);
                break;
            case R.id.rb_two:
                switchTab(tabFragmentTwo);
                break;
            case R.id.rb_three:
                switchTab(tabFragmentThree);
                break;
            case R.id.rb_four:
                switchTab(tabFragmentFour);
                break;
            case R.id.rb_five:
                switchTab(tabFragmentFive);
                break;
        }
    }
    /**
     * Checking rb_four fires onCheckedChanged, which calls switchTab(tabFragmentFour). This keeps
     * the checked button and the shown fragment in step, which a direct switchTab call would not.
     */
    public void jumpToTestAddFragment(){
        rb_four.setChecked(true);
    }

    /**
     * Reselecting the current tab does nothing. On first selection, one transaction hides the
     * current fragment and adds the new one under its class-name tag. Later selections only hide
     * and show, so each tab keeps its view and state.
     */
    public void switchTab(Fragment fragment) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.content, fragment, fragment.getClass().getName()).show(fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Two presses within 2000 ms exit. For example, a press at t=10000 with mExitTime 0
            // toasts and records 10000; a press at 11500 is 1500 ms later and exits; one at 12500
            // is 2500 ms later and toasts again. Returning true consumes the first press so the
            // activity does not finish.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast("再按一次退出应用");
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                AppApplication.getInstance().exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private String mVersion;
    private String mUrl;
    /**
     * The channel starts as the fallback "yingyongbao" and is replaced by the UMENG_CHANNEL
     * manifest meta-data. If that meta-data is absent, channel may end up null rather than keeping
     * the fallback.
     */
    private void getVersionMsg() {
        String channel = "yingyongbao";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            Logger.i("channel:" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Sent through HttpServer with what 0. The channel from the manifest is the only
        // parameter.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("http://m.service.example/tools/submit_ajax.ashx?action=GetAndroidAppInfo", RequestMethod.GET);
        request.add("channel", channel);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject result = response.get();
                try {
                    mVersion = result.getString("version");
                    String remark = result.getString("update_remark");
                    // apk_url is a path appended to the server base. The resulting mUrl is used
                    // both for the download and for the browser fallback.
                    mUrl = "http://m.service.example"+ result.getString("apk_url");
                    Logger.e("upDateUrl:" + mUrl);

                    // Only a result of exactly 1 from AppUtils.compareVersion opens the dialog;
                    // any other value shows nothing. A JSONException from a missing key also skips
                    // the dialog.
                    int checkVersion = AppUtils.compareVersion(AppUtils.getVersionName(mContext), mVersion);
                    if (checkVersion == 1) {
                        dialog = createUpDateDialog(mVersion, remark, mUrl);
                        dialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {

            }
        }, true, false);
    }

    /**
     * The update dialog. onProgress checks that it is showing before drawing progress.
     */
    private Dialog dialog;
    /**
     * The update button, which doubles as the progress display. It is disabled while a download
     * runs and re-enabled on finish, error, cancel or storage denial.
     */
    private ProgressTextView tv_upDate;
    /**
     * Builds the update dialog from R.layout.dialog_update. It can only be closed with the close
     * icon, not by touching outside. Its update button starts the permission request that leads to
     * the download.
     */
    private Dialog createUpDateDialog(String version, String remark, final String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tv_upDate = view.findViewById(R.id.tv_upDate);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        dialog = new Dialog(this, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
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
                // Request code 1000 routes AndPermission's result to requestStorgeSuccess or
                // requestStorgeFailr, the methods annotated with 1000.
                AndPermission.with(MainActivity.this)
                        .requestCode(1000)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(MainActivity.this).send();
            }
        });
        return dialog;
    }

    /**
     * On Android O and later, the download starts only if this app may install packages. Otherwise
     * the settings dialog is shown instead and nothing is downloaded, so the user has to tap
     * update again after granting.
     */
    @PermissionYes(1000)
    private void requestStorgeSuccess(List<String> grantPermissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (this.getPackageManager().canRequestPackageInstalls()){
                // Disabling the button before the download keeps a second tap from starting
                // another download of the same file.
                tv_upDate.setEnabled(false);
                downLoadApk();
            }else{
                //请求安装未知应用来源的权限
                showInstallPermissionDialog();
            }
        }else{
            tv_upDate.setEnabled(false);
            downLoadApk();
        }
    }



    /**
     * Back and outside touches are disabled, so the confirm button, which opens this package's
     * unknown-sources settings screen, is the only way to close the dialog.
     */
    private void showInstallPermissionDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_install,null);
        final ActionSheetXmlDialog dialogg = new ActionSheetXmlDialog(mContext).builder(view)
                .setCancelable(false)//返回键
                .setCanceledOnTouchOutside(false);//点外面dialog不会消失
        view.findViewById(R.id.comfireTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogg.dismiss();
                Uri packageUri = Uri.parse("package:" +MainActivity.this.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
                startActivityForResult(intent,999);
            }
        });
        dialogg.show();
    }

    @PermissionNo(1000)
    private void requestStorgeFailr(List<String> deniedPermissions) {
        // Re-enabled so the user can retry. The "always denied" case adds a dialog leading to app
        // settings, using the same request code 66 as requestFailur.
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
    private void downLoadApk() {
        // The APK goes to the public Downloads folder as "celeme" + version + ".apk"; for example,
        // version 2.1.0 gives celeme2.1.0.apk.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String fileName = "celeme" + mVersion + ".apk";
        dowloadRequest = NoHttp.createDownloadRequest(StringUtil.addPrestrIf(mUrl), path.getAbsolutePath(), fileName, false, true);
        HttpServer.getInstance().addDownload(0, dowloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                // On a download error the update falls back to opening mUrl in a browser.
                tv_upDate.setEnabled(true);
                upDateApp(mUrl);
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                // Progress is drawn only while the dialog is showing; a closed dialog does not
                // stop the download.
                if (dialog != null && dialog.isShowing()) {
                    tv_upDate.setProgress(progress);
                }
            }

            @Override
            public void onFinish(int what, String filePath) {
                tv_upDate.setEnabled(true);
                mApkPath = filePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    installApk();
                }else {
                    installApk();
                }
            }

            @Override
            public void onCancel(int what) {
                tv_upDate.setEnabled(true);
            }
        });
    }

    /**
     * A file whose signatures fail the check is deleted with a toast and no browser fallback. Any
     * exception while building or starting the install intent falls back to opening mUrl in a
     * browser instead.
     */
    private void installApk() {
        Logger.e("apk：" + mApkPath);
        try {
            File file = new File(mApkPath);
            if (!hasSameSignature(file)) {
                file.delete();
                showToast("安装包校验失败");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予临时权限
                Uri data = FileProvider.getUriForFile(mContext, this.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.fromFile(file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            upDateApp(mUrl);
        }

    }

    /**
     * True only when the archive parses, its package name equals this app's, both sides have at
     * least one signature, and the two signature sets are equal. Order is ignored and duplicates
     * collapse, so {A} against {A} passes and {A,B} against {A} fails. Any exception returns
     * false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转浏览器下载更新
     *
     * @param updateUrl 更新网址
     */
    private void upDateApp(String updateUrl) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(updateUrl));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppApplication.getInstance().setMainActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so a message count changed on another screen shows when the user
        // returns.
        setMessageTip();
    }

    /**
     * With no user info the badge is left as it was. A count above 0 shows the number, for example
     * 3 shows "3", and 0 or less hides it. tv_message is looked up again if still null, because
     * this method is public and can run before initView.
     */
    public void setMessageTip(){
        UserInfoBean userBean = AppApplication.getInstance().getUserInfo();
        if (userBean != null) {
            int new_message = userBean.getNew_message();//消息数
            if(tv_message ==null){
                tv_message = (TextView) findViewById(R.id.tv_message);
            }
            if(new_message>0){
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(""+new_message);
            }else{
                tv_message.setVisibility(View.GONE);
            }
        }
    }


}
