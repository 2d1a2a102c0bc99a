package com.belvivio.me.publish;

import android.view.View;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.util.List;

/** Steps the publishing tests share: the main screen with a logged-in user, views found by their text. */
abstract class FormTest extends AppTest {

	/**
	 * The user every publishing test logs in as. myLab and the ownership checks find the user by
	 * this number.
	 */
	static final String MOBILE = "13800000008";

	protected MainActivity main;

	/** The main screen, with the user logged in through LoginActivity. */
	protected void start() {
		// A new process: the static selections of the pickers start empty.
		com.belvivio.me.constants.ArraysValue.clear();
		// The main screen comes first, and main stays the screen whose tabs the tests click.
		main = toMain();
		login(MOBILE, "secret8");
	}

	/** The view showing exactly this text in the front screen, or null. */
	protected View byText(String text) {
		return byText(device.top().getWindow().getDecorView(), text);
	}

	/** The list row (a direct child of its list) that shows this text. */
	protected View row(String text) {
		View v = byText(text);
		// Climbs until the parent is a list. The result is null when the text is not on screen.
		while (v != null && !(v.getParent() instanceof android.widget.AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	protected void clickText(String text) {
		device.click(byText(text));
		device.run(1000);
	}

	protected void clickId(int id) {
		device.click(device.top().findViewById(id));
		// The 1000 ms let the click's server reply and toast arrive before the test asserts.
		device.run(1000);
	}

	/** Something another user published, kept by the server. */
	protected static com.google.gson.JsonObject other(java.util.List<com.google.gson.JsonObject> into, String... fields) {
		com.google.gson.JsonObject o = new com.google.gson.JsonObject();
		o.addProperty("id", com.belvivio.stubserver.StubServer.store().newId());
		o.addProperty("user_id", "1");
		o.addProperty("img_url", "");
		for (int i = 0; i < fields.length; i += 2) {
			o.addProperty(fields[i], fields[i + 1]);
		}
		into.add(o);
		return o;
	}

	/** In SelectLabelActivity: ticks the rows with these titles, then 确定. */
	protected void pick(String... titles) {
		for (String t : titles) {
			device.click(row(t));
		}
		clickId(R.id.tv_confirm);
	}

	/** The record of the list with this title, as the server stored it (null when none). */
	protected static JsonObject stored(List<JsonObject> list, String title) {
		for (JsonObject o : list) {
			// Every record in the list needs a title. Without one, get returns null and the call
			// throws.
			if (title.equals(o.get("title").getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** An institution of the logged-in user, as if published earlier. */
	protected static JsonObject myLab() {
		JsonObject lab = new JsonObject();
		lab.addProperty("id", StubServer.store().newId());
		// The owner id is the logged-in user's, so the app lists the lab among that user's
		// institutions.
		lab.addProperty("user_id", StubServer.store().userByMobile(MOBILE).get("id").getAsString());
		lab.addProperty("name", "我的实验室");
		lab.addProperty("img_url", "");
		StubServer.store().institutions.add(lab);
		return lab;
	}
}
