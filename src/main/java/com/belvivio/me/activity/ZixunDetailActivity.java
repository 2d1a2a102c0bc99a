/*
 * Shows one article in a WebView by its id, lets the user post a comment on it, and opens its list
 * of attachments. initView reads the id and title from the launching Intent and builds a title bar
 * with a share action. It then sets up the WebView and the emoji keyboard. initData relies on that
 * id already being read, because it uses it to request the attachment list, and that list decides
 * whether the file icon is shown. The same id field feeds the share map, the page URL, the
 * attachment request and the comment request. A successful comment clears the input and reloads
 * the page.
 */
package com.belvivio.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.bean.FujianBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.emotionkeyboard.EmotionMainFragment;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.utils.ShareUtils;
import com.belvivio.me.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ZixunDetailActivity extends BaseActivity {
      @BindView(R.id.progress)
      ProgressBar progress;
      @BindView(R.id.wv_webview)
      WebView webView;
      /**
       * Article id taken from the "key_id" extra; it is sent as "id" in the share map, in the page
       * URL and in both server requests.
       */
      private String id;

      @BindView(R.id.et_comment)
      EditText et_comment;
      @BindView(R.id.iv_emoj)
      ImageView iv_emoj;

      @BindView(R.id.ll_content)
      LinearLayout ll_content;

      /**
       * Created in initEmotionKeyBoard, which initView calls; submitComment and onKeyDown both
       * dereference it, so they assume initView has already run.
       */
      private EmotionMainFragment mEmotionMainFragment;
      /**
       * Stays null until the attachment request succeeds with status 1; it is then handed
       * unchanged to the download screen.
       */
      private ArrayList<FujianBean> fujianBeans;
      @BindView(R.id.iv_file)
      ImageView iv_file;

      @Override
      protected int setContentLayoutId() {
            return R.layout.activity_zixun_detail;
      }

      @Override
      protected void initView() {
            Intent intent = getIntent();
            id = intent.getStringExtra("key_id");
            String title = intent.getStringExtra("key_title");
            // A missing or blank title falls back to a fixed default, so the title bar is never
            // left empty.
            title = StringUtil.isBlank(title) ? "资讯详细" : title;
            // The right-hand icon is the share button. Its listener reads id when it is clicked,
            // not when it is created, and sends type "5" with that id to ShareUtils.
            setTitleBar("", -1, title, "", R.drawable.icon_share_gray, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "5");
                        map.put("id", id);
                        ShareUtils.getInstance(ZixunDetailActivity.this).shareCommon(map);
                  }
            });
            et_comment.setHintTextColor(Color.parseColor("#A7A7A7"));

            initWebView();
            initEmotionKeyBoard();
      }


      /**
       * Binds the panel to the content layout, the comment input and the emoji button before it is
       * added. commitAllowingStateLoss lets the transaction go through even after the activity
       * state was saved, at the cost of losing the change if that state is restored.
       */
      private void initEmotionKeyBoard() {
            mEmotionMainFragment = new EmotionMainFragment();
            mEmotionMainFragment.bindToContentView(ll_content);
            mEmotionMainFragment.bindToEditText(et_comment);
            mEmotionMainFragment.bindToEmotionButton(iv_emoj);
            // 替换fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);
            transaction.commitAllowingStateLoss();
      }


      @Override
      protected void initData() {
            // The TypeToken keeps the generic type at runtime, so the JSON parses into a list of
            // FujianBean rather than raw maps.
            RequestJavaBean<BaseResult<ArrayList<FujianBean>>> requestJavaBean = new RequestJavaBean<BaseResult<ArrayList<FujianBean>>>("http://m.news-app.example/tools/submit_ajax.ashx?action=GetAttach", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<FujianBean>>>() {
            }.getType());
            requestJavaBean.add("id", id);
            HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<FujianBean>>>() {

                  @Override
                  public void onSucceed(int what, Response<BaseResult<ArrayList<FujianBean>>> response) {
                        BaseResult<ArrayList<FujianBean>> baseResult = response.get();
                        // Status 1 means success. The file icon is shown only for a non-empty
                        // list; a null or empty list hides it. Any other status shows the server
                        // message and leaves fujianBeans as it was.
                        if (baseResult.getStatus() == 1) {
                              fujianBeans = baseResult.getDs();
                              if (fujianBeans != null && fujianBeans.size() > 0) {
                                    iv_file.setVisibility(View.VISIBLE);
                              } else {
                                    iv_file.setVisibility(View.GONE);
                              }
                        } else {
                              showToast(baseResult.getMsg());
                        }
                  }

                  @Override
                  public void onFailed(int what, Response<BaseResult<ArrayList<FujianBean>>> response) {

                  }

            }, true, true);
      }

      @SuppressLint("JavascriptInterface")
      private void initWebView() {
            webView = (WebView) findViewById(R.id.wv_webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true); //开启js支持
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.setHorizontalScrollBarEnabled(false);//水平不显示
            webView.setVerticalScrollBarEnabled(true); //垂直显示
            //滚动条不自动隐藏
            webView.setScrollbarFadingEnabled(false);
            //滚动条覆盖在内容外侧
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // The progress bar follows the load percentage and is hidden when a page finishes.
            // Nothing here makes it visible again, so a reload after a comment runs with no
            // visible bar.
            webView.setWebChromeClient(new WebChromeClient() {
                  @Override
                  public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                  }
            });
            webView.setWebViewClient(new WebViewClient() {
                  @Override
                  public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        progress.setVisibility(View.GONE);
                  }
            });

            // Page scripts can call handleClick through the name MyBrowserAPI. The argument must
            // be a JSON string with integer keys jumptype and article_id. For example,
            // {"jumptype":2,"article_id":15} becomes an ADBean with those two values, and
            // ADUtils.doPageJump opens the target. Invalid JSON or a missing key throws, and the
            // error is only printed, so the click does nothing. WebView calls such methods on its
            // own background thread, not on the UI thread.
            webView.addJavascriptInterface(new Object() {

                  @JavascriptInterface
                  public void handleClick(String hashString) {
                        try {
                              JSONObject jsonObject = new JSONObject(hashString);
                              int jumpType = jsonObject.getInt("jumptype");
                              int articleId = jsonObject.getInt("article_id");
                              ADBean aDBean = new ADBean();
                              aDBean.setArticle_id(articleId);
                              aDBean.setJumptype(jumpType);
                              ADUtils.doPageJump(ZixunDetailActivity.this, aDBean);
                        } catch (Exception e) {
                              e.printStackTrace();
                        }
                  }
            }, "MyBrowserAPI");//注册一个js可以调用的接口对象

            // The uid parameter is added only for a logged-in user. The final query carries id,
            // the app version name and, when present, uid.
            String uidParam = "";
            UserInfoBean userInfo = AppApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                  uidParam = "&uid=" + userInfo.getId();
            }

            webView.loadUrl("http://m.news-app.example/app_news_detail.aspx?id=" + id + "&version=" + AppUtils.getVersionName(this) + uidParam);

      }


      @OnClick(R.id.tv_commit)
      public void submitComment(View view) {

            // The text is trimmed first, so whitespace-only input reaches the emptiness check as
            // an empty string and no request is sent.
            final String comment = et_comment.getText().toString().trim();
            if (StringUtil.isEmpty(comment)) {
                  showToast("评论不能为空");
                  return;
            }
            // Both the emoji panel and the soft keyboard are closed before the request goes out.
            mEmotionMainFragment.hideEmotionKeyBoards();
            ScreenUtils.hideSoftInput(this, et_comment);
            RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<BaseResult>("http://m.news-app.example/tools/submit_ajax.ashx?action=comment_add", RequestMethod.POST, BaseResult.class);
            requestJavaBean.add("id", id);
            requestJavaBean.add("txtContent", comment);
            HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {


                  @Override
                  public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult baseResult = response.get();
                        // On success the input is cleared and the page reloaded so it shows the
                        // new comment. On any other status the text is kept so the user can resend
                        // it. onFailed leaves everything as it was.
                        if (baseResult.getStatus() == 1) {
                              et_comment.setText("");
                              webView.reload();
                        } else {
                              showToast(baseResult.getMsg());
                        }

                  }

                  @Override
                  public void onFailed(int what, Response<BaseResult> response) {

                  }

            }, true, true);

      }

      @OnClick(R.id.iv_file)
      public void toDownloadFile(View view) {
            // The download screen opens only when checkLogin passes. The icon becomes visible only
            // after a non-empty list arrives, so the extra normally carries that list.
            if (AppApplication.getInstance().checkLogin(this)) {
                  Intent intent = new Intent(ZixunDetailActivity.this, DownLoadFileActivity.class);
                  intent.putExtra("key_bean", fujianBeans);
                  startActivity(intent);
            }
      }


      /**
       * 监听返回--是否隐藏表情布局
       */
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
            //表情栏显示时，按返回键隐藏表情栏
            if (keyCode == KeyEvent.KEYCODE_BACK && mEmotionMainFragment.isInterceptBackPress()) {
                  // The emoji button gets its default drawable back. Returning true stops the back
                  // press from reaching the activity, so the screen stays open.
                  iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
                  return true;
            }
            return super.onKeyDown(keyCode, event);
      }

}
