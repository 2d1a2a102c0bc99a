/*
 * Sends one consultation each to an institution, an expert and a project that another user
 * published. Each form is reached through the link on the target's detail page. The shared consult
 * helper fills the remark, submits, and checks that the newest record in the server's consults
 * list names the right kind and target id. It then closes two screens so the main screen is on top
 * for the next round.
 */
package com.belvivio.me.publish;

import android.app.Activity;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P7: 咨询机构 / 咨询专家 / 咨询项目或需求, each from the link on its detail page. */
public class ConsultTest extends FormTest {

	/**
	 * The submit itself closes the form and leaves the detail page on top. The two finishes then
	 * close that page and the list under it, so the next click reaches the main screen.
	 */
	private void consult(String kind, String targetId) {
		Activity form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		type(form, R.id.et_remark, "想了解" + kind);
		clickId(R.id.tv_submit);
		assertEquals("提交成功，我们会尽快与您联系", toast());
		assertTrue(device.top() instanceof CommonWebViewActivity);
		// The last entry is the one just submitted, since consults only grows during this test.
		JsonObject c = StubServer.store().consults.get(StubServer.store().consults.size() - 1);
		assertEquals(kind, c.get("kind").getAsString());
		assertEquals(targetId, c.get("target_id").getAsString());
		assertEquals("想了解" + kind, c.get("content").getAsString());
		device.top().finish();
		device.run(200);
		device.top().finish();
		device.run(200);
	}

	@Test
	public void consultAnInstitutionAnExpertAndAProject() throws Exception {
		JsonObject lab = other(StubServer.store().institutions, "name", "华南计量院", "category", "计量院所", "province", "广东");
		JsonObject expert = other(StubServer.store().experts, "name", "王工", "lingyu", "无损检测", "zhiwei", "高工");
		JsonObject project = other(StubServer.store().items, "type", "0", "title", "盐雾试验", "category", "环境检测");
		// Added as a number after other(), which stores every field it is given as a string.
		project.addProperty("demand_status", 0);
		start();

		device.click(main.findViewById(R.id.tv_more_jigou));
		device.run(1500);
		device.click(row("华南计量院"));
		device.run(500);
		// Type 9 is the one MainTest's jump table sends to CommonFabuActivity with key_type 咨询机构;
		// types 10 and 8 below do the same for the expert and project forms.
		pageLink(9, lab.get("id").getAsString());
		Activity form = device.top();
		clickId(R.id.tv_submit);
		assertEquals("请填写咨询内容", toast());
		// The same Activity object is still on top, so the refusal kept the form open.
		assertTrue(device.top() == form);
		consult("jigou", lab.get("id").getAsString());

		device.click(main.findViewById(R.id.tv_more_zhuanjia));
		device.run(1500);
		device.click(row("王工"));
		device.run(500);
		pageLink(10, expert.get("id").getAsString());
		consult("zhuanjia", expert.get("id").getAsString());

		device.click(main.findViewById(R.id.ll_yuyueceshi));
		device.run(1500);
		device.click(row("盐雾试验"));
		device.run(500);
		pageLink(8, project.get("id").getAsString());
		consult("item", project.get("id").getAsString());
	}
}
