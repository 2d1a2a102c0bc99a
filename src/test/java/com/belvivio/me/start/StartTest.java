/*
 * Robolectric tests of the app's start: the consent dialog on SplashActivity, the splash routing
 * to the guide or the main screen, and the guide's agreement checkbox. Each test launches
 * SplashActivity, runs the device for set times, clicks views in the current dialog or top
 * activity, and asserts which activity ends up on top. Two pieces of state carry across launches:
 * the stored consent, and the "lastVersion" preference that decides guide versus main. A file
 * removed from the stub server's store makes the ad image fail to load.
 */
package com.belvivio.me.start;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.LeedActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.SplashActivity;
import com.belvivio.me.utils.SharePrefreceUtil;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 consent, S2 splash routing, S3 guide. */
public class StartTest extends AppTest {

	@Test
	public void consentCancelClosesAndLinksOpenTheirPages() {
		// The consent dialog is looked up only after 1500 ms have run, so the test assumes it
		// shows within that time.
		device.launch(SplashActivity.class);
		device.run(1500);
		TextView content = Device.dialog().findViewById(R.id.tvContent);
		// Collects every ClickableSpan across the whole consent text; the loop below relies on the
		// array order matching the pages array.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		String[] pages = {"用户协议", "隐私政策"};
		// Each link must open the web screen with its own title and a rule URL; finishing it and
		// running 300 ms puts the dialog back in front before the next link is clicked.
		for (int i = 0; i < 2; i++) {
			links[i].onClick(content);
			device.run(1000);
			assertTrue(device.top() instanceof CommonWebViewActivity);
			assertEquals(pages[i], device.top().getIntent().getStringExtra("key_title"));
			WebView web = device.top().findViewById(R.id.wv_webview);
			assertTrue(shadowOf(web).getLastLoadedUrl().contains("/app/rule.aspx?type="));
			device.top().finish();
			device.run(300);
		}
		// Cancel finishes the splash outright, so no activity is left on top.
		device.click(Device.dialog().findViewById(R.id.tvCancel));
		assertNull(device.top());
		// no consent stored: the dialog comes back on the next launch
		device.launch(SplashActivity.class);
		device.run(1500);
		// A confirm button in the new dialog shows that cancelling stored nothing.
		assertNotNull(Device.dialog().findViewById(R.id.tvConfirm));
	}

	@Test
	public void splashShowsTheAdThenRoutesToGuideOrMain() {
		device.launch(SplashActivity.class);
		device.run(1500);
		// Confirming consent lets the splash go on to the ad image.
		device.click(Device.dialog().findViewById(R.id.tvConfirm));
		ImageView ad = device.top().findViewById(R.id.iv_page);
		// Polls for the image in 100 ms steps for up to 60 × 100 = 6000 ms, stopping as soon as a
		// drawable is set.
		for (int i = 0; i < 60 && ad.getDrawable() == null; i++) {
			device.run(100);
		}
		assertNotNull(ad.getDrawable());
		// The ad stays at least 1500 ms after the image shows, and the guide is on top by 3000 ms.
		device.run(1500);
		assertTrue(device.top() instanceof SplashActivity);
		device.run(1500);
		assertTrue(device.top() instanceof LeedActivity);
		// the guide was seen for this version: the next start goes to the main screen
		SharePrefreceUtil.putString(RuntimeEnvironment.getApplication(), "lastVersion", "1.0");
		// The guide is closed so the next launch starts with nothing on top.
		device.top().finish();
		device.run(200);
		device.launch(SplashActivity.class);
		// No consent click is made on this launch, so reaching MainActivity also shows that the
		// first confirm was stored; polls for up to 6000 ms.
		for (int i = 0; i < 60 && !(device.top() instanceof MainActivity); i++) {
			device.run(100);
		}
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void splashRoutesAtOnceWhenTheAdFails() {
		// Without this file the ad image load fails, which triggers the immediate routing being
		// tested.
		StubServer.store().files.remove("/upload/appscreen/ad.jpg");
		device.launch(SplashActivity.class);
		device.run(1500);
		device.click(Device.dialog().findViewById(R.id.tvConfirm));
		// The splash is still on top 1500 ms after confirming, so the wait below measures only the
		// time after the failure.
		device.run(1500);
		assertTrue(device.top() instanceof SplashActivity);
		// no 2 s wait after the failure
		for (int i = 0; i < 30 && device.top() instanceof SplashActivity; i++) {
			device.run(50);
		}
		assertTrue(device.top() instanceof LeedActivity);
	}

	@Test
	public void guideNeedsTheAgreeBoxThenStoresTheVersion() {
		device.launch(SplashActivity.class);
		device.run(1500);
		device.click(Device.dialog().findViewById(R.id.tvConfirm));
		// Polls in 500 ms steps, up to 30 s in total, for the guide to come up.
		for (int i = 0; i < 60 && !(device.top() instanceof LeedActivity); i++) {
			device.run(500);
		}
		LeedActivity guide = (LeedActivity) device.top();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// The guide has three pages; jumping straight to index 2 without smooth scroll reaches the
		// last one at once.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		device.run(200);
		// The agreement row is visible on the last page.
		assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.protocalLl).getVisibility());
		device.click(guide.findViewById(R.id.userXieyiTv));
		device.run(500);
		assertEquals("用户协议", device.top().getIntent().getStringExtra("key_title"));
		device.top().finish();
		device.run(300);
		// The pager's last child is taken as the last page, and its image acts as the guide's exit
		// button.
		android.view.View last = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_page);
		device.click(last);
		// Without the checkbox ticked, the tap only shows a toast and the guide stays on top.
		assertEquals("请阅读并同意协议！", toast());
		assertTrue(device.top() instanceof LeedActivity);
		((CheckBox) guide.findViewById(R.id.agreeCb)).setChecked(true);
		device.click(last);
		device.run(500);
		assertTrue(device.top() instanceof MainActivity);
		// Leaving the guide writes "1.0" under "lastVersion", the same key that
		// splashShowsTheAdThenRoutesToGuideOrMain sets to skip the guide.
		assertEquals("1.0", SharePrefreceUtil.getString(guide, "lastVersion", ""));
	}
}
