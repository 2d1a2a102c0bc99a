/*
 * Shows one web page in a WebView, picking the URL and title bar from the intent's key_title extra
 * and, for most detail pages, adding the app version and the logged-in user id to the query.
 * initView reads the title and sets up the WebView, then initData builds the URL and loads it.
 * initData runs again when a login, price or edit screen returns RESULT_OK, so the page reloads
 * with the current user state. Phone links go through a CALL_PHONE permission check whose callback
 * reuses the saved link, and page script can call a bridge that turns a JSON message into an
 * in-app jump.
 */
package com.belvivio.me.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.TestBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.constants.ConstantsValue;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.ShareUtils;
import com.belvivio.me.utils.StringUtil;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements PermissionListener so the CALL_PHONE request made in callPhone reports back to
 * onSucceed or onFailed here.
 */
public class CommonWebViewActivity extends BaseActivity implements PermissionListener {

    @BindView(R.id.wv_webview)
    WebView webView;

    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Last tel: link the page tried to open, kept so onSucceed can dial it once permission is
     * granted; null until the first tel: link.
     */
    private String mActionUrl;

    /**
     * Value of the key_title extra, which selects the branch in initData, onReceivedTitle and
     * popEditClick; if the extra is absent it is null and every equals check against it is false.
     */
    private String title;

