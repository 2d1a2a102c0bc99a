// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), a third-party share service that is
// not rebuilt here: the setters keep their values, and show(Context) shares nothing - it records this
// share in the static field lastShown (readable by tests) and shows a Toast naming the platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

    /** The share last passed to show(Context); null before any. */
    public static OnekeyShare lastShown;

    public String platform;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String imagePath;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;
    public String[] imageArray;
    public boolean ssoDisabled;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void show(Context context) {
        lastShown = this;
        Toast.makeText(context, "分享到 " + platform + ": " + title, Toast.LENGTH_SHORT).show();
    }
}
