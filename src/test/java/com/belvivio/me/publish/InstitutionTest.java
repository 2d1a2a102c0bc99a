/*
 * Publishes an institution from tab five; opening the same entry again then edits it instead of
 * creating a second one. openMine is the shared way in and expects the form each time. The test
 * ends by checking the edit in the server's institutions list and in the public institution list
 * reached from tab one.
 */
package com.belvivio.me.publish;

import android.app.Activity;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.JIgouActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P3: 发布机构 from tab 5 我的机构, then the same row again edits it. */
public class InstitutionTest extends FormTest {

	private Activity openMine() {
		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_jigou));
		device.run(1000);
		assertTrue(device.top() instanceof CommonFabuActivity);
		return device.top();
	}

	@Test
	public void publishFromTabFiveThenEdit() {
		start();
		Activity form = openMine();
		// The user has no institution yet, so the form opens empty and the first submit publishes.
		assertEquals("", text(form, R.id.et_title));
		clickId(R.id.tv_submit);
		assertEquals("请填写机构名称", toast());

		type(form, R.id.et_title, "华东检测中心");
		type(form, R.id.et_price, "杭州");
		clickId(R.id.rl_category);
		device.run(1000);
		pick("材料力学", "无损检测");
		// Multiple picks are joined with a comma in the order they were ticked, and the same
		// string is stored as category.
		assertEquals("材料力学,无损检测", text(form, R.id.tv_cateGory));
		clickId(R.id.rl_provice);
		pick("浙江");
		assertEquals("浙江", text(form, R.id.tv_provice));
		type(form, R.id.et_content1, "专业第三方检测");
		clickId(R.id.tv_submit);
		assertEquals("发布成功", toast());
		assertTrue(device.top() instanceof MainActivity);

		form = openMine();
		// Reopened, the form is prefilled from the stored record, so this submit edits and answers
		// 修改成功.
		assertEquals("华东检测中心", text(form, R.id.et_title));
		assertEquals("浙江", text(form, R.id.tv_provice));
		type(form, R.id.et_content1, "专业第三方检测，CNAS认可");
		clickId(R.id.tv_submit);
		assertEquals("修改成功", toast());
		// One record: the edit replaced the first one rather than adding another.
		assertEquals(1, StubServer.store().institutions.size());
		JsonObject j = StubServer.store().institutions.get(0);
		assertEquals("材料力学,无损检测", j.get("category").getAsString());
		assertEquals("专业第三方检测，CNAS认可", j.get("content").getAsString());

		tab(R.id.rb_one);
		device.click(main.findViewById(R.id.tv_more_jigou));
		device.run(1500);
		assertTrue(device.top() instanceof JIgouActivity);
		assertNotNull(row("华东检测中心"));
	}
}
