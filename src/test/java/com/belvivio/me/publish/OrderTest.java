/*
 * Places two orders on items another user published: a quote on a demand (type "1") and an order
 * on a project (type "0"). Each goes through the form linked from the item's detail page. A second
 * quote on the same demand shows that the server refuses it while the form stays open. Both orders
 * must then show on the two pages of tab five's order screen, and the server's orders list keeps
 * the edited price.
 */
package com.belvivio.me.publish;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.MyDemandFragmentActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P8: 我要接单 on a demand and 我要下单 on a project, from their detail pages; the orders then in tab 5 我的订单. */
public class OrderTest extends FormTest {

	@Test
	public void takeADemandAndOrderAProject() throws Exception {
		JsonObject demand = other(StubServer.store().items, "type", "1", "title", "疲劳试验需求", "price", "800");
		demand.addProperty("demand_status", 0);
		// An empty price, which the order form shows as ￥面议.
		JsonObject project = other(StubServer.store().items, "type", "0", "title", "高低温试验", "price", "");
		project.addProperty("demand_status", 0);
		start();

		device.click(main.findViewById(R.id.ll_faxianxuqiu));
		device.run(1500);
		device.click(row("疲劳试验需求"));
		device.run(500);
		pageLink(23, demand.get("id").getAsString());
		device.run(500);
		Activity form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		assertEquals("疲劳试验需求", text(form, R.id.tv_title));
		// The form takes the demand's title and shows its stored price 800 with ￥ in front.
		assertEquals("￥800", text(form, R.id.et_yushuan));
		type(form, R.id.et_yushuan, "￥750");
		clickId(R.id.tv_submit);
		assertEquals("提交成功", toast());
		assertTrue(device.top() instanceof CommonWebViewActivity);

		// A second quote on the same demand is refused by the server and the form stays.
		pageLink(23, demand.get("id").getAsString());
		device.run(500);
		form = device.top();
		clickId(R.id.tv_submit);
		assertEquals("您已提交过报价", toast());
		assertTrue(device.top() == form);
		// Three finishes close the refused form, the detail page and the demand list, leaving the
		// main screen.
		form.finish();
		device.run(200);
		device.top().finish();
		device.run(200);
		device.top().finish();
		device.run(200);

		device.click(main.findViewById(R.id.ll_yuyueceshi));
		device.run(1500);
		device.click(row("高低温试验"));
		device.run(500);
		pageLink(18, project.get("id").getAsString());
		device.run(500);
		assertEquals("￥面议", text(device.top(), R.id.et_yushuan));
		clickId(R.id.tv_submit);
		assertEquals("提交成功", toast());
		// Two finishes: the submit already closed the form, which leaves the detail page and the
		// project list.
		device.top().finish();
		device.run(200);
		device.top().finish();
		device.run(200);

		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_demand_order));
		device.run(2000);
		assertTrue(device.top() instanceof MyDemandFragmentActivity);
		assertNotNull(byText("疲劳试验需求"));
		((ViewPager) device.top().findViewById(R.id.demand_fragment_vp)).setCurrentItem(1, false);
		device.run(1500);
		assertNotNull(byText("高低温试验"));
		assertEquals(2, StubServer.store().orders.size());
		// orders index 0 is the demand quote, stored with the edited ￥750 text exactly as typed.
		assertEquals("￥750", StubServer.store().orders.get(0).get("pre_price").getAsString());
	}
}
