/*
 * Covers CesiandShebeiFabuActivity in both its modes: publishing a test demand, stored with type
 * "1", and booking a device, stored with type "0". The tests publish from the home screen, edit
 * from the demand's detail-page menu and from tab five's list, reopen the form from the project
 * list, and open the booking form through a push extra. The date helper answers the picker dialog
 * the form opens. stored() reads back what the stub server kept, so each field sent can be
 * checked.
 */
package com.belvivio.me.publish;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.belvivio.me.R;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.activity.TestXuqiuActivity;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P2: the test demand (发布需求) and the device booking (预约测试) of CesiandShebeiFabuActivity, and the callers of the demand form. */
public class PublishDemandTest extends FormTest {

	/**
	 * Opens the form's date dialog and confirms a date. The month is given 1-based and turned into
	 * the dialog's 0-based month, so date(2027, 3, 15) sets month index 2 and the form shows
	 * 2027年3月15日.
	 */
	private void date(int year, int month, int day) {
		clickId(R.id.rl_time);
		DatePickerDialog d = (DatePickerDialog) Device.dialog();
		d.updateDate(year, month - 1, day);
		// The form takes the date only from the positive button, not from updateDate alone.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.run(200);
	}

	@Test
	public void publishDemandFromHomeThenEditOnItsPage() {
		start();
		device.click(main.findViewById(R.id.ll_woyaoceshi));
		Activity form = device.top();
		assertTrue(form instanceof CesiandShebeiFabuActivity);
		// Demand mode titles the screen 发布测试需求; the booking test below expects 发布测试设备 instead.
		assertNotNull(byText("发布测试需求"));
		clickId(R.id.rl_category);
		device.run(1000);
		pick("环境检测");
		assertEquals("环境检测", text(form, R.id.tv_cateGory));
		// the qualification picker a second time: its icons replace the first ones
		clickId(R.id.rl_renzheng);
		pick("CNAS");
		clickId(R.id.rl_renzheng);
		pick("CAL");
		assertEquals(2, ((android.widget.LinearLayout) form.findViewById(R.id.ll_renzheng)).getChildCount());
		type(form, R.id.et_title, "水质检测样品");
		date(2027, 3, 15);
		assertEquals("2027年3月15日", text(form, R.id.tv_time));
		type(form, R.id.et_address, "杭州");
		type(form, R.id.et_price, "800");
		clickId(R.id.tv_submit);
		assertTrue(device.top() instanceof MainActivity);
		JsonObject item = stored(StubServer.store().items, "水质检测样品");
		assertEquals("1", item.get("type").getAsString());
		assertEquals("2027年3月15日", item.get("ce_time").getAsString());
		// A single category is stored wrapped in commas, unlike the plain text tv_cateGory shows.
		assertEquals(",环境检测,", item.get("category").getAsString());

		device.click(main.findViewById(R.id.ll_faxianxuqiu));
		device.run(1500);
		assertTrue(device.top() instanceof TestXuqiuActivity);
		device.click(row("水质检测样品"));
		device.run(500);
		assertTrue(device.top() instanceof CommonWebViewActivity);
		WebView page = device.top().findViewById(R.id.wv_webview);
		// Blanking the page means the final getLastLoadedUrl check can pass only if the edit makes
		// the page load again.
		page.loadUrl("about:blank");
		clickId(R.id.base_title_edit);
		// base_title_edit opens a popup menu; its listener is called directly with the first item,
		// which opens the edit form.
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		device.run(500);
		form = device.top();
		assertTrue(form instanceof CesiandShebeiFabuActivity);
		assertEquals("水质检测样品", text(form, R.id.et_title));
		type(form, R.id.et_title, "水质检测样品（复检）");
		date(2027, 4, 1);
		type(form, R.id.et_address, "杭州");
		clickId(R.id.tv_submit);
		assertTrue(device.top() instanceof CommonWebViewActivity);
		// Same id as before: editing from the page updated the record rather than adding one.
		assertEquals(item.get("id"), stored(StubServer.store().items, "水质检测样品（复检）").get("id"));
		// the page reloads after the edit
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("id=" + item.get("id").getAsString()));
	}

	@Test
	public void demandRequiredFieldsAreRefused() {
		start();
		device.click(main.findViewById(R.id.ll_woyaoceshi));
		Activity form = device.top();
		clickId(R.id.tv_submit);
		assertEquals("请填写测试需求", toast());
		type(form, R.id.et_title, "水质检测样品");
		clickId(R.id.tv_submit);
		assertEquals("请填写时间", toast());
		date(2027, 3, 15);
		clickId(R.id.tv_submit);
		assertEquals("请填写地址", toast());
		assertTrue(device.top() == form);
		assertNull(stored(StubServer.store().items, "水质检测样品"));
	}

	@Test
	public void everyCallerOfTheDemandFormOpensIt() {
		start();
		// A demand owned by the logged-in user, so it is listed under tab five's rl_xuqiu with an
		// edit button.
		JsonObject mine = new JsonObject();
		mine.addProperty("id", StubServer.store().newId());
		mine.addProperty("user_id", StubServer.store().userByMobile(MOBILE).get("id").getAsString());
		mine.addProperty("type", "1");
		mine.addProperty("title", "旧需求");
		mine.addProperty("demand_status", 0);
		StubServer.store().items.add(mine);

		device.click(main.findViewById(R.id.ll_yuyueceshi));
		device.run(1500);
		assertTrue(device.top() instanceof ProjectActivity);
		clickId(R.id.tv_join);
		assertTrue(device.top() instanceof CesiandShebeiFabuActivity);
		assertNotNull(byText("发布测试需求"));
		// The two finishes close the demand form and then the project list.
		device.top().finish();
		device.run(200);
		device.top().finish();
		device.run(200);

		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_xuqiu));
		device.run(1500);
		device.click(row("旧需求").findViewById(R.id.tv_edit));
		device.run(500);
		assertTrue(device.top() instanceof CesiandShebeiFabuActivity);
		assertEquals("旧需求", text(device.top(), R.id.et_title));
		type(device.top(), R.id.et_title, "旧需求（改）");
		// The seeded demand has no time or address, and both are required, so they are given
		// before the edit is submitted.
		date(2027, 5, 1);
		type(device.top(), R.id.et_address, "苏州");
		clickId(R.id.tv_submit);
		// the list reloads: the edit and then a new demand show without a pull
		assertNotNull(row("旧需求（改）"));
		// The list's 发布 button opens the same form in demand mode.
		clickText("发布");
		assertTrue(device.top() instanceof CesiandShebeiFabuActivity);
		assertNotNull(byText("发布测试需求"));
		type(device.top(), R.id.et_title, "新需求");
		date(2027, 6, 1);
		type(device.top(), R.id.et_address, "苏州");
		clickId(R.id.tv_submit);
		assertNotNull(row("新需求"));
	}

	@Test
	public void bookATestWithMyInstitution() {
		start();
		JsonObject lab = myLab();

		// A push extra of type 6, which MainTest's jump table sends to this form with key_title
		// 预约测试.
		Intent push = new Intent(main, MainActivity.class).putExtra("extra", "{\"type\":6,\"article_id\":0,\"link_url\":\"\"}");
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, push);
		device.run(500);
		Activity form = device.top();
		assertTrue(form instanceof CesiandShebeiFabuActivity);
		assertNotNull(byText("发布测试设备"));
		clickId(R.id.tv_submit);
		assertEquals("请填写检测设备", toast());
		type(form, R.id.et_title, "液相色谱仪");
		clickId(R.id.tv_submit);
		assertEquals("请填写时间", toast());
		// In booking mode the time is typed text, not picked from the date dialog.
		type(form, R.id.et_time, "5个工作日");
		clickId(R.id.tv_submit);
		assertEquals("请填写地址", toast());
		clickId(R.id.rl_jigou);
		device.run(1000);
		// The stored jigou_id comes from this pick.
		pick("我的实验室");
		assertEquals("我的实验室", text(form, R.id.tv_jigou));
		type(form, R.id.et_address, "苏州");
		type(form, R.id.et_danwei, "元/样");
		clickId(R.id.tv_submit);
		assertTrue(device.top() instanceof MainActivity);
		JsonObject item = stored(StubServer.store().items, "液相色谱仪");
		assertEquals("0", item.get("type").getAsString());
		assertEquals(lab.get("id").getAsString(), item.get("jigou_id").getAsString());
		// et_danwei is stored under company.
		assertEquals("元/样", item.get("company").getAsString());

		device.click(main.findViewById(R.id.ll_yuyueceshi));
		device.run(1500);
		assertNotNull(row("液相色谱仪"));
	}
}
