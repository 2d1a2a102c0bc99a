/*
 * Shows a share-target dialog, fetches the content to share from a server for the chosen platform,
 * and then opens the ShareSDK one-key share screen with it. getInstance initialises ShareSDK and
 * replaces a static instance on each call, and the server callback configures that static instance
 * rather than the object the request was started from. initShare must run before startShare,
 * because it creates the OnekeyShare that startShare fills and shows.
 */
package com.belvivio.me.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvivio.me.bean.ShareBean;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class ShareUtils {

    /**
     * Created anew by each initShare call and null until then.
     */
    private OnekeyShare oks;
    private String title;

    private String text;

    private String imageUrl;

    private String targetUrl;

    private String platform;
    
    /**
     * Image set passed to setImageArray; the server path passes null.
     */
    private String[] arrayImage;

    //上下文
    private Context context;

    public ShareUtils(Context context){
        this.context = context;
    }

    /**
     *
     * @param title 分享的标题
     * @param text 分享的文本内容
     * @param imageUrl 本地地址或网络图片的地址
     * @param targetUrl 点击分享内容跳转的目标链接
     * @param arrayImage 需要分享的图集图片
     */
    public void initShare(String title,String text,String imageUrl,String targetUrl,String[] arrayImage){

        oks = new OnekeyShare();
        setTitle(title);
        setText(text);
        setImageUrl(imageUrl);
        setTargetUrl(targetUrl);
        setArrayImage(arrayImage);
    }

    /**
     * Copies the fields set by initShare and setPlatform into the OnekeyShare object and displays
     * it.
     */
    public void startShare(){
        //分享平台
        oks.setPlatform(getPlatform());

        // 分享标题,微信,朋友圈需要这个字段不能为null
        oks.setTitle(getTitle());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(getTargetUrl());

        // text是分享文本，所有平台都需要这个字段
        oks.setText(getText());

        // 含有http的按网络图片地址设置，否则按本地路径设置
        if(getImageUrl()!=null&&getImageUrl().contains("http")) {
            // Any value containing "http" counts as a network image; anything else, including null
            // or the empty string used for GIFs, goes to setImagePath.
            oks.setImageUrl(getImageUrl());
        }else {
            oks.setImagePath(getImageUrl());
        }

        // url在微信、Facebook等平台中使用
        oks.setUrl(getTargetUrl());

        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("暂无评论");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("示例资讯");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(getTargetUrl());

        // Null unless initShare was given an image array.
        oks.setImageArray(getArrayImage());
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 启用分享GUI
        oks.show(context);
    }

    private static ShareUtils share;
    public static ShareUtils getInstance(Context context){
        // The previous instance is dropped and a new one is built on every call, so callers always
        // get a fresh object with no fields set.
        if(share!=null){
            share = null;
        }
        ShareSDK.initSDK(context);
        share =  new ShareUtils(context);
        return share;
    }


    /**
     * 通用分享接口
     * @param params 参数列表
     */
    public void shareCommon(Map<String,String> params){
        // The reply from this endpoint is parsed into a ShareBean whose msg is a path that
        // getShareUrl appends to the same host.
        String url = "http://m.shareportal.example/tools/submit_ajax.ashx?action=GetShareLink";
        showShareDialog(url,params);
    }

    private void showShareDialog(final String url, final Map<String, String> params){
        ShareDialog dialog = new ShareDialog(context);
        dialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            @Override
            public void onClickWechatCricle() {
                // Each button maps to a ShareSDK platform name, which getShareUrl stores before it
                // builds the share.
                getShareUrl("WechatMoments", url, params);
            }

            @Override
            public void onClickWechat() {
                getShareUrl("Wechat", url, params);
            }

            @Override
            public void onClickSina() {
                getShareUrl("SinaWeibo", url, params);
            }

            @Override
            public void onClickQQ() {
                getShareUrl("QQ", url, params);
            }
        });
        dialog.show();
    }

    public void getShareUrl(final String platform, final String url, Map<String,String> params){
        // The params map is sent with the GET request, and the reply is parsed into a ShareBean.
        final RequestJavaBean<ShareBean> request = new RequestJavaBean<ShareBean>(url, RequestMethod.GET, ShareBean.class);
        request.add(params);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<ShareBean>() {
            @Override
            public void onSucceed(int what, Response<ShareBean> response) {
                ShareBean bean = response.get();
                // msg is appended as is with no separator added, so a msg of "/s/42" yields the
                // host followed directly by "/s/42".
                String link = "http://m.shareportal.example" + bean.getMsg();
                share.setPlatform(platform);
                String img = bean.getImg();

                // GIF images are replaced by an empty string, which startShare then treats as a
                // local path.
                if(img!=null&&img.endsWith("gif")){
                    img = "";
                }
                // Title and summary come from the server, and no image array is shared on this
                // path.
                share.initShare(bean.getTitle(), bean.getZhaiyao(), img, link, null);
                share.startShare();
            }

            // A failed request does nothing, so the share screen simply never appears.
            @Override
            public void onFailed(int what, Response<ShareBean> response) {

            }
        },true,true);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

	public String[] getArrayImage() {
		return arrayImage;
	}

	public void setArrayImage(String[] arrayImage) {
		this.arrayImage = arrayImage;
	}
}
