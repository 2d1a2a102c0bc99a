/*
 * Takes a download address from the start intent and stops at once if it is blank or missing.
 * Otherwise it queues the download on HttpServer with startId as the request's what code, and each
 * callback passes what to stopSelf. That call stops the service only when no later start has
 * arrived. The file goes to the public Downloads folder as celeme.apk and is handed to the package
 * installer. A download error or an install failure opens the address in a browser instead.
 */
package com.belvivio.me.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.belvivio.me.http.HttpServer;
import com.belvivio.me.utils.StringUtil;
import com.belvivio.me.utils.ToastUtils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * 后台下载新版安装包（extra "appUrl"），下完打开安装；下载失败时用浏览器打开地址。
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is treated like a missing extra.
		final String url = intent == null ? null : intent.getStringExtra("appUrl");
		if (StringUtil.isBlank(url)) {
			stopSelf(startId);
			// NOT_STICKY: after being killed, the service is not recreated, so an interrupted
			// download is not restarted.
			return START_NOT_STICKY;
		}
		ToastUtils.showShort("正在后台下载新版本");
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		DownloadRequest request = NoHttp.createDownloadRequest(StringUtil.addPrestrIf(url), dir.getAbsolutePath(), "celeme.apk", false, true);
		HttpServer.getInstance().addDownload(startId, request, new DownloadListener() {
			@Override
			public void onDownloadError(int what, Exception exception) {
				openBrowser(url);
				stopSelf(what);
			}

			@Override
			public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
			}

			@Override
			public void onProgress(int what, int progress, long fileCount) {
			}

			@Override
			public void onFinish(int what, String filePath) {
				installApk(filePath, url);
				stopSelf(what);
			}

			@Override
			public void onCancel(int what) {
				stopSelf(what);
			}
		});
		return START_NOT_STICKY;
	}

	private void installApk(String filePath, String url) {
		try {
			File file = new File(filePath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because a Service has no activity task to start into.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= 24) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			openBrowser(url);
		}
	}

	private void openBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
