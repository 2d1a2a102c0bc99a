/*
 * Runs the launch sequence: a consent dialog on first launch, app initialization, an advertising
 * image, then navigation. initData waits one second and checks the showYinsi flag. If the flag is
 * unset, it shows a non-cancelable dialog whose confirm button stores the flag and calls next,
 * while cancel closes the activity. next initializes the application, reads saved login data and,
 * after 1.6 s, loads the ad image into iv_page. The image listener then calls
 * toMainorLeedActivity, which picks MainActivity or LeedActivity by comparing a stored version
 * name with the current one and then finishes.
 */
package com.belvivio.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.emotionkeyboard.SharedPreferencedUtils;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.ImageLoadOption;
import com.belvivio.me.utils.ScreenUtils;
import com.belvivio.me.utils.SharePrefreceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yolanda.nohttp.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_page)
    ImageView iv_page;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        setTitleBarVisiable(false);

    }

    @Override
    protected void initData() {
        // One-second pause before the consent check; the Handler uses the looper of the thread
        // that calls initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing flag defaults to false, so a first launch always shows the dialog.
                if (!SharedPreferencedUtils.getBoolean(mContext, "showYinsi",false)) {
                    showUserXieyiAndPolicy();
                } else {
                    next();
                }
            }
        }, 1000);
    }

    private void showUserXieyiAndPolicy() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_policy, null);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining closes the splash without initializing or navigating.
                finish();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppApplication.getInstance().initAll();
                // The stored flag makes later launches go straight to next.
                SharedPreferencedUtils.setBoolean(mContext,"showYinsi",true);
                next();
            }
        });
        TextView tvContent = view.findViewById(R.id.tvContent);
        // A transparent highlight hides the press background when a link is tapped.
        tvContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append("您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // Characters 4 to 9 are the bracketed user-agreement title, so the span runs from 4 to an
        // exclusive end of 10; changing the sentence means moving these offsets.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("key_title", "用户协议"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default underline so the links stand out by colour only.
                ds.setUnderlineText(false);
            }
        }, 4,10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2F63F4")),4,10,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link covers characters 11 to 16, the bracketed privacy-policy title, with an
        // exclusive end of 17.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("key_title", "隐私政策"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 11,17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2F63F4")),11,17,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the spans
        // only colour the text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spanStr);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel paths off, the two buttons are the only way out of the dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is four fifths of the screen wide, e.g. a 1080 px screen gives 864 px.
        lp.width = ScreenUtils.getScreenWidth(this) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Skips show when the activity was destroyed during the delay, since showing a dialog on a
        // destroyed activity fails with a bad window token.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    private void next(){
        AppApplication.getInstance().initAll();
        initAutoLogin();
        loadAdPage();
    }

    /**
     * 加载广告页面
     */
    private void loadAdPage() {
        // Waits 1.6 s before requesting the image; navigation is driven from the listener, not
        // from here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ImageLoader.getInstance()
                        .displayImage("http://m.app.example/upload/appscreen/ad.jpg", iv_page, ImageLoadOption.getnullImgOption(), new AnimateFirstDisplayListener());
            }
        }, 1600);
    }

    private void toMainorLeedActivity(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing lastVersion defaults to an empty string, which differs from any
                // non-empty version name and routes to LeedActivity.
                if (SharePrefreceUtil.getString(SplashActivity.this, "lastVersion", "").equals(AppUtils.getVersionName(SplashActivity.this))) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LeedActivity.class));

                }
                // finish runs in both branches, so the splash does not stay in the back stack.
                finish();
            }
        },time);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 调用此方法屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAutoLogin() {
        SharePrefreceUtil.getUserInfo(this);
        SharePrefreceUtil.getString(this, "EMCPASSWORD", "");
    }



    class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Holds URIs already faded in by this listener; loadAdPage creates a new listener on each
         * call, so the list starts empty there.
         */
        List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Logger.e("onLoadingComplete!!!");

            // A null bitmap skips the fade but still reaches the navigation call below.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 1000 ms, inside the 2000 ms navigation delay that follows, so
                    // it can finish before the screen changes.
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
            toMainorLeedActivity(2000);
        }

        @Override
        public void onLoadingFailed(String URI, View view, FailReason failReason) {
            super.onLoadingFailed(URI, view, failReason);
            // 解码失败等情况下没有 cause
            Logger.e("failed:" + (failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
            // On failure, navigation happens at once with no delay.
            toMainorLeedActivity(0);
        }
    }
}
