/*
 * The start (README): a launcher that runs the app from SplashActivity against the server replacement.
 */
package com.belvivio.stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.belvivio.me.R;
import com.belvivio.me.activity.LeedActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs the server replacement on 127.0.0.1, launches SplashActivity as the
 * Android system would, lets the device run, taps 同意 on the consent dialog as a first-time user
 * would, ticks the agree box of the guide's last page and taps it, and for each new screen prints
 * the activity's name and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private int shots;

	@Test
	public void start() throws Exception {
		StubServer.start();
		final Device device = new Device();
		device.setScreenListener(new Device.ScreenListener() {
			@Override
			public void onScreen(Activity activity) {
				System.out.println("screen: " + activity.getClass().getName());
			}
		});
		device.launch(SplashActivity.class);
		device.run(1500);
		snap(device.top());
		Dialog consent = Device.dialog();
		if (consent != null) {
			System.out.println("consent dialog: tapping 同意");
			device.click(consent.findViewById(R.id.tvConfirm));
		}
		device.run(6000);
		// the splash leaves once the ad image has loaded or failed, later on a busy machine
		for (int i = 0; i < 40 && device.top() instanceof SplashActivity; i++) {
			device.run(500);
		}
		if (device.top() instanceof LeedActivity) {
			snap(device.top());
			System.out.println("guide: last page, agree box ticked, tapping the page");
			ViewPager pager = device.top().findViewById(R.id.viewPager);
			pager.setCurrentItem(2, false);
			device.run(200);
			((CheckBox) device.top().findViewById(R.id.agreeCb)).setChecked(true);
			device.click(pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_page));
			device.run(3000);
		}
		Activity main = device.top();
		System.out.println("front: " + (main == null ? "none" : main.getClass().getName()));
		if (main instanceof MainActivity) {
			device.run(3000);
			snap(main);
		}
	}

	private void snap(Activity activity) throws Exception {
		File file = new File("target/screens/" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
		Device.picture(activity, file);
		System.out.println("picture: " + file.getPath());
	}
}
