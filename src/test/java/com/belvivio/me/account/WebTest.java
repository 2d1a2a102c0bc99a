/*
 * Tests for CommonWebViewActivity: the URL it builds from its key_title, key_id and key_url
 * extras, how its WebViewClient routes tel: and .apk links, the owner's edit and delete menu, and
 * the share flow of the invite page. web starts the page straight from an intent with those
 * extras. page shadows the top activity's web view so that the last loaded URL and the client can
 * be read. The stub server's store supplies the users, demand items and invite data.
 * OnekeyShare.lastShown records the last share sheet opened.
 */
package com.belvivio.me.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.belvivio.me.R;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.bean.TestBean;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AccountBase {

	/**
	 * A null id or url goes in as a null extra, which getStringExtra reads back as null, the same
	 * as an absent one.
	 */
	private Activity web(String title, String id, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
				.putExtra("key_title", title).putExtra("key_id", id).putExtra("key_url", url);
		return device.open(intent, -1);
	}

	private ShadowWebView page() {
		return shadowOf((WebView) device.top().findViewById(R.id.wv_webview));
	}

	/** A10: the pages tab 5 opens (关于我们, 用户协议, 隐私政策), loaded from the server. */
	@Test
	public void pagesFromTab5() {
		tab5();
		// Parallel arrays: row i is expected to load urls[i].
		int[] rows = {R.id.rl_aboutus, R.id.rl_xieyi, R.id.rl_yingsi};
		String[] urls = {"http://m.webapp.example/my/about_app.aspx", "http://m.webapp.example/app/rule.aspx?type=user",
				"http://m.webapp.example/app/rule.aspx?type=privacy"};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertTrue(device.top() instanceof CommonWebViewActivity);
			assertEquals(urls[i], page().getLastLoadedUrl());
			device.top().finish();
			device.run(200);
		}
	}

	/** A10 rule: the URL built for each key_title, with &uid only when logged in. */
	@Test
	public void urlForEveryTitle() {
		toMain();
		// Every built URL is expected to end with this version suffix, taken from the app's
		// version name.
		String v = "&version=" + com.belvivio.me.utils.AppUtils.getVersionName(RuntimeEnvironment.getApplication());
		String[][] table = {
				{"专家详情", "http://m.webapp.example/app/zhuanjia_detail.aspx?id=7"},
				{"机构详情", "http://m.webapp.example/app/jigou_detail.aspx?id=7"},
				{"项目详情", "http://m.webapp.example/app/xiangmu_detail.aspx?id=7"},
				{"需求详情", "http://m.webapp.example/app/xuqiu_detail.aspx?id=7"},
				{"活动详情", "http://m.webapp.example/app/activity/activity_detail.aspx?id=7"},
				{"测试加详情", "http://m.webapp.example/ceshijia/ceshijia_detail.aspx?id=7"}};
		for (String[] row : table) {
			web(row[0], "7", null);
			// The title is the assertion message, so a failing row names itself.
			assertEquals(row[0], row[1] + v, page().getLastLoadedUrl());
		}
		// 邀请好友 needs no id or url and always gets page id=2 plus the version.
		web("邀请好友", null, null);
		assertEquals("http://m.webapp.example/my/apage_app.aspx?id=2" + v, page().getLastLoadedUrl());
		// A given key_url loads unchanged for 广告 and 帮助, but 应用下载 gets the version appended.
		web("广告", null, "http://m.app.example/ad.aspx?id=1");
		assertEquals("http://m.app.example/ad.aspx?id=1", page().getLastLoadedUrl());
		web("帮助", null, "http://m.webapp.example/xuqiu_help.aspx");
		assertEquals("http://m.webapp.example/xuqiu_help.aspx", page().getLastLoadedUrl());
		web("应用下载", null, "http://m.app.example/get.aspx?id=1");
		assertEquals("http://m.app.example/get.aspx?id=1" + v, page().getLastLoadedUrl());
		// Rule pages carry neither the version nor a uid.
		String[] rules = {"定位权限", "相机权限", "相册权限", "麦克风权限", "账号注销协议"};
		String[] types = {"location", "camera", "album", "micro", "cancel"};
		for (int i = 0; i < rules.length; i++) {
			web(rules[i], null, null);
			assertEquals("http://m.webapp.example/app/rule.aspx?type=" + types[i], page().getLastLoadedUrl());
		}
		// The login comes only after all the logged-out checks. From then on, &uid follows the
		// version suffix.
		login("13800000001", "secret1");
		String uid = AppApplication.getInstance().getUserInfo().getId();
		web("专家详情", "7", null);
		assertEquals("http://m.webapp.example/app/zhuanjia_detail.aspx?id=7" + v + "&uid=" + uid, page().getLastLoadedUrl());
	}

	/** A10: tel: links open the dialer (the user places the call), .apk links go to the browser, the JS bridge jumps. */
	@Test
	public void linksAndTheJsBridge() throws Exception {
		toMain();
		login("13800000001", "secret1");
		web("机构详情", "7", null);
		grant(Manifest.permission.CALL_PHONE);
		// The client is called directly with a null WebView; true means the app handled the link
		// itself. CALL_PHONE is granted first to show that a dial intent is still chosen.
		assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(null, "tel:01088886666"));
		device.run(200);
		assertEquals(Intent.ACTION_DIAL, outside().intent.getAction());
		assertEquals("tel:01088886666", outside().intent.getDataString());
		assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(null, "http://m.app.example/upload/app/x.apk"));
		device.run(200);
		assertEquals(Intent.ACTION_VIEW, outside().intent.getAction());
		assertEquals("http://m.app.example/upload/app/x.apk", outside().intent.getDataString());
		// the page's link {jumptype:9, article_id:7} (咨询机构) through MyBrowserAPI.handleClick
		pageLink(9, "7");
		assertTrue(device.top() instanceof CommonFabuActivity);
		assertEquals("咨询机构", device.top().getIntent().getStringExtra("key_type"));
		assertEquals("7", device.top().getIntent().getStringExtra("key_id"));
	}

	/** A10: the owner of a demand sees 编辑 (opens the form) and 删除 (delete_demand); others see neither. */
	@Test
	public void ownerEditsAndDeletesADemand() {
		toMain();
		login("13800000001", "secret1");
		String uid = AppApplication.getInstance().getUserInfo().getId();
		JsonObject item = new JsonObject();
		item.addProperty("id", StubServer.store().newId());
		item.addProperty("type", "1");
		item.addProperty("user_id", uid);
		item.addProperty("title", "拉伸试验");
		// The demand goes into the store under the same id as the bean, so that delete_demand has
		// something to remove.
		StubServer.store().items.add(item);
		TestBean bean = new TestBean();
		bean.setId(item.get("id").getAsString());
		// The first open uses "1" as the owner, and the test relies on it differing from the
		// logged-in uid.
		bean.setUser_id("1");
		device.open(new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
				.putExtra("key_title", "需求详情").putExtra("key_id", bean.getId()).putExtra("key_bean", bean), -1);
		// A viewer who is not the owner gets no 编辑 button.
		assertEquals(View.GONE, device.top().findViewById(R.id.base_title_edit).getVisibility());
		device.top().finish();
		device.run(200);
		bean.setUser_id(uid);
		Activity page = device.open(new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
				.putExtra("key_title", "需求详情").putExtra("key_id", bean.getId()).putExtra("key_bean", bean), -1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.base_title_edit).getVisibility());
		click(R.id.base_title_edit);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The popup is driven through its shadow's listener. Item 0 opens the edit form and item 1
		// deletes.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		device.run(1000);
		assertTrue(device.top() instanceof CesiandShebeiFabuActivity);
		device.top().finish();
		device.run(200);
		// Closing the form returns to the same page instance, not a new one.
		assertTrue(device.top() == page);
		click(R.id.base_title_edit);
		menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
		device.run(1500);
		assertEquals("删除成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		// The delete reaches the store and the app goes back to MainActivity.
		assertTrue(!StubServer.store().items.contains(item));
	}

	/** A11: 邀请好友 from tab 5, its share button, the panel, GetShareLink, the share sheet given title, text, image, link. */
	@Test
	public void shareTheInvitePage() {
		tab5();
		click(R.id.rl_share);
		// The title-bar share button opens the platform panel, and tapInDialog picks a platform by
		// its label.
		click(R.id.base_title_right_iv);
		tapInDialog("朋友圈");
		device.run(1500);
		OnekeyShare s = OnekeyShare.lastShown;
		assertEquals("WechatMoments", s.platform);
		assertEquals("邀请您使用测试圈", s.title);
		assertEquals("找测试、找专家、找实验室", s.text);
		assertEquals("http://m.portal.example/upload/share/invite.png", s.imageUrl);
		// Both url and titleUrl are the link that GetShareLink returns, which is on a different
		// host from the loaded invite page.
		assertEquals("http://m.shareportal.example/my/apage_app.aspx?id=2", s.url);
		assertEquals("http://m.shareportal.example/my/apage_app.aspx?id=2", s.titleUrl);
		assertEquals("示例资讯", s.site);
		assertTrue(s.ssoDisabled);
		assertEquals("分享到 WechatMoments: 邀请您使用测试圈", toast());
	}

	/** A11 rules: 取消 shares nothing; a .gif picture is left out and a local one goes as a path. */
	@Test
	public void shareCancelAndPictures() {
		tab5();
		click(R.id.rl_share);
		// Clearing lastShown means a null after 取消 proves that this tap opened no sheet.
		OnekeyShare.lastShown = null;
		click(R.id.base_title_right_iv);
		tapInDialog("取消");
		device.run(1000);
		assertNull(OnekeyShare.lastShown);
		JsonObject invite = StubServer.store().seed.getAsJsonObject("invite");
		// The seed is changed in place, so the next share request reads the new picture without
		// reloading the page.
		invite.addProperty("img", "http://m.portal.example/upload/share/invite.gif");
		click(R.id.base_title_right_iv);
		tapInDialog("QQ");
		device.run(1500);
		assertEquals("QQ", OnekeyShare.lastShown.platform);
		// A .gif picture is dropped entirely: the path becomes an empty string and the URL null.
		assertEquals("", OnekeyShare.lastShown.imagePath);
		assertNull(OnekeyShare.lastShown.imageUrl);
		invite.addProperty("img", "/sdcard/invite.png");
		click(R.id.base_title_right_iv);
		tapInDialog("微博");
		device.run(1500);
		assertEquals("SinaWeibo", OnekeyShare.lastShown.platform);
		// A picture given as a local file path is passed as imagePath.
		assertEquals("/sdcard/invite.png", OnekeyShare.lastShown.imagePath);
	}
}