    /**
     * Shares the case labels in onActivityResult with two ConstantsValue codes, so it must differ
     * from both, or the switch will not compile.
     */
    private final int REQUESTCODE_EDIT = 10;


    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_common_webview;
    }


    @Override
    protected void initView() {
        // Read before initData runs, since every branch there depends on it.
        title = getIntent().getStringExtra("key_title");
        initWebView();
    }

    @Override
    protected void initData() {
        // Stays empty if no branch below matches.
        String url = "";
        // Branches are tested in order and only the first match applies.
        if ("关于我们".equals(title)) {
            setTitleText(title);
            url = "http://m.webapp.example/my/about_app.aspx";
        } else if ("广告".equals(title)) {
            setTitleText(getIntent().getStringExtra("key_name"));
            url = getIntent().getStringExtra("key_url");
        } else if ("专家详情".equals(title)) {
            // Adds a share icon whose click passes a type code and the key_id extra to ShareUtils;
            // each detail branch below repeats this with its own code.
            setTitleBar("", -1, "专家详情", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    tempHashMap.put("type", "6");
                    tempHashMap.put("id", getIntent().getStringExtra("key_id"));
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });
            // Builds the query suffix, for example version "2.1" and user id "7" give
            // "&version=2.1&uid=7"; without a logged-in user only the version part is added.
            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            // With key_id "42" this ends in "?id=42&version=2.1&uid=7"; a missing key_id is
            // concatenated as the text "null".
            url = "http://m.webapp.example/app/zhuanjia_detail.aspx?id=" + getIntent().getStringExtra("key_id") + uidStr;
        } else if ("机构详情".equals(title)) {
            setTitleBar("", -1, "机构详情", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    tempHashMap.put("type", "7");
                    tempHashMap.put("id", getIntent().getStringExtra("key_id"));
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });
            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            url = "http://m.webapp.example/app/jigou_detail.aspx?id=" + getIntent().getStringExtra("key_id") + uidStr;
        } else if ("项目详情".equals(title)) {
            setTitleBar("", -1, "项目详情", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    tempHashMap.put("type", "3");
                    tempHashMap.put("id", getIntent().getStringExtra("key_id"));
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });
            // The edit button appears only when the key_bean's user_id and the logged-in user's id
            // are both non-blank and equal, so only the poster can edit.
            TestBean testBean = (TestBean) getIntent().getSerializableExtra("key_bean");
            UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfo();
            if (testBean != null && !StringUtil.isBlank(testBean.getUser_id()) && userInfoBean != null && !StringUtil.isBlank(userInfoBean.getId())) {
                if (testBean.getUser_id().equals(userInfoBean.getId())) {
                    showEditBtn(true);
                }
            }
            String uidStr = "";
             uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            url = "http://m.webapp.example/app/xiangmu_detail.aspx?id=" + getIntent().getStringExtra("key_id")+uidStr;
        } else if ("需求详情".equals(title)) {
            setTitleBar("", -1, "需求详情", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    tempHashMap.put("type", "4");
                    tempHashMap.put("id", getIntent().getStringExtra("key_id"));
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });
            TestBean testBean = (TestBean) getIntent().getSerializableExtra("key_bean");
            UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfo();
            if (testBean != null && !StringUtil.isBlank(testBean.getUser_id()) && userInfoBean != null && !StringUtil.isBlank(userInfoBean.getId())) {
                if (testBean.getUser_id().equals(userInfoBean.getId())) {
                    showEditBtn(true);
                }
            }
            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            url = "http://m.webapp.example/app/xuqiu_detail.aspx?id=" + getIntent().getStringExtra("key_id")+uidStr;
        } else if ("活动详情".equals(title)) {
            setTitleBar("", -1, "活动详情", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    tempHashMap.put("type", "10");
                    tempHashMap.put("id", getIntent().getStringExtra("key_id"));
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });

            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            url = "http://m.webapp.example/app/activity/activity_detail.aspx?id=" + getIntent().getStringExtra("key_id") + uidStr;
        } else if ("邀请好友".equals(title)) {
            setTitleBar("", -1, "邀请好友", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    // The invite share sends no id, unlike the other detail pages.
                    tempHashMap.put("type", "8");
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });

            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            // The query already has its own id, so the suffix extends it as it does the others.
            url = "http://m.webapp.example/my/apage_app.aspx?id=2" + uidStr;
        } else if ("测试加详情".equals(title)) {
            // The title is left empty here; onReceivedTitle fills it from the loaded page.
            setTitleBar("", -1, "", "", R.drawable.icon_share_gray, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    tempHashMap.put("type", "12");
                    tempHashMap.put("id", getIntent().getStringExtra("key_id"));
                    ShareUtils.getInstance(CommonWebViewActivity.this).shareCommon(tempHashMap);
                }
            });

            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            url = "http://m.webapp.example/ceshijia/ceshijia_detail.aspx?id=" + getIntent().getStringExtra("key_id")+uidStr;
        } else if ("帮助".equals(title)) {
            setTitleText(title);
            url = getIntent().getStringExtra("key_url");
        }else if (!StringUtil.isBlank(getIntent().getStringExtra("key_url"))){
            setTitleText(title);
            String uidStr = "";
            uidStr = "&version=" + AppUtils.getVersionName(this);
            if (AppApplication.getInstance().getUserInfo() != null) {
                uidStr += "&uid=" + AppApplication.getInstance().getUserInfo().getId();
            }
            // The suffix begins with "&" and is appended as-is, so key_url must already contain
            // its query separator.
            url = getIntent().getStringExtra("key_url") + uidStr;
        } else if ("用户协议".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=user";
        } else if ("隐私政策".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=privacy";
        } else if ("定位权限".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=location";
        } else if ("相机权限".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=camera";
        } else if ("相册权限".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=album";
        } else if ("麦克风权限".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=micro";
        } else if ("账号注销协议".equals(title)){
            setTitleText(title);
            url = "http://m.webapp.example/app/rule.aspx?type=cancel";
        }
        Logger.e(url);
        webView.loadUrl(url);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave the page as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstantsValue.REQUEST_LOGIN:
                case ConstantsValue.REQUEST_SET_PRICE:
                case REQUESTCODE_EDIT:
                    // Rerunning initData rebuilds the title bar and recomputes the URL, so after a
                    // login the uid is added and the page reloads.
                    initData();
                    break;
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Looks up the same view by id again before the settings below are applied to it.
        webView = (WebView) findViewById(R.id.wv_webview);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        // Needed both for the pages' own script and for the MyBrowserAPI bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and drives the bar directly.
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title1) {
                super.onReceivedTitle(view, title1);
                // Only this page takes its title from the web document; the others keep the title
                // set in initData.
                if ("测试加详情".equals(title)) {
                    setTitleText(title1);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading->" + url);
                // Returning true keeps the WebView from loading the tel: link itself; the link is
                // saved first so a later permission grant can still dial it.
                if (url.startsWith("tel:")) {
                    mActionUrl = url; // 保存拨打电话的路径，方便失败重试时使用
                    callPhone(url);
                    return true;
                }else if (url.endsWith(".apk")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    return true;
                }
                // All other links get the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar once the page has finished loading.
                progress.setVisibility(View.GONE);
            }
        });

        // Page script reaches this object as MyBrowserAPI, calling handleClick with a JSON string.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(String msg) {
                Logger.i(msg);
                try {
                    // Malformed JSON or a mapping failure is caught below and only printed, so no
                    // jump happens.
                    JSONObject josnMessage = new JSONObject(msg);
                    Gson gson = new Gson();
                    // The message is checked as JSON by JSONObject, then Gson maps its fields onto
                    // ADBean for ADUtils to act on.
                    ADBean bean = gson.fromJson(josnMessage.toString(), ADBean.class);
                    ADUtils.doPageJump(CommonWebViewActivity.this, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "MyBrowserAPI");
    }

    /**
     * 拨打电话
     * <p>调用拨打电话的Action
     *
     * @param phoneUrl 拨打电话
     */
    private void callPhone(String phoneUrl) {

        // With permission the dialer opens on the number; without it a request with code 100 is
        // sent and the answer comes back to onSucceed or onFailed.
        if (AndPermission.hasPermission(CommonWebViewActivity.this, Manifest.permission.CALL_PHONE)) {
            // 有拨打电话权限
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUrl)));
        } else {
            // 没有拨打电话权限
            AndPermission.with(CommonWebViewActivity.this)
                    .requestCode(100)
                    .permission(Manifest.permission.CALL_PHONE)
                    .callback(CommonWebViewActivity.this).send();
        }
    }



    @Override
    protected void popEditClick() {
        // Only the project and demand detail pages open an editor; for other titles nothing
        // happens.
        if ("项目详情".equals(title)) {
            Intent intent = new Intent(this, PublishProjectActivity.class);
            intent.putExtra("key_bean", getIntent().getSerializableExtra("key_bean"));
            // The editor's RESULT_OK comes back to onActivityResult under REQUESTCODE_EDIT, which
            // reloads the page.
            startActivityForResult(intent, REQUESTCODE_EDIT);
        } else if ("需求详情".equals(title)) {
            Intent intent = new Intent(this, CesiandShebeiFabuActivity.class).putExtra("key_title", "发布需求");
            intent.putExtra("key_bean", getIntent().getSerializableExtra("key_bean"));
            startActivityForResult(intent, REQUESTCODE_EDIT);
        }
    }

    @Override
    protected void popDeleteClick() {
        Serializable serializableExtra = getIntent().getSerializableExtra("key_bean");
        // Runs only when key_bean is a TestBean; otherwise the delete action does nothing.
        if (serializableExtra != null && serializableExtra instanceof TestBean) {
            TestBean testBean = (TestBean) serializableExtra;
            RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<BaseResult>("http://m.webapp.example/tools/submit_ajax.ashx?action=delete_demand",
                    RequestMethod.GET, BaseResult.class);
            // The item's id is sent as a query parameter of the GET request.
            requestJavaBean.add("id", testBean.getId());
            HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult baseResult = response.get();
                    showToast(baseResult.getMsg());

                    // Status 1 closes the page; any other status shows the server message and
                    // stays.
                    if (baseResult.getStatus() == 1) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {
        // A grant that arrives before any tel: link was tapped does nothing.
        if (mActionUrl != null) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mActionUrl)));
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        // On denial the user is only told to enable the permission in system settings; the call is
        // not retried.
        showToast("没有拨打电话权限，系统设置-应用-测了么-权限 页面中打开打电话权限");
    }


}
