package com.belvivio.me.account;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.stubserver.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The way into the account screens: tab 5 of the main screen, and the views a finger finds by their text. */
abstract class AccountBase extends AppTest {

	/** From the start to tab 5 (我的). */
	protected Activity tab5() {
		Activity main = toMain();
		device.click(main.findViewById(R.id.rb_five));
		device.run(1000);
		return main;
	}

	protected String text(int id) {
		return ((TextView) device.top().findViewById(id)).getText().toString();
	}

	/** The view showing this text inside root (a screen or a dialog). */
	protected static View byText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the item with this text in the dialog on screen (an action sheet, the share panel). */
	protected void tapInDialog(String text) {
		View v = byText(Device.dialog().getWindow().getDecorView(), text);
		assertNotNull(text, v);
		device.click(v);
	}

	/** The last intent the app sent to another app (gallery, camera, dialer...). */
	protected ShadowActivity.IntentForResult outside() {
		return device.outside.isEmpty() ? null : device.outside.get(device.outside.size() - 1);
	}

	protected static void grant(String... permissions) {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}
}
