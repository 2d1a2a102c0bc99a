package com.belvivio.me.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonMinePublishActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.FeedbackActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.MessageActivity;
import com.belvivio.me.activity.MineQuestionActivity;
import com.belvivio.me.activity.RegistNextorProfileActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseFragment;
import com.belvivio.me.bean.KefuBean;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.service.UpdateService;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.ImageLoadOption;
import com.belvivio.me.views.ActionSheetDialog;
import com.belvivio.me.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFragmentFour extends BaseFragment implements AppApplication.UserInfoChangeListener{
    /**
     * Request codes tell responses apart in onRequestSuccessd, so each must stay distinct.
     */
    private final int REQUEST_USERINFO = 11;
    private final int GET_KEFU = 20;
    private final int REQUEST_APPINFO = 10;
    private Dialog dialog;
    @BindView(R.id.iv_head)
    RoundImageView iv_head;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_message_tip)
    TextView tv_message_tip;
    @BindView(R.id.tv_question_tip)
    TextView tv_question_tip;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @Override
    public int setLayoutId() {
        return R.layout.fragment_tab_four;
    }

    @Override
    public void initView(View view) {
        // Fills the header from cached user info before anything is fetched.
        refreshUserInfo();
        tv_version.setText("当前版本: "+AppUtils.getVersionName(context));
        // Registers this fragment so upDateUserInfo is called when the user info changes.
        AppApplication.getInstance().setUserInfoChangeLisener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches the profile each time the tab becomes visible, but only while logged in.
        if(!hidden&& AppApplication.getInstance().isLogin()){
            RequestJavaBean<UserInfoBean> request_UserInfo = new RequestJavaBean<>("http://m.app.example/tools/submit_ajax.ashx?action=GetUserInfo", RequestMethod.GET,UserInfoBean.class);
            HttpServer.getInstance().addRequest(context,REQUEST_USERINFO,request_UserInfo,this,true,false);
        }
    }

    @Override
    protected void onRequestSuccessd(int what, Response response) {
        switch (what){
            case REQUEST_APPINFO:
                JSONObject result = (JSONObject) response.get();
                try {
                    String version = result.getString("version");
                    String remark = result.getString("update_remark");
                    // apk_url is appended to the host, so the server sends a path such as
                    // "/apk/app.apk" rather than a full URL.
                    String url = "http://m.app.example"+result.getString("apk_url");
                    Logger.e("upDateUrl:"+url);
                    // The update dialog opens only when compareVersion(installed, server) returns
                    // 1. Any other result shows the "latest version" toast.
                    int compareResult = AppUtils.compareVersion(AppUtils.getVersionName(context),version);
                    if(compareResult==1){
                        //弹出升级界面
                        dialog = createUpDateDialog(version,remark,url);
                        dialog.show();
                    }else{
                        showToast("已是最新版本");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_USERINFO:
                UserInfoBean userInfoBean = (UserInfoBean) response.get();
                // The bean is stored before refreshUserInfo, which reads the stored value rather
                // than the response.
                AppApplication.getInstance().setUserInfo(userInfoBean);
                refreshUserInfo();
                break;
            case GET_KEFU:
                KefuBean bean = (KefuBean) response.get();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call. Any status other than 1 shows the server's message.
                if(bean.getStatus()==1){
                    Intent intent= new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+bean.getTel());
                    intent.setData(data);
                    startActivity(intent);
                }else{
                    showToast(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(int what, Response response) {

    }

    @OnClick({R.id.iv_head,R.id.tv_userName})
    public void login(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent= new Intent(context, RegistNextorProfileActivity.class);
            intent.putExtra("key_type","个人信息");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_message)
    public void toMessage(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent= new Intent(context, MessageActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_jigou)
    public void mineJigou(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent = new Intent(context,CommonMinePublishActivity.class);
            intent.putExtra("key_title","我的机构");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_shebei)
    public void mineDevice(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent = new Intent(context,CommonMinePublishActivity.class);
            intent.putExtra("key_title","我的设备");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_xuqiu)
    public void mineXuqiu(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent = new Intent(context,CommonMinePublishActivity.class);
            intent.putExtra("key_title","我的需求");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine_professor)
    public void mineYuetan(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent = new Intent(context,CommonMinePublishActivity.class);
            intent.putExtra("key_title","申请的专家");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_mine_question)
    public void mineQuestion(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent = new Intent(context,MineQuestionActivity.class);
            startActivity(intent);
        }
    }

    /**
     * About, update check, customer service and invite do not require login.
     */
    @OnClick(R.id.rl_aboutus)
    public void aboutUs(View view){
        Intent intent= new Intent(context,CommonWebViewActivity.class);
        intent.putExtra("key_title","关于我们");
        startActivity(intent);
    }

    @OnClick(R.id.rl_update)
    public void checkUpdate(View view){
        getVersionMsg();
    }

    @OnClick(R.id.rl_feekback)
    public void feedback(View view){
        if(AppApplication.getInstance().checkLogin(context)){
            Intent intent= new Intent(context,FeedbackActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_kefu)
    public void kefu(View view){
        getKeFu();
    }

    @OnClick(R.id.rl_share)
    public void yaoqing(View view){
        Intent intent= new Intent(context,CommonWebViewActivity.class);
        intent.putExtra("key_title","邀请好友");
        startActivity(intent);
    }

    @OnClick(R.id.rl_loginout)
    public void loginout(View view){
        if(AppApplication.getInstance().checkLogin(context)) {
            showDialog();
        }
    }
    private void showDialog(){
        ActionSheetDialog sheetDialog = new ActionSheetDialog(context).builder().addSheetItem("确定", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                //注销登录
                AppApplication.getInstance().setUserInfo(null);
                HttpServer.getInstance().removeCookies();
                refreshUserInfo();
            }
        }).addSheetItem("取消", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
            }
        }).setCanceledOnTouchOutside(false).setTitle("确定退出？");
        sheetDialog.show();
    }
    private void getKeFu(){
        RequestJavaBean<KefuBean> request = new RequestJavaBean<>("http://m.app.example/tools/submit_ajax.ashx?action=GetKF", RequestMethod.GET,KefuBean.class);
        HttpServer.getInstance().addRequest(context,GET_KEFU,request,this,true,true);
    }

    @Override
    public void upDateUserInfo(UserInfoBean userInfoBean) {
        RequestJavaBean<UserInfoBean> request_UserInfo = new RequestJavaBean<>("http://m.app.example/tools/submit_ajax.ashx?action=GetUserInfo", RequestMethod.GET,UserInfoBean.class);
        HttpServer.getInstance().addRequest(context,REQUEST_USERINFO,request_UserInfo,this,true,false);
    }

    /**
     * 更新数据
     */
    private void refreshUserInfo(){
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfo();
        if(userInfoBean!=null){
            if(iv_head!=null) {
                ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(), iv_head, ImageLoadOption.getUserIconDefaultOption());
            }
            if (tv_userName!=null) {
                tv_userName.setText(userInfoBean.getNick_name());
            }
            if(tv_phone!=null){
                // The second line shows getZhiwei, not a phone number.
                tv_phone.setText(userInfoBean.getZhiwei());
            }

            tv_logout.setText("退出");
            // A count of 0 hides the badge; any other value is shown as text.
            if(userInfoBean.getNew_message()==0){
                tv_message_tip.setVisibility(View.GONE);
            }else{
                tv_message_tip.setVisibility(View.VISIBLE);
                tv_message_tip.setText(""+userInfoBean.getNew_message());
            }
            // The question badge shows the sum of three counters, for example 2 + 1 + 0 shows "3".
            // It is hidden only when the sum is 0.
            if(userInfoBean.getNew_myfabu()+userInfoBean.getNew_myanswer()+userInfoBean.getNew_myaccepted()!=0){
                tv_question_tip.setVisibility(View.VISIBLE);
                tv_question_tip.setText(""+(userInfoBean.getNew_myfabu()+userInfoBean.getNew_myanswer()+userInfoBean.getNew_myaccepted()));
            }else{
                tv_question_tip.setVisibility(View.GONE);
            }
        }else{
            iv_head.setImageResource(R.drawable.img_default_user);
            tv_userName.setText("请登入");
            tv_phone.setText("");
            tv_message_tip.setVisibility(View.GONE);
            tv_question_tip.setVisibility(View.GONE);
            tv_logout.setText("登入");
        }
        //重新调整主页面消息tip
        MainActivity mainActivity = AppApplication.getInstance().getMainActivity();
        // getMainActivity may return null, in which case only this tab is refreshed.
        if(mainActivity!=null){
            mainActivity.setMessageTip();
        }
    }

    /**
     * 获取当前版本信息
     */
    private void getVersionMsg(){
        // This default is kept only if the package lookup throws. If UMENG_CHANNEL is absent from
        // the meta-data, Bundle.getString returns null and the channel sent is null.
        String channel ="yingyongbao";
        try {
            ApplicationInfo appInfo = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            channel= appInfo.metaData.getString("UMENG_CHANNEL");
            Logger.i("channel:"+channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("http://m.app.example/tools/submit_ajax.ashx?action=GetAndroidAppInfo", RequestMethod.GET);
        // The server receives the channel so it can answer per distribution channel.
        request.add("channel",channel);
        HttpServer.getInstance().addRequest(context,REQUEST_APPINFO,request,this,true,true);
    }

    /**
     * 创建更新弹窗
     */
    private Dialog createUpDateDialog(String version,String remark,final String url){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update,null);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        TextView tv_update = (TextView) view.findViewById(R.id.tv_update);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // Assigns the field, so the click handlers below dismiss through it.
        dialog = new Dialog(context, R.style.ActionDialogStyle);
        // Only the close icon or the update button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        tv_version.setText("版本号："+version);
        tv_title.setText(version+"版本本次更新:");
        tv_msg.setText(remark);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //升级
                upDateApp(url);
                //关闭弹窗
                dialog.dismiss();

            }
        });
        return dialog;
    }

    /**
     * 升级app
     */
    private void upDateApp(String url){
     Intent intent = new Intent(context, UpdateService.class);
        // UpdateService reads the download address under the "appUrl" key.
        intent.putExtra("appUrl", url);
        context.startService(intent);
    }
}
