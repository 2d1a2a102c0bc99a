/*
 * Applies to become an expert from the home screen, linking the application to an institution the
 * logged-in user owns, and then edits it from tab five. Assertions read the server's experts list
 * to show that the edit updates the one record and keeps the fields it did not touch. A last
 * application checks that the institution picked on the earlier form is not carried into a new
 * one.
 */
package com.belvivio.me.publish;

import android.app.Activity;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonMinePublishActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P4: 申请专家 from home, with my institution; then edited from tab 5 申请的专家. */
public class ExpertTest extends FormTest {

	@Test
	public void applyThenEditFromMyExperts() {
		start();
		// The lab must exist before the picker opens, so that it is offered as the 我的实验室 row.
		JsonObject lab = myLab();

		device.click(main.findViewById(R.id.ll_zhuanjiaruzhu));
		Activity form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		clickId(R.id.tv_submit);
		assertEquals("请填写姓名", toast());
		// et_price and et_time are filled here and read back on the edit form. et_time feeds the
		// stored zhiwei, as the later edit check shows.
		type(form, R.id.et_title, "李明");
		type(form, R.id.et_price, "浙江大学");
		type(form, R.id.et_time, "教授");
		clickId(R.id.rl_jigou);
		device.run(1000);
		// pick ticks the row and confirms, so tv_jigou shows the name and the submit sends the
		// lab's id as jigou_id.
		pick("我的实验室");
		assertEquals("我的实验室", text(form, R.id.tv_jigou));
		type(form, R.id.et_content1, "材料力学");
		type(form, R.id.et_content2, "从事材料测试二十年");
		type(form, R.id.et_remark, "桥梁检测");
		clickId(R.id.tv_submit);
		assertEquals("提交成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		assertEquals(1, StubServer.store().experts.size());
		JsonObject e = StubServer.store().experts.get(0);
		assertEquals(lab.get("id").getAsString(), e.get("jigou_id").getAsString());
		assertEquals("从事材料测试二十年", e.get("jianjie").getAsString());

		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_mine_professor));
		device.run(1500);
		assertTrue(device.top() instanceof CommonMinePublishActivity);
		device.click(row("李明").findViewById(R.id.tv_edit));
		device.run(500);
		form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		// The edit form is filled from the stored record, including fields the list row does not
		// show.
		assertEquals("浙江大学", text(form, R.id.et_price));
		assertEquals("从事材料测试二十年", text(form, R.id.et_content2));
		assertEquals("桥梁检测", text(form, R.id.et_remark));
		type(form, R.id.et_time, "研究员");
		clickId(R.id.tv_submit);
		assertEquals("提交成功", toast());
		// Still one record, with only zhiwei changed and jianjie kept.
		assertEquals(1, StubServer.store().experts.size());
		assertEquals("研究员", StubServer.store().experts.get(0).get("zhiwei").getAsString());
		assertEquals("从事材料测试二十年", StubServer.store().experts.get(0).get("jianjie").getAsString());
		device.top().finish();
		device.run(200);
		device.click(main.findViewById(R.id.rl_mine_professor));
		device.run(1500);
		assertNotNull(row("李明"));

		// A new application starts with no institution picked: the last form's pick is not sent again.
		device.top().finish();
		device.run(200);
		// Back to tab one, where ll_zhuanjiaruzhu is found on the main screen.
		tab(R.id.rb_one);
		device.click(main.findViewById(R.id.ll_zhuanjiaruzhu));
		type(device.top(), R.id.et_title, "赵红");
		clickId(R.id.tv_submit);
		assertEquals("提交成功", toast());
		// Index 1 is the new record, appended after the first application.
		assertEquals("", StubServer.store().experts.get(1).get("jigou_id").getAsString());
	}
}
