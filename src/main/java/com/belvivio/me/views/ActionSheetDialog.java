/*
 * Builder-style sheet: construct it, call builder() to inflate the layout and create the Dialog,
 * then chain setTitle, setCanceledOnTouchOutside and addSheetItem before show. setTitle and
 * setCanceledOnTouchOutside use the view and the dialog made by builder(), so calling them earlier
 * throws NullPointerException. Items stay in sheetItemList and become TextViews only in show,
 * which clears ll_content first, so showing twice does not duplicate rows. Each row reports its
 * position to its own listener, then dismisses the dialog.
 */
package com.belvivio.me.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivio.me.R;

import java.util.ArrayList;

/**
 * Bottom sheet with an optional title, a list of items and a cancel row.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	/**
	 * Used only for its width, so the sheet content is at least as wide as the screen.
	 */
	private Display display;
	private TextView tv_title;
	private LinearLayout ll_content;
	/**
	 * Items accumulate across addSheetItem calls and are never removed, so each show renders all
	 * of them in insertion order.
	 */
	private ArrayList<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_actionsheet_dialog, null);
		// The minimum width equals the display width in pixels, so the content fills the screen
		// even with no parent to measure against.
		view.setMinimumWidth(display.getWidth());
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		view.findViewById(R.id.tv_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// LEFT|BOTTOM with x and y at 0 places the window flush against the bottom-left corner.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// Without this call, the title keeps the visibility given in the layout.
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param color null gives the default colour
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		ll_content.removeAllViews();
		// 14dp converted and truncated: at density 1.5 that is 21 px.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Items are numbered from 1 for the listener.
			final int index = i + 1;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, padding, 0, padding);
			// A null colour falls back to #1c2026; otherwise the enum's hex string is parsed, so
			// Blue gives #037BFF.
			textView.setTextColor(Color.parseColor(sheetItem.color == null
					? "#1c2026" : sheetItem.color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, and a null listener still lets the row
					// dismiss the dialog.
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			ll_content.addView(textView);
		}
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Holds the label, colour and listener of one row until show renders it.
	 */
	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color,
				OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		/**
		 * Hex colour string passed to Color.parseColor in show.
		 */
		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
