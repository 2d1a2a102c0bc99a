/*
 * Drives the buy-and-sell form end to end against the stub server. A sell post and a buy post are
 * published from tab four, and the sell post is then renamed from tab five's list of own posts.
 * Each step checks both the toast the form shows and the JSON record kept in the server's buySell
 * list. If either the screen or the stored fields drift, the test fails.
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

/** P6: 购售信息 from tab 4 (sell, then buy), then a post edited from tab 5 发布的求购. */
public class BuySellTest extends FormTest {

	@Test
	public void sellAndBuyThenEdit() {
		start();
		tab(R.id.rb_four);
		device.click(main.findViewById(R.id.tv_join));
		Activity form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		clickId(R.id.tv_submit);
		// An empty form is refused with the title message and nothing is sent.
		assertEquals("请填写标题", toast());
		device.click(form.findViewById(R.id.rb_chushou));
		type(form, R.id.et_title, "出售二手硬度计");
		type(form, R.id.et_producer, "时代");
		type(form, R.id.et_xinghao, "HR-150A");
		type(form, R.id.et_danwei, "台");
		type(form, R.id.et_price, "3000");
		clickId(R.id.tv_submit);
		assertEquals("发布成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		JsonObject sold = stored(StubServer.store().buySell, "出售二手硬度计");
		assertEquals("9", sold.get("category_id").getAsString());
		// No condition was chosen on this form, so the stored new_degree is the 全新 the form starts
		// with.
		assertEquals("全新", sold.get("new_degree").getAsString());

		device.click(main.findViewById(R.id.tv_join));
		form = device.top();
		type(form, R.id.et_title, "求购拉力机");
		device.click(byText("二手"));
		clickId(R.id.tv_submit);
		// Without clicking rb_chushou, this record gets category_id "10", unlike the "9" of the
		// sell post above.
		assertEquals("10", stored(StubServer.store().buySell, "求购拉力机").get("category_id").getAsString());
		assertEquals("二手", stored(StubServer.store().buySell, "求购拉力机").get("new_degree").getAsString());

		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_mine_qiugou));
		// Gives the own-posts list time to load its rows from the server before they are looked
		// up.
		device.run(1500);
		assertTrue(device.top() instanceof CommonMinePublishActivity);
		assertNotNull(row("求购拉力机"));
		device.click(row("出售二手硬度计").findViewById(R.id.tv_edit));
		device.run(500);
		form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		assertEquals("出售二手硬度计", text(form, R.id.et_title));
		type(form, R.id.et_title, "出售硬度计");
		clickId(R.id.tv_submit);
		assertEquals("修改成功", toast());
		// Still two records: the edit changed the sell post in place rather than adding a third,
		// and it kept its category_id.
		assertEquals(2, StubServer.store().buySell.size());
		assertEquals("9", stored(StubServer.store().buySell, "出售硬度计").get("category_id").getAsString());

		// Closes the screen on top and reopens the list, so the renamed row is read from the
		// server again.
		device.top().finish();
		device.run(200);
		device.click(main.findViewById(R.id.rl_mine_qiugou));
		device.run(1500);
		assertNotNull(row("出售硬度计"));
	}
}
