/*
 * Robolectric tests for the tab-5 lists of the logged-in user's own publications, all shown by one
 * activity that is launched with different titles. Each test creates the account 13800000021
 * first, so it knows the owner id to give seeded records. `openMine` then logs in with that same
 * mobile. Rows are read through the wrapped adapter of the pull-to-refresh list. Each list shows
 * only records whose user_id is the logged-in user's, and rows offer open, edit and delete
 * actions.
 */
package com.belvivio.me.market;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonMinePublishActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.PublishProjectActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Y1: tab 5's lists of my publications (CommonMinePublishActivity). */
public class MinePublishTest extends AppTest {

	/**
	 * Id of the logged-in account, set at the start of each test before any record is seeded for
	 * it.
	 */
	private String me;

	/**
	 * Unlike the market helper, the owner is given per record, and demand_status and click are
	 * stored as numbers, not strings.
	 */
	private JsonObject put(List<JsonObject> into, String owner, String... fields) {
		JsonObject o = new JsonObject();
		o.addProperty("id", StubServer.store().newId());
		o.addProperty("user_id", owner);
		o.addProperty("demand_status", 0);
		o.addProperty("click", 0);
		// Fields come as key/value pairs; a repeated key overwrites the earlier value.
		for (int i = 0; i < fields.length; i += 2) {
			o.addProperty(fields[i], fields[i + 1]);
		}
		// The add is made while holding the store's monitor, the same lock the tests take to
		// inspect or remove entries.
		synchronized (StubServer.store()) {
			into.add(o);
		}
		return o;
	}

