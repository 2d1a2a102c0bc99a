package com.belvivio.me.account;

import android.app.Activity;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;

import org.robolectric.shadows.ShadowActivity;

/** The way into the account screens: tab 5 of the main screen, and what the front screen shows. */
abstract class AccountBase extends AppTest {

	/** From the start to tab 5 (我的). */
	protected Activity tab5() {
		Activity main = toMain();
		tab(R.id.rb_five);
		return main;
	}

	protected String text(int id) {
		return text(device.top(), id);
	}

	/** The last intent the app sent to another app (gallery, camera, dialer...). */
	protected ShadowActivity.IntentForResult outside() {
		// null when the app has sent nothing out. Otherwise the latest intent, with earlier ones
		// kept in device.outside.
		return device.outside.isEmpty() ? null : device.outside.get(device.outside.size() - 1);
	}
}
