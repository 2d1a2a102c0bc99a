/*
 * Stand-in for the Android system around the app under Robolectric (not a library replacement):
 * used by the start (Start) and the tests.
 */
package com.belvivio.stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android system around the app under Robolectric (used by the start and the
 * tests): it launches an activity as the launcher would, lets the main looper run as on a device
 * while worker threads (network, image loading) answer, and starts each activity the app asks for,
 * handing results back to the caller when a screen finishes.
 */
public class Device {

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	private final List<Screen> stack = new ArrayList<>();
	/** Intents the app sent to other apps (gallery, camera, crop, dialer, viewer, settings), oldest first. */
	public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
	/** Called with each activity that comes to the front. */
	public interface ScreenListener {
		void onScreen(Activity activity);
	}

	private ScreenListener listener;

	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	/** Starts the activity as the launcher does, then runs the device for a moment. */
	public <T extends Activity> T launch(Class<T> cls) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.belvivio.me", cls.getName());
		T activity = cls.cast(open(intent, -1));
		run(200);
		return activity;
	}

	/** Opens an activity with the given intent, on top of the current one. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent, int requestCode) {
		Activity top = top();
		if (top != null) {
			// Here the activity below is paused and stopped before the new one is created; on
			// Android it is stopped only after the new one has resumed.
			stack.get(stack.size() - 1).controller.pause().stop();
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(new Screen(controller, intent, requestCode));
		if (listener != null) {
			listener.onScreen(controller.get());
		}
		return controller.get();
	}

	/** The activity in front, or null when the app has closed. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/**
	 * Lets the device run for about the given time: the main looper's clock moves on in small
	 * steps, and worker threads get real time to answer between them. Activities that the app
	 * starts are opened, and finished ones are closed.
	 */
	public void run(long millis) {
		long step = 50;
		for (long t = 0; t < millis || t == 0; t += step) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			follow();
		}
	}

	/** Handles the activities the app started or finished since the last look. */
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Activity top = top();
			ShadowActivity.IntentForResult next = top == null ? null
					: shadowOf(top).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null
					&& next.intent.getComponent().getPackageName().equals("com.belvivio.me")) {
				open(next.intent, next.requestCode);
				changed = true;
			} else if (next != null) {
				outside.add(next);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().isFinishing()) {
					close(i);
					changed = true;
				}
			}
		}
	}

	private void close(int index) {
		Screen s = stack.remove(index);
		ShadowActivity shadow = shadowOf(s.controller.get());
		// The finished activity is destroyed before the one below it starts and resumes; Android
		// resumes the one below first, then stops and destroys the finished one.
		s.controller.pause().stop().destroy();
		if (index == stack.size() && index > 0) {
			Screen parent = stack.get(index - 1);
			if (s.requestCode >= 0) {
				shadowOf(parent.controller.get()).receiveResult(s.intent, shadow.getResultCode(),
						shadow.getResultIntent());
			}
			parent.controller.start().resume();
			if (listener != null) {
				listener.onScreen(parent.controller.get());
			}
		}
	}

	/** The dialog shown last, if it is still showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Clicks a view as a finger would, then lets the device run. */
	public void click(View view) {
		view.performClick();
		run(200);
	}

	/** Draws the activity's window into a PNG file. */
	public static void picture(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