	private View row(int i) {
		ListView lv = ((PullToRefreshAutoLoadListView) device.top().findViewById(R.id.mListView)).getRefreshableView();
		// The wrapped adapter skips header views, so index 0 is the first publication.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}

	private List<String> titles() {
		ListView lv = ((PullToRefreshAutoLoadListView) device.top().findViewById(R.id.mListView)).getRefreshableView();
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row's title comes from its tv_title view; a row without one would throw.
			out.add(((TextView) row(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return out;
	}

	/** Logged in on the main screen, tab 5, the row's list opened. */
	private void openMine(int rowId, String title) {
		toMain();
		// The login must use the account whose id the test gave its records, or the list would be
		// empty.
		login("13800000021", "pw2121");
		tab(R.id.rb_five);
		click(rowId);
		// The run gives the list screen time to load before its class and title are checked.
		device.run(3000);
		assertEquals(CommonMinePublishActivity.class, device.top().getClass());
		assertEquals(title, device.top().getIntent().getStringExtra("key_title"));
	}

	private void back() {
		// Finishing the top activity stands in for the back key.
		device.top().finish();
		device.run(500);
	}

	@Test
	public void myDevicesListOpenEditDeleteAndPublish() {
		me = user("13800000021", "pw2121").get("id").getAsString();
		put(StubServer.store().items, me, "type", "0", "title", "我的仪器", "remark", "八成新", "price", "300");
		// Only my type "0" record appears on the devices list; my type "1" record and the other
		// user's device are both left out.
		put(StubServer.store().items, me, "type", "1", "title", "我的委托");
		put(StubServer.store().items, "900", "type", "0", "title", "别人的仪器");
		openMine(R.id.rl_shebei, "我的设备");
		assertEquals(Collections.singletonList("我的仪器"), titles());
		assertEquals("八成新", ((TextView) row(0).findViewById(R.id.tv_remark)).getText().toString());
		device.click(row(0));
		assertEquals(CommonWebViewActivity.class, device.top().getClass());
		assertEquals("项目详情", device.top().getIntent().getStringExtra("key_title"));
		back();
		// Edit opens the publish form filled with the record, shown here by its title field.
		device.click(row(0).findViewById(R.id.tv_edit));
		assertEquals(PublishProjectActivity.class, device.top().getClass());
		assertEquals("我的仪器", ((EditText) device.top().findViewById(R.id.publish_test_device_et)).getText().toString());
		back();
		device.click(row(0).findViewById(R.id.tv_del));
		device.run(3000);
		// A successful delete shows the toast and reloads the list, which is now empty.
		assertEquals("删除成功", toast());
		assertEquals(Collections.emptyList(), titles());
		click(R.id.base_title_right_tv);
		assertEquals(PublishProjectActivity.class, device.top().getClass());
	}

	@Test
	public void demandsExpertsAndBuySellPostsEachWithTheirOwnActions() {
		me = user("13800000021", "pw2121").get("id").getAsString();
		put(StubServer.store().items, me, "type", "1", "title", "我的委托");
		put(StubServer.store().experts, me, "name", "赵工", "lingyu", "金属材料");
		put(StubServer.store().buySell, me, "title", "二手色谱仪", "category_id", "10");
		put(StubServer.store().buySell, "900", "title", "别人的求购", "category_id", "10");
		// Columns are: the tab-5 row to tap, the list title, the seeded record's title, the detail
		// screen title, the edit screen class, and the id of the field holding that title in the
		// edit screen.
		Object[][] kinds = {
				{R.id.rl_xuqiu, "我的需求", "我的委托", "需求详情", CesiandShebeiFabuActivity.class, R.id.et_title},
				{R.id.rl_mine_professor, "申请的专家", "赵工", "专家详情", CommonFabuActivity.class, R.id.et_title},
				{R.id.rl_mine_qiugou, "发布的求购", "二手色谱仪", "测试加详情", CommonFabuActivity.class, R.id.et_title},
		};
		toMain();
		login("13800000021", "pw2121");
		for (Object[] k : kinds) {
			// Every round starts from tab 5, because the two backs at the end of the round close
			// the publish screen and then the list.
			tab(R.id.rb_five);
			click((Integer) k[0]);
			device.run(3000);
			assertEquals(k[1], device.top().getIntent().getStringExtra("key_title"));
			assertEquals(Collections.singletonList(k[2]), titles());
			device.click(row(0));
			assertEquals(k[3], device.top().getIntent().getStringExtra("key_title"));
			back();
			device.click(row(0).findViewById(R.id.tv_edit));
			// The run lets the edit screen load the record before its title field is read.
			device.run(500);
			assertEquals(k[4], device.top().getClass());
			assertEquals(k[2], ((TextView) device.top().findViewById((Integer) k[5])).getText().toString());
			back();
			device.click(row(0).findViewById(R.id.tv_del));
			device.run(3000);
			assertEquals("删除成功", toast());
			assertEquals(Collections.emptyList(), titles());
			click(R.id.base_title_right_tv);
			assertEquals(k[4], device.top().getClass());
			back();
			back();
		}
		synchronized (StubServer.store()) {
			// After the loop only the other user's buy/sell post remains; my expert, item and post
			// were all deleted.
			assertEquals(1, StubServer.store().buySell.size());
			assertTrue(StubServer.store().experts.isEmpty() && StubServer.store().items.isEmpty());
		}
	}

	@Test
	public void deletingWhatIsGoneShowsTheRefusalAndReloads() {
		me = user("13800000021", "pw2121").get("id").getAsString();
		JsonObject gone = put(StubServer.store().items, me, "type", "0", "title", "已删的仪器");
		put(StubServer.store().items, me, "type", "0", "title", "留着的仪器");
		openMine(R.id.rl_shebei, "我的设备");
		assertEquals(Arrays.asList("留着的仪器", "已删的仪器"), titles());
		synchronized (StubServer.store()) {
			// The record is removed behind the list's back, so the row still shows but the server
			// no longer has it.
			StubServer.store().items.remove(gone);
		}
		device.click(row(1).findViewById(R.id.tv_del));
		device.run(3000);
		// Deleting the missing record is refused with 删除失败, and the list reloads to the one record
		// that is left.
		assertEquals("删除失败", toast());
		assertEquals(Collections.singletonList("留着的仪器"), titles());
	}

	@Test
	public void aFailedLoadMoreOfMyDevicesIsAskedForAgain() {
		me = user("13800000021", "pw2121").get("id").getAsString();
		// Thirteen records give a full first page of 12 plus one more on page 2.
		for (int i = 1; i <= 13; i++) {
			put(StubServer.store().items, me, "type", "0", "title", "仪器" + i);
		}
		openMine(R.id.rl_shebei, "我的设备");
		assertEquals(12, titles().size());
		PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
		// Shared with the demand tests, this helper covers a load-more that fails once and is then
		// asked for again.
		loadMoreAfterALostOne(list);
		assertEquals(13, titles().size());
	}
}
