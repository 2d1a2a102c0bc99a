/*
 * Drives the attachment flow against the stub server's seed: from the main screen's rotating
 * headline, to the article screen, to its list of downloadable files. It checks the two listed
 * files, the refusal for the second one, the labels the first one's button shows while
 * downloading, the saved file's size, and the view intents sent to another app. It then reopens
 * the list to confirm the saved file is recognised.
 */
package com.belvivio.me.account;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.activity.DownLoadFileActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.base.AppApplication;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloadTest extends AccountBase {

	/** A12: an article's attachments from its headline: list, download with progress, open; one may not be downloaded. */
	@Test
	public void attachmentsOfAnArticle() {
		// Storage permission is granted before launch because the download writes to public
		// external storage.
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		toMain();
		login("13800000001", "secret1");
		TextSwitcher headlines = device.top().findViewById(R.id.ts_switcher);
		// The switcher rotates its headlines, so this polls up to 40 times at 500ms each (20
		// seconds of simulated time) until the wanted headline is current.
		for (int i = 0; i < 40 && !"新版检测标准正式实施".equals(((TextView) headlines.getCurrentView()).getText().toString()); i++) {
			device.run(500);
		}
		device.click(headlines.getCurrentView());
		device.run(1500);
		assertTrue(device.top() instanceof ZixunDetailActivity);
		assertEquals(View.VISIBLE, device.top().findViewById(R.id.iv_file).getVisibility());
		click(R.id.iv_file);
		assertTrue(device.top() instanceof DownLoadFileActivity);
		ViewGroup files = device.top().findViewById(R.id.ll_files);
		// The seeded article has two attachments; the first is downloadable and the second is
		// refused.
		assertEquals(2, files.getChildCount());
		View first = files.getChildAt(0);
		assertEquals("检测标准全文.pdf", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("大小：0.02MB", ((TextView) first.findViewById(R.id.tv_size)).getText().toString());
		TextView second = files.getChildAt(1).findViewById(R.id.tv_download);
		device.click(second);
		assertEquals("您不能下载该文件！", toast());
		assertEquals("下载", second.getText().toString());

		TextView button = first.findViewById(R.id.tv_download);
		assertEquals("下载", button.getText().toString());
		// device.run passes through every intermediate label at once, so a watcher records each
		// text the button takes: the first must be the start label, and a 100% progress label must
		// appear among them.
		final List<String> shown = new ArrayList<>();
		button.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		device.click(button);
		device.run(3000);
		assertEquals("开始下载", shown.get(0));
		assertTrue(shown.toString(), shown.contains("下载进度 100%"));
		assertEquals("查看", button.getText().toString());
		String uid = AppApplication.getInstance().getUserInfo().getId();
		// The file is saved under the public CELEME directory, named with the user id, then "==",
		// then the file title.
		File saved = new File(Environment.getExternalStoragePublicDirectory("CELEME"), uid + "==检测标准全文.pdf");
		// 20480 bytes is 20480 / 1048576 ≈ 0.0195 MB, which matches the 0.02MB size shown in the
		// list.
		assertEquals(20480, saved.length());
		assertEquals(Intent.ACTION_VIEW, outside().intent.getAction());
		assertEquals("application/pdf", outside().intent.getType());
		// Clearing the recorded intents ensures the next outside() reflects only the second tap,
		// which opens the saved file.
		device.outside.clear();
		device.click(button);
		assertEquals(saved.getAbsolutePath(), outside().intent.getData().getPath());
		// shown again, the file is there to see
		device.top().finish();
		// Finishing returns to the article screen; tapping the icon again rebuilds the list, whose
		// first button must now read as already downloaded.
		device.run(200);
		click(R.id.iv_file);
		assertEquals("查看", ((TextView) ((ViewGroup) device.top().findViewById(R.id.ll_files)).getChildAt(0)
				.findViewById(R.id.tv_download)).getText().toString());
	}
}
