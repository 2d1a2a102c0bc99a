/*
 * Builds the whole sheet in code on construction: a title, a row of four equal-width choices and a
 * cancel row, in a Dialog pinned to the bottom at full width. Each choice dismisses the dialog
 * first and then reports itself through the listener field. The field is read at tap time, so a
 * listener set after construction still receives the tap. With no listener, a tap only dismisses.
 */
package com.belvivio.me.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivio.me.R;

/**
 * 底部分享面板：朋友圈、微信、微博、QQ，外加取消
 */
public class ShareDialog {

	private Dialog dialog;
	private OnShareDialogActionListenr listener;

	public ShareDialog(Context context) {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		int pad = ScreenUtils.dpToPxInt(context, 16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText("分享到");
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(15);
		title.setGravity(Gravity.CENTER);
		title.setPadding(pad, pad, pad, pad / 2);
		root.addView(title);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		String[] names = {"朋友圈", "微信", "微博", "QQ"};
		for (int i = 0; i < names.length; i++) {
			// Copied to a final local so each click listener keeps its own index. The switch maps
			// 0..3 to the listener methods in the order of names, so both must change together.
			final int which = i;
			TextView item = new TextView(context);
			item.setText(names[i]);
			item.setTextColor(Color.parseColor("#333333"));
			item.setTextSize(14);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, pad, 0, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener == null) {
						return;
					}
					switch (which) {
						case 0:
							listener.onClickWechatCricle();
							break;
						case 1:
							listener.onClickWechat();
							break;
						case 2:
							listener.onClickSina();
							break;
						// Index 3, the last name, lands here.
						default:
							listener.onClickQQ();
							break;
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly, a quarter per item.
			row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(row);

		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setTextColor(Color.parseColor("#666666"));
		cancel.setTextSize(15);
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(pad, pad, pad, pad);
		cancel.setBackgroundColor(Color.parseColor("#F5F5F5"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(cancel);

		dialog.setContentView(root);
		// A tap outside cancels, the same as the cancel row.
		dialog.setCanceledOnTouchOutside(true);
		// Gravity BOTTOM and MATCH_PARENT width are applied to the window after setContentView, so
		// the sheet spans the screen at its foot.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	public void setOnShareDialogActionListenr(OnShareDialogActionListenr listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	public interface OnShareDialogActionListenr {
		void onClickWechatCricle();

		void onClickWechat();

		void onClickSina();

		void onClickQQ();
	}
}
