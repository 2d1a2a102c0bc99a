/*
 * Covers the profile screen reached from tab 5's avatar, plus the feedback screen. NATIVE graphics
 * give real bitmaps that can be compressed to JPEG files. The photo tests play the outside picture
 * app through answer, which writes an image file and delivers a result for the last outside
 * intent. They then check that the avatar bitmap object changes only after a completed crop and
 * upload. The save tests check each required field's refusal and what the stub server stores, and
 * the feedback test checks that blank text is refused and that sent text is stored.
 */
package com.belvivio.me.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.belvivio.me.R;
import com.belvivio.me.activity.FeedbackActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.RegistNextorProfileActivity;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap creation and compression produce real pixel data for the app to
 * decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AccountBase {

	/**
	 * Every profile test starts logged in as the seeded user, with the profile screen on top.
	 */
	private Activity toProfile() {
		toMain();
		login("13800000001", "secret1");
		tab(R.id.rb_five);
		click(R.id.iv_head);
		assertTrue(device.top() instanceof RegistNextorProfileActivity);
		return device.top();
	}

	/** Plays the picture app: writes a photo where the intent asks (or a new file) and answers OK. */
	private File answer(Activity screen, String action, File into, Intent data) throws Exception {
		// This answers the most recent outside request; the action check catches the app having
		// asked for something else.
		ShadowActivity.IntentForResult asked = outside();
		assertEquals(action, asked.intent.getAction());
		// A 600x600 blue bitmap at JPEG quality 90 gives the app a real image file to read.
		Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(into)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// For ACTION_PICK the data carries the picked Uri; for the camera and crop it is null, and
		// the app reads the file it named itself.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
		device.run(200);
		return into;
	}

	/**
	 * The tests compare this bitmap by identity, so any newly decoded avatar counts as a change.
	 */
	private Bitmap head() {
		return ((BitmapDrawable) ((ImageView) device.top().findViewById(R.id.iv_head)).getDrawable()).getBitmap();
	}

	/** A5: album, crop, upload, the picture shown, saved; tab 5 shows the new name and picture. */
	@Test
	public void pickFromAlbumCropUploadAndSave() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity profile = toProfile();
		Bitmap before = head();
		assertEquals("用户0001", text(R.id.et_userName));
		assertEquals("13800000001", text(R.id.et_phone));
		click(R.id.iv_head);
		tapInDialog("从相册获取图片");
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM-1.jpg");
		answer(profile, Intent.ACTION_PICK, picked, new Intent().setData(Uri.fromFile(picked)));
		// After the pick, the next outside request must be the crop, carrying the picked file's
		// Uri.
		assertEquals(Uri.fromFile(picked), outside().intent.getData());
		answer(profile, "com.android.camera.action.CROP",
				new File(Environment.getExternalStorageDirectory(), "small.jpg"), null);
		device.run(3000);
		assertTrue(head() != before);
		Bitmap cropped = head();
		click(R.id.iv_head);
		tapInDialog("从相册获取图片");
		answer(profile, Intent.ACTION_PICK, picked, new Intent().setData(Uri.fromFile(picked)));
		// This cancels the crop, and the identity check below shows the avatar bitmap was left
		// untouched.
		shadowOf(profile).receiveResult(outside().intent, Activity.RESULT_CANCELED, null);
		device.run(3000);
		assertTrue("a cancelled crop uploads nothing", head() == cropped);
		type(profile, R.id.et_userName, "李工");
		type(profile, R.id.et_zhiwei, "主管");
		type(profile, R.id.et_danwei, "材料所");
		click(R.id.rl_endButton);
		device.run(2000);
		assertEquals("保存成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		assertEquals("李工", text(R.id.tv_userName));
		assertEquals("主管", text(R.id.tv_phone));
		JsonObject u = StubServer.store().userByMobile("13800000001");
		// The stub server's upload returns a URL under this prefix, and the save stores it as the
		// avatar.
		assertTrue(u.get("avatar").getAsString().startsWith("http://m.portal.example/upload/app/"));
		assertEquals("材料所", u.get("company_name").getAsString());
	}

	/** A5: the camera's photo is cropped and uploaded; each required field is refused when empty. */
	@Test
	public void cameraPhotoAndRequiredFields() throws Exception {
		grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Marking external storage as mounted is needed before the camera choice writes its output
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity profile = toProfile();
		Bitmap before = head();
		click(R.id.iv_head);
		tapInDialog("拍照");
		// A cancelled capture leaves the capture as the last outside intent, meaning no crop was
		// requested.
		shadowOf(profile).receiveResult(outside().intent, Activity.RESULT_CANCELED, null);
		device.run(200);
		assertEquals("a cancelled photo is not cropped", "android.media.action.IMAGE_CAPTURE", outside().intent.getAction());
		click(R.id.iv_head);
		tapInDialog("拍照");
		// EXTRA_OUTPUT names the file the app expects the camera to fill, so answer writes the
		// photo there.
		Uri shot = outside().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		answer(profile, "android.media.action.IMAGE_CAPTURE", new File(shot.getPath()), null);
		answer(profile, "com.android.camera.action.CROP",
				new File(Environment.getExternalStorageDirectory(), "small.jpg"), null);
		device.run(3000);
		assertTrue(head() != before);
		int[] fields = {R.id.et_userName, R.id.et_zhiwei, R.id.et_danwei, R.id.et_phone};
		String[] refusals = {"请填写姓名", "请填写职位", "请填写公司名称", "请填写联系电话"};
		// Each round empties one field and fills the rest with "x". For example, in round 2 only
		// et_zhiwei is empty, so the toast must be the position refusal; the order of refusals
		// follows the order of fields.
		for (int i = 0; i < fields.length; i++) {
			for (int field : fields) {
				type(profile, field, field == fields[i] ? "" : "x");
			}
			click(R.id.rl_endButton);
			assertEquals(refusals[i], toast());
		}
		assertTrue(device.top() == profile);
		// The upload alone leaves the stored avatar empty, because no save has passed yet.
		assertEquals("", StubServer.store().userByMobile("13800000001").get("avatar").getAsString());
		// The last round left et_phone empty; refilling it lets every field pass.
		type(profile, R.id.et_phone, "x");
		// Dropping every server session makes the save fail as logged out, while the screen stays
		// open.
		StubServer.store().sessions.clear();
		click(R.id.rl_endButton);
		device.run(2000);
		assertEquals("请先登录", toast());
		assertTrue("a refused save keeps the screen", device.top() == profile);
	}

	/** A6: empty feedback is refused; sent feedback is stored with the user's contact and closes the screen. */
	@Test
	public void feedback() {
		toMain();
		login("13800000001", "secret1");
		tab(R.id.rb_five);
		click(R.id.rl_feekback);
		assertTrue(device.top() instanceof FeedbackActivity);
		assertEquals("用户0001", text(R.id.tv_userName));
		assertEquals("13800000001", text(R.id.tv_phone));
		// Whitespace-only text counts as empty feedback.
		type(device.top(), R.id.et_content, "  ");
		click(R.id.tv_submit);
		assertEquals("请填写意见", toast());
		type(device.top(), R.id.et_content, "希望增加夜间模式");
		click(R.id.tv_submit);
		device.run(2000);
		assertEquals("提交成功，感谢您的反馈", toast());
		assertTrue(device.top() instanceof MainActivity);
		// startServer resets the store before each test, so index 0 is this test's feedback.
		JsonObject f = StubServer.store().feedback.get(0);
		assertEquals("希望增加夜间模式", f.get("content").getAsString());
		assertEquals("用户0001", f.get("contact").getAsString());
	}
}
