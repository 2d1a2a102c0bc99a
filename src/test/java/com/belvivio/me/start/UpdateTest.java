/*
 * Robolectric tests of the app's update check, at start and from tab five's update row. The stub
 * server's seeded "app" version is set against the installed "1.0": a higher value shows the
 * update dialog, while an equal or lower one shows none at start and a latest-version toast on the
 * tab. The first test downloads the package, expects it to be rejected, then removes the file so
 * the button hands the link to the browser; started() finds that outside intent.
 */
package com.belvivio.me.start;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.views.ProgressTextView;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S10 update at start, S11 update check from tab 5. */
public class UpdateTest extends AppTest {

	@Test
	public void newerVersionAtStartDownloadsAndRefusesAForeignPackage() {
		// 1.1 is newer than the installed 1.0, so the dialog shows once the main screen loads.
		StubServer.store().seed.getAsJsonObject("app").addProperty("version", "1.1");
		// Storage permissions and the install-packages permission are granted so the download goes
		// on without a permission prompt.
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
		MainActivity main = toMain();
		device.run(1000);
		// The dialog's root is reached through its update button, so every other field is read
		// from the same dialog.
		View dialog = Device.dialog().findViewById(R.id.tv_upDate).getRootView();
		assertEquals("版本号：1.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
		assertEquals("1.1版本本次更新", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		ProgressTextView button = dialog.findViewById(R.id.tv_upDate);
		device.click(button);
		device.run(2000);
		// The button's private mText field is read by reflection, since ProgressTextView's text
		// lives there.
		assertEquals("下载完成", ReflectionHelpers.getField(button, "mText"));
		assertEquals("安装包校验失败", toast());
		// After the check fails, the button is enabled again, so it can be clicked once more
		// below.
		assertTrue(button.isEnabled());
		// the download fails: the browser gets the link
		StubServer.store().files.remove("/upload/app/celeme.apk");
		device.click(button);
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.service.example/upload/app/celeme.apk", browser.getDataString());
		device.click(dialog.findViewById(R.id.iv_close));
		// Closing leaves no dialog open.
		assertNull(Device.dialog());
	}

	@Test
	public void versionCompareDecidesTheDialog() {
		// a longer newer version than the installed "1.0"
		StubServer.store().seed.getAsJsonObject("app").addProperty("version", "1.0.1");
		toMain();
		device.run(1000);
		// "1.0.1" counts as newer than "1.0" even though the two differ in length.
		assertEquals("版本号：1.0.1", ((TextView) Device.dialog().findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void tabFiveCheckSaysLatestOrShowsTheDialog() {
		MainActivity main = toMain();
		device.run(1000);
		// The server version equals the installed one here, so no dialog shows at start.
		assertNull(Device.dialog());
		tab(R.id.rb_five);
		// After tab five is chosen, its fragment is the second one in the manager's list.
		View tab = main.getSupportFragmentManager().getFragments().get(1).getView();
		device.click(tab.findViewById(R.id.rl_update));
		device.run(1000);
		assertEquals("已是最新版~", toast());
		// an older version on the server says the same
		StubServer.store().seed.getAsJsonObject("app").addProperty("version", "0.9.9");
		device.click(tab.findViewById(R.id.rl_update));
		device.run(1000);
		assertEquals("已是最新版~", toast());
		StubServer.store().seed.getAsJsonObject("app").addProperty("version", "2.0");
		device.click(tab.findViewById(R.id.rl_update));
		device.run(1000);
		assertEquals("版本号：2.0", ((TextView) Device.dialog().findViewById(R.id.tv_version)).getText().toString());
	}

	/** The next outside screen the app starts (Android would hand it to another app). */
	private Intent started() {
		// Real 10 ms sleeps followed by a main looper idle, up to 300 times (about 3 s); null is
		// returned when no activity was started in that time.
		for (int i = 0; i < 300; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}
}
