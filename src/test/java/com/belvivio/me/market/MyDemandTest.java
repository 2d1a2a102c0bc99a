package com.belvivio.me.market;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.MyDemandFragmentActivity;
import com.belvivio.me.fragment.MyDemandListFragment;
import com.belvivio.me.fragment.MyDemandOrderListFragment;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Y2 orders I took, Y3 my demands and their bidders (MyDemandFragmentActivity). */
public class MyDemandTest extends AppTest {

	/**
	 * Fields come as key/value pairs; the owner, if any, is one of them.
	 */
	private JsonObject put(List<JsonObject> into, String... fields) {
		JsonObject o = new JsonObject();
		o.addProperty("id", StubServer.store().newId());
		for (int i = 0; i < fields.length; i += 2) {
			o.addProperty(fields[i], fields[i + 1]);
		}
		synchronized (StubServer.store()) {
			into.add(o);
		}
		return o;
	}

	private String id(String mobile) {
		// The password is "pw" plus the mobile from index 7 on, for example 13800000031 →
		// "pw0031".
		return user(mobile, "pw" + mobile.substring(7)).get("id").getAsString();
	}

	private JsonObject item(String owner, String type, String title, String price) {
		return put(StubServer.store().items, "user_id", owner, "type", type, "title", title, "price", price,
				"demand_status", "0");
	}

	private JsonObject order(JsonObject item, String by, String prePrice, int status) {
		// The order points at its item by the item's generated id; user_id here is the bidder, not
		// the item's owner.
		JsonObject o = put(StubServer.store().orders, "item_id", item.get("id").getAsString(), "user_id", by,
				"pre_price", prePrice);
		// Status is stored as a number, since it is read back with getAsInt after choosing a
		// bidder.
		o.addProperty("order_status", status);
		return o;
	}

	/** Logged in as the user, tab 5's 我的需求订单 opened. */
	private void open(String mobile) {
		toMain();
		// Uses the same password rule as `id`, so the account must have been made first.
		login(mobile, "pw" + mobile.substring(7));
		tab(R.id.rb_five);
		click(R.id.rl_demand_order);
		device.run(3000);
		assertEquals(MyDemandFragmentActivity.class, device.top().getClass());
	}

