package com.belvivio.me.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.MainActivity;

/** Steps the publishing tests share: the main screen with a logged-in user, tabs, views found by their text. */
abstract class FormTest extends AppTest {

	static final String MOBILE = "13800000008";

	protected MainActivity main;

	/** The main screen, with the user logged in through LoginActivity. */
	protected void start() {
		// A new process: the static selections of the pickers start empty.
		com.belvivio.me.constants.ArraysValue.clear();
		main = toMain();
		login(MOBILE, "secret8");
	}

	protected void tab(int radioId) {
		device.click(main.findViewById(radioId));
		device.run(1500);
	}

	/** The view showing exactly this text in the front screen (or in the given root), or null. */
	protected View text(String text) {
		return text(device.top().getWindow().getDecorView(), text);
	}

	protected static View text(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& root.getVisibility() == View.VISIBLE) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = text(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The list row (a direct child of its list) that shows this text. */
	protected View row(String text) {
		View v = text(text);
		while (v != null && !(v.getParent() instanceof android.widget.AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	protected void clickText(String text) {
		device.click(text(text));
		device.run(1000);
	}

	protected void clickId(int id) {
		device.click(device.top().findViewById(id));
		device.run(1000);
	}

	protected static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** On a detail page (CommonWebViewActivity): a link of the page calls MyBrowserAPI.handleClick. */
	protected void pageLink(int jumptype, String id) throws Exception {
		android.webkit.WebView web = device.top().findViewById(R.id.wv_webview);
		Object api = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("MyBrowserAPI");
		java.lang.reflect.Method handleClick = api.getClass().getMethod("handleClick", String.class);
		handleClick.setAccessible(true);
		handleClick.invoke(api,
				"{\"jumptype\":" + jumptype + ",\"article_id\":" + id + "}");
		device.run(500);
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
}
