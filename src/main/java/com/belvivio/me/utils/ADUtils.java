/*
 * Fetches ad entries from the server and turns a tapped ad into navigation. getAD queues a GET
 * request carrying the placement and id, and the parsed list of ADBean goes to the caller's
 * RequestListener together with the given what code. doPageJump is then called for one ad and
 * switches on its jump type, using article_id either to choose between a list screen and a detail
 * screen or to carry an id into a form. Many branches start a screen only when AppApplication's
 * checkLogin returns true, and a jump type with no matching case does nothing.
 */
package com.belvivio.me.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.JIgouActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MessageActivity;
import com.belvivio.me.activity.PartyListActivity;
import com.belvivio.me.activity.PartySignUpActivity;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.activity.PublishPostActivity;
import com.belvivio.me.activity.QuestionListActivity;
import com.belvivio.me.activity.TestXuqiuActivity;
import com.belvivio.me.activity.ZixunActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.constants.ConstantsValue;
import com.belvivio.me.http.BaseResult;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;

/**
 * Stateless: both methods are static and keep nothing between calls, so they can be called from
 * any screen holding a Context.
 */
public class ADUtils {
    /**
     * The what value and the listener are passed straight through to HttpServer, and the two
     * trailing booleans are handed over as given.
     */
    public static void getAD(Context context, int place, String id,int what,RequestListener<BaseResult<ArrayList<ADBean>>> requestListener){
        // The anonymous TypeToken subclass keeps the full generic type, so Gson parses the
        // response into a BaseResult holding an ArrayList of ADBean rather than into raw maps.
        RequestJavaBean<BaseResult<ArrayList<ADBean>  >> request = new RequestJavaBean<>("http://m.app.example/tools/submit_ajax.ashx?action=GetAD", RequestMethod.GET, new TypeToken<BaseResult<ArrayList<ADBean>  >>() {}.getType());
        // Both values go out as request parameters; id is added unchanged, whatever its content.
        request.add("place",place);
        request.add("id",id);
        HttpServer.getInstance().addRequest(context, what, request, requestListener, true, false);
    }