	private ListView list(Class<? extends Fragment> page) {
		// The page is found by fragment class among the activity's fragments; it fails when that
		// page has no fragment yet.
		for (Fragment f : ((MyDemandFragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return ((PullToRefreshAutoLoadListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
			}
		}
		throw new AssertionError("no page " + page);
	}

	private View row(Class<? extends Fragment> page, int i) {
		ListView lv = list(page);
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}

	/** Row i drawn into the view of row j, as the list recycles a view. */
	private View recycled(Class<? extends Fragment> page, int i, int j) {
		ListView lv = list(page);
		android.widget.ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The view drawn for row j is passed back as convertView for row i, the way a scrolling
		// ListView reuses views.
		return a.getView(i, a.getView(j, null, lv), lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersITookShowTheirStateCancelOpenAndHelp() {
		String a = id("13800000031");
		String me = id("13800000032");
		JsonObject open = item(a, "1", "钢板拉伸", "5000");
		// Orders with status 5, -1 and 0 show as 已完成, 交易关闭 and 对接中. The newest, the open order,
		// comes first.
		order(item(a, "1", "塑料老化", ""), me, "￥800", 5);
		order(item(a, "1", "盐雾试验", "100"), me, "", -1);
		order(open, me, "￥4000", 0);
		open("13800000032");
		Class<MyDemandOrderListFragment> page = MyDemandOrderListFragment.class;
		View first = row(page, 0);
		assertEquals("钢板拉伸", text(first, R.id.item_order_info_tv));
		// The other party's name is drawn as 用户 plus the last four digits of their mobile, 0031.
		assertEquals("用户0031", text(first, R.id.item_order_name_tv));
		assertEquals("对接中", text(first, R.id.item_order_state_tv));
		// The project budget uses ¥ while my quote is shown exactly as stored, here with ￥.
		assertEquals("项目预算 ¥5000", text(first, R.id.item_order_projectbudget_tv));
		assertEquals("我的报价 ￥4000", text(first, R.id.item_order_mybudget_tv));
		// Only the open order offers cancel.
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_order_cancel_tv).getVisibility());
		assertEquals("交易关闭", text(row(page, 1), R.id.item_order_state_tv));
		// An empty pre_price is shown as 面谈, as is an empty item price two lines below.
		assertEquals("我的报价  面谈", text(row(page, 1), R.id.item_order_mybudget_tv));
		assertEquals("已完成", text(row(page, 2), R.id.item_order_state_tv));
		assertEquals("项目预算  面谈", text(row(page, 2), R.id.item_order_projectbudget_tv));
		device.click(first.findViewById(R.id.item_order_cancel_tv));
		device.run(3000);
		// Cancelling moves the order to 交易关闭, and the row redraws in place.
		assertEquals("交易关闭", text(row(page, 0), R.id.item_order_state_tv));
		device.click(row(page, 0));
		assertEquals(CommonWebViewActivity.class, device.top().getClass());
		assertEquals("需求详情", device.top().getIntent().getStringExtra("key_title"));
		// The detail screen gets the item's id, not the order's, in key_id.
		assertEquals(open.get("id").getAsString(), device.top().getIntent().getStringExtra("key_id"));
		device.top().finish();
		device.run(500);
		click(R.id.titlebar_right_tv);
		assertEquals("帮助", device.top().getIntent().getStringExtra("key_title"));
	}

	@Test
	public void myDemandsChooseABidderAndCancelABooking() {
		String me = id("13800000041");
		String b = id("13800000042");
		String c = id("13800000043");
		JsonObject demand = item(me, "1", "钢板拉伸", "5000");
		order(demand, b, "￥4500", 0);
		JsonObject chosen = order(demand, c, "￥4200", 0);
		// My order on b's item is a booking; it is listed with my own demands on this page.
		order(item(b, "0", "万能试验机", "300"), me, "￥300", 0);
		open("13800000041");
		click(R.id.demand_mydemand_tv);
		device.run(3000);
		Class<MyDemandListFragment> page = MyDemandListFragment.class;
		View booking = row(page, 0);
		assertEquals("万能试验机", text(booking, R.id.item_demand_title_tv));
		assertEquals("对接中", text(booking, R.id.item_demand_state_tv));
		assertEquals("我的报价：¥300", text(booking, R.id.item_demand_money_tv));
		View d = row(page, 1);
		// A demand with open bids and no chosen bidder reads 待选择测试方 and offers no cancel.
		assertEquals("待选择测试方", text(d, R.id.item_demand_state_tv));
		assertEquals("项目预算：¥5000", text(d, R.id.item_demand_money_tv));
		assertEquals(View.GONE, d.findViewById(R.id.item_test_cancel_tv).getVisibility());
		LinearLayout bidders = d.findViewById(R.id.item_test_accept_ll);
		// The demand's bid area has three children, and c's bid sits at index 2.
		assertEquals(3, bidders.getChildCount());
		View second = bidders.getChildAt(2);
		assertEquals("用户0043", text(second, R.id.item_user_name_tv));
		assertEquals("报价：￥4200", text(second, R.id.item_user_price_tv));
		// Choosing c sets c's order to status 5 in the store and marks the demand 已完成.
		device.click(second.findViewById(R.id.item_user_choose_tv));
		device.run(3000);
		d = row(page, 1);
		assertEquals("已完成", text(d, R.id.item_demand_state_tv));
		// Once a bidder is chosen, the choose button on that bid is hidden.
		assertEquals(View.GONE, ((LinearLayout) d.findViewById(R.id.item_test_accept_ll)).getChildAt(2)
				.findViewById(R.id.item_user_choose_tv).getVisibility());
		synchronized (StubServer.store()) {
			assertEquals(5, chosen.get("order_status").getAsInt());
		}
		// Row 0 is my booking; cancelling it turns it to 交易关闭.
		device.click(row(page, 0).findViewById(R.id.item_test_cancel_tv));
		device.run(3000);
		assertEquals("交易关闭", text(row(page, 0), R.id.item_demand_state_tv));
	}

	@Test
	public void aFailedRefreshKeepsMyDemandsAndStopsTheSpinner() {
		String me = id("13800000051");
		item(me, "1", "钢板拉伸", "5000");
		open("13800000051");
		click(R.id.demand_mydemand_tv);
		device.run(3000);
		// a record the server can't sort (its id is no number): GetMyDemand fails with status 500
		item(me, "1", "坏记录", "").addProperty("id", "x");
		ListView lv = list(MyDemandListFragment.class);
		// The ListView's grandparent is the pull-to-refresh view that holds it, the one the
		// refresh must stop on.
		PullToRefreshAutoLoadListView pull = (PullToRefreshAutoLoadListView) lv.getParent().getParent();
		pullToRefresh(pull);
		assertEquals("服务器异常。", toast());
		assertFalse(pull.isRefreshing());
		// The demand loaded before the failed refresh is still shown.
		assertEquals("钢板拉伸", text(row(MyDemandListFragment.class, 0), R.id.item_demand_title_tv));
	}

	@Test
	public void aRowOfAnotherStateInARecycledOpenRowHasNoCancel() {
		String a = id("13800000061");
		String me = id("13800000062");
		order(item(a, "1", "钢板拉伸", "5000"), me, "￥4000", 0);
		// On the order page the two type "1" orders are listed, newest first: 塑料老化 (status 1) at
		// row 0 and 钢板拉伸 (status 0) at row 1.
		order(item(a, "1", "塑料老化", "100"), me, "￥90", 1);
		order(item(a, "0", "万能试验机", "300"), me, "￥300", 0);
		order(item(a, "0", "气相色谱", "200"), me, "￥200", 1);
		open("13800000062");
		// Row 1's view shows cancel for its open order; reused for row 0, whose status is 1, the
		// cancel must be hidden (INVISIBLE).
		View row = recycled(MyDemandOrderListFragment.class, 0, 1);
		assertEquals("塑料老化", text(row, R.id.item_order_info_tv));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item_order_cancel_tv).getVisibility());
		click(R.id.demand_mydemand_tv);
		device.run(3000);
		// On the demand page the same check applies with bookings: 气相色谱 (status 1) drawn into the
		// open 万能试验机 row must have its cancel GONE.
		row = recycled(MyDemandListFragment.class, 0, 1);
		assertEquals("气相色谱", text(row, R.id.item_demand_title_tv));
		assertEquals(View.GONE, row.findViewById(R.id.item_test_cancel_tv).getVisibility());
	}

	@Test
	public void aFailedLoadMoreOfMyDemandsIsAskedForAgain() {
		String me = id("13800000071");
		// Thirteen demands give a full first page of 12 and a second page of 1.
		for (int i = 1; i <= 13; i++) {
			item(me, "1", "需求" + i, "100");
		}
		open("13800000071");
		click(R.id.demand_mydemand_tv);
		device.run(3000);
		ListView lv = list(MyDemandListFragment.class);
		PullToRefreshAutoLoadListView pull = (PullToRefreshAutoLoadListView) lv.getParent().getParent();
		loadMoreAfterALostOne(pull);
		// Thirteen rows show the retried load-more delivered the second page after the failure.
		assertEquals(13, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
	}
}
