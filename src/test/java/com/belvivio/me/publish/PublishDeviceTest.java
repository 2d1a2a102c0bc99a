/*
 * Publishes a test device through PublishProjectActivity with certificates, categories and an
 * album photo, then edits it from tab five's device list. The private stored(title) searches the
 * server's items by title and gives null when none matches; the required-fields test uses that to
 * show nothing was sent. The edit checks that the certificates stay unchanged and that the user
 * still owns only one item.
 */
package com.belvivio.me.publish;

import android.Manifest;
import android.app.Activity;
import android.widget.LinearLayout;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonMinePublishActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.PublishProjectActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P1: publish a test device from home 提供设备, with certificates, categories and a photo; then edit it from 我的设备. */
public class PublishDeviceTest extends FormTest {

	/**
	 * Searches the server's items in list order and returns the first record whose title matches.
	 */
	private JsonObject stored(String title) {
		for (JsonObject o : StubServer.store().items) {
			if (title.equals(o.get("title").getAsString())) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void publishWithCertificatesCategoriesAndPhotoThenEdit() throws Exception {
		start();
		device.click(main.findViewById(R.id.ll_tigongshebei));
		Activity form = device.top();
		assertTrue(form instanceof PublishProjectActivity);

		clickId(R.id.publish_test_certificate_ll);
		device.run(1000);
		pick("CMA", "CNAS");
		// Two ticked certificates give two icons in publish_certificate_ll.
		assertEquals(2, ((LinearLayout) form.findViewById(R.id.publish_certificate_ll)).getChildCount());
		clickId(R.id.publish_test_categorty_ll);
		device.run(1000);
		pick("材料力学", "化学分析");
		assertEquals("材料力学,化学分析", text(form, R.id.publish_test_category_tv));

		// The photo: album, then crop, answered as the system would.
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		device.click(form.findViewById(R.id.publish_device_iv));
		pickFromAlbum(form);

		type(form, R.id.publish_test_device_et, "万能试验机");
		type(form, R.id.publish_test_address_et, "上海");
		type(form, R.id.publish_test_period_et, "3天");
		type(form, R.id.publish_price_et, "500");
		clickId(R.id.publish_commit_tv);
		assertEquals("发布成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		JsonObject item = stored("万能试验机");
		// Certificates are stored as ids wrapped in commas; categories are stored as the
		// comma-joined names shown on the form.
		assertEquals(",21,22,", item.get("renzheng").getAsString());
		assertEquals("材料力学,化学分析", item.get("category").getAsString());
		// The picked photo was uploaded, so img_url points into the server's upload path.
		assertTrue(item.get("img_url").getAsString().contains("/upload/"));

		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_shebei));
		device.run(1500);
		assertTrue(device.top() instanceof CommonMinePublishActivity);
		device.click(row("万能试验机").findViewById(R.id.tv_edit));
		device.run(500);
		form = device.top();
		assertEquals("3天", text(form, R.id.publish_test_period_et));
		assertEquals(2, ((LinearLayout) form.findViewById(R.id.publish_certificate_ll)).getChildCount());
		type(form, R.id.publish_test_device_et, "万能试验机 II");
		clickId(R.id.publish_commit_tv);
		// An extra wait so that the list behind the form has reloaded before the row is looked up.
		device.run(1000);
		assertEquals("修改成功", toast());
		assertNotNull(row("万能试验机 II"));
		assertEquals(",21,22,", stored("万能试验机 II").get("renzheng").getAsString());
		// Only one item for this user: the edit changed the record instead of adding one.
		assertEquals(1, StubServer.store().items.stream().filter(o -> o.get("user_id").getAsString()
				.equals(StubServer.store().userByMobile(MOBILE).get("id").getAsString())).count());
	}

	@Test
	public void requiredFieldsAreRefused() {
		start();
		device.click(main.findViewById(R.id.ll_tigongshebei));
		Activity form = device.top();
		clickId(R.id.publish_commit_tv);
		// Each submit is refused for the next empty required field in turn: the device, then the
		// address, then the period.
		assertEquals("请输入检测设备", toast());
		type(form, R.id.publish_test_device_et, "万能试验机");
		clickId(R.id.publish_commit_tv);
		assertEquals("请选择您的地理位置", toast());
		type(form, R.id.publish_test_address_et, "上海");
		clickId(R.id.publish_commit_tv);
		assertEquals("请选择检测时间", toast());
		assertTrue(device.top() == form);
		// Nothing reached the server.
		assertEquals(null, stored("万能试验机"));
	}
}
