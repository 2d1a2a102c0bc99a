/*
 * Each method builds a fresh DisplayImageOptions. All three cache in memory and on disk, and they
 * differ only in placeholders, bitmap format and EXIF handling.
 */
package com.belvivio.me.utils;

import android.graphics.Bitmap;

import com.belvivio.me.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载（Universal Image Loader）的显示参数
 */
public class ImageLoadOption {

	/**
	 * 没有占位图（启动广告等）
	 */
	public static DisplayImageOptions getnullImgOption() {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving memory for these
		// images.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 头像：加载中、失败、无地址时显示默认头像
	 */
	public static DisplayImageOptions getUserIconDefaultOption() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default_user)
				.showImageOnFail(R.drawable.img_default_user)
				.showImageForEmptyUri(R.drawable.img_default_user)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * 一般图片（也是 ImageLoader 的默认参数）
	 */
	public static DisplayImageOptions getAppDefalutOption() {
		// considerExifParams rotates or flips each image by its EXIF orientation tag.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
}
