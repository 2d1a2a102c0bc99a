/*
 * Shows a view that the caller inflated, in a Dialog pinned to the bottom-left corner of the
 * screen and as wide as the default display. The constructor only reads the display. builder
 * creates the dialog, so it must run before setCancelable, setCanceledOnTouchOutside, show or
 * dismiss, because each of those dereferences that dialog. The setters return this so calls can be
 * chained after builder.
 */
package com.belvivio.me.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvivio.me.R;

/**
 * Bottom sheet showing a view the caller inflated from its own layout.
 */
public class ActionSheetXmlDialog {
	private Context context;
	private Dialog dialog;
	private Display display;

	public ActionSheetXmlDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionSheetXmlDialog builder(View view) {
		// A minimum width equal to the display width makes the sheet span the screen. Calling
		// builder again replaces the previous dialog without dismissing it.
		view.setMinimumWidth(display.getWidth());
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Zero offsets keep the window flush against the corner chosen by the gravity above.
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetXmlDialog setCancelable(boolean cancel) {
		// Before builder runs, dialog is null and this line throws a NullPointerException.
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetXmlDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