    public static void doPageJump(Context context,ADBean adBean){

        // Read once up front; in the list-or-detail branches 0 means no particular item, e.g. jump
        // type 5 with 0 opens the list, while with 42 it opens the detail screen with key_id "42".
        int article_id = adBean.getArticle_id();
        switch (adBean.getJumptype()){
            // Opens the ad's own site_url in the in-app web view, with the ad title sent as
            // key_name.
            case 1:
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("key_title","广告");
                intent.putExtra("key_name",adBean.getTitle());
                intent.putExtra("key_url",adBean.getSite_url());
                context.startActivity(intent);
                break;
            case 100://打开其他应用，失败时打开下载页
                // Here article_id picks which app to launch by explicit component rather than
                // naming an item; values other than 0, 1 or 2 start nothing and open no fallback
                // page.
                try{
                    if(article_id==0) {
                        ComponentName componentName = new ComponentName("com.online.material", "com.xincailiao.newmaterial.activity.WelcomeActivity");
                        Intent intent2 =  new Intent();
                        intent2.setComponent(componentName);
                        intent2.setAction(Intent.ACTION_VIEW);
                        context.startActivity(intent2);
                    }else if(article_id==1){
                        ComponentName componentName = new ComponentName("com.one8.liao", "com.one8.liao.activity.BeginActivity");
                        Intent intent2 =  new Intent();
                        intent2.setComponent(componentName);
                        intent2.setAction(Intent.ACTION_VIEW);
                        context.startActivity(intent2);
                    }else if(article_id==2){
                        // Value 2 targets this app's own splash screen by component.
                        ComponentName componentName = new ComponentName("com.belvivio.me", "com.belvivio.me.activity.SplashActivity");
                        Intent intent2 =  new Intent();
                        intent2.setComponent(componentName);
                        intent2.setAction(Intent.ACTION_VIEW);
                        context.startActivity(intent2);
                    }
                }catch(Exception ex){
                    // Reached when any launch above throws, for example when the target app is not
                    // installed, so site_url is opened in the web view under a download title
                    // instead.
                    Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                    intent1.putExtra("key_title","应用下载");
                    intent1.putExtra("key_url",adBean.getSite_url());
                    context.startActivity(intent1);
                }


                break;
            case 17:
                // startActivityForResult needs an Activity, so with any other Context this case
                // starts nothing; the result returns to that activity's onActivityResult under
                // ConstantsValue.REQUEST_LOGIN.
                if(context instanceof Activity){
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class),ConstantsValue.REQUEST_LOGIN);
                }
                break;
            case 5:
                // This list-or-detail pattern repeats in several cases: 0 opens the section list,
                // and any other value opens one item with its id sent as a String extra.
                if(article_id==0){
                    context.startActivity(new Intent(context,ZixunActivity.class));
                }else{
                    Intent  intent1 = new Intent(context,ZixunDetailActivity.class);
                    intent1.putExtra("key_id",article_id+"");
                    context.startActivity(intent1);
                }
                break;
            case 13:
                if(article_id==0){
                    context.startActivity(new Intent(context,JIgouActivity.class));
                }else {
                    // In this and the following detail branches the detail page is shown in
                    // CommonWebViewActivity with only key_id and key_title set and no key_url,
                    // unlike jump type 1.
                    Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                    intent1.putExtra("key_id", article_id + "");
                    intent1.putExtra("key_title", "机构详情");
                    context.startActivity(intent1);
                }
                break;
            case 12:
                if(article_id==0){
                    context.startActivity(new Intent(context,ProfessorActivity.class));
                }else {
                    Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                    intent1.putExtra("key_id", article_id + "");
                    intent1.putExtra("key_title", "专家详情");
                    context.startActivity(intent1);
                }
                break;
            case 3:
                if(article_id==0){
                    context.startActivity(new Intent(context, ProjectActivity.class));
                }else {
                    Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                    intent1.putExtra("key_id", article_id + "");
                    intent1.putExtra("key_title", "项目详情");
                    context.startActivity(intent1);
                }
                break;
            case 4:
                if(article_id==0){
                    context.startActivity(new Intent(context, TestXuqiuActivity.class));
                }else {
                    Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                    intent1.putExtra("key_id", article_id + "");
                    intent1.putExtra("key_title", "需求详情");
                    context.startActivity(intent1);
                }
                break;
            case 7:
                // In each branch gated like this, a false result from checkLogin means no screen
                // is started here; jump types 7 and 6 open the same activity and differ only in
                // key_title.
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CesiandShebeiFabuActivity.class);
                    intent3.putExtra("key_title", "发布需求");
                    context.startActivity(intent3);
                }
                break;
            case 6:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CesiandShebeiFabuActivity.class);
                    intent3.putExtra("key_title", "预约测试");
                    context.startActivity(intent3);
                }
                break;
            case 10:
                if(AppApplication.getInstance().checkLogin(context)) {
                    // Jump types 10, 9 and 8 share CommonFabuActivity and a String key_id, and are
                    // told apart only by key_type.
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_id", article_id+"");
                    intent3.putExtra("key_type", "咨询专家");
                    context.startActivity(intent3);
                }
                break;
            case 9:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_id", article_id+"");
                    intent3.putExtra("key_type", "咨询机构");
                    context.startActivity(intent3);
                }
                break;
            case 8:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_id", article_id+"");
                    intent3.putExtra("key_type", "咨询项目或需求");
                    context.startActivity(intent3);
                }
                break;
            case 23:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    // key_id is put here as an int extra, whereas jump types 10, 9 and 8 put a
                    // String.
                    intent3.putExtra("key_id", article_id);
                    intent3.putExtra("key_type", "我要接单");
                    context.startActivity(intent3);
                }
                break;
            case 22:
                if(AppApplication.getInstance().checkLogin(context)) {
                    // No key_id is sent for this type, so the form opens without a target item.
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_type", "购售信息");
                    context.startActivity(intent3);
                }
                break;
            case 18:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    // key_id is again an int extra, as for jump type 23.
                    intent3.putExtra("key_id", article_id);
                    intent3.putExtra("key_type", "我要下单");
                    context.startActivity(intent3);
                }
                break;
            case 11:
                if(AppApplication.getInstance().checkLogin(context)) {
                    // Opens the messages screen (NotificationFragment's list, shown by MessageActivity).
                    Intent intent3 = new Intent(context, MessageActivity.class);
                    context.startActivity(intent3);
                }
                break;
            case 21:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, PublishPostActivity.class);
                    context.startActivity(intent3);
                }
                break;
            case 15:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_type", "发布机构");
                    context.startActivity(intent3);
                }
                break;
            case 14:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_type", "申请专家");
                    context.startActivity(intent3);
                }
                break;
            case 19:
                // Same list-or-detail pattern: 0 opens the activity list, any other id opens its
                // detail page in the web view.
                if(article_id==0){
                    Intent intent1 = new Intent(context, PartyListActivity.class);
                    context.startActivity(intent1);
                }else {
                    Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                    intent1.putExtra("key_id", article_id + "");
                    intent1.putExtra("key_title", "活动详情");
                    context.startActivity(intent1);
                }
                break;
            case 24:
                // Opens without a login check, unlike the question form for jump type 25.
                context.startActivity(new Intent(context, QuestionListActivity.class));
                break;
            case 25:
                if(AppApplication.getInstance().checkLogin(context)) {
                    Intent intent3 = new Intent(context, CommonFabuActivity.class);
                    intent3.putExtra("key_type", "我要提问");
                    context.startActivity(intent3);
                }
                break;
            case 20:
                // Sign-up needs a concrete id: with article_id 0 nothing happens, and checkLogin
                // is not even called.
                if(article_id!=0){
                    if(AppApplication.getInstance().checkLogin(context)){
                        Intent intent1 = new Intent(context, PartySignUpActivity.class);
                        intent1.putExtra("key_id",article_id+"");
                        context.startActivity(intent1);
                    }
                }
                break;
            case 26:
                // Does not use context; it calls jumpToTestAddFragment on the main activity held
                // by AppApplication.
                AppApplication.getInstance().getMainActivity().jumpToTestAddFragment();
                break;
            case 16:
                // Only runs the login check; its result is discarded and no further screen is
                // opened here.
                AppApplication.getInstance().checkLogin(context);
                break;
        }
    }
}
