/*
 * Builds an 8-column grid of emoji strings in code, hidden until the bound button opens it, and
 * keeps it and the soft keyboard from showing together. The bindTo calls only store views that the
 * listeners read later. The button, item and keyboard paths check for null, so a missing binding
 * turns that action into a no-op rather than a crash. The grid's visibility is the panel's only
 * state: the button toggles it, while hideEmotionKeyBoards and isInterceptBackPress reset it.
 */
package com.belvivio.me.emotionkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvivio.me.utils.ScreenUtils;

/**
 * 表情面板：表情按钮切换面板和软键盘，点表情插入到输入框光标处。
 * 先 bindTo...，再把本 Fragment 放进页面里的容器。
 */
public class EmotionMainFragment extends Fragment {

	/**
	 * An item click indexes this array by grid position, so the adapter and the click handler must
	 * share it; 56 entries fill 7 rows of 8.
	 */
	private static final String[] EMOTIONS = {
			"😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉",
			"😊", "😋", "😎", "😍", "😘", "😗", "🙂", "🤗",
			"🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥",
			"😮", "😯", "😪", "😫", "😴", "😌", "😛", "😜",
			"😝", "😒", "😓", "😔", "😕", "🙃", "😲", "😷",
			"😞", "😟", "😤", "😢", "😭", "😦", "😧", "😨",
			"👍", "👎", "👏", "🙏", "💪", "👌", "✌", "🌹"};

	private View contentView;
	private EditText editText;
	private GridView emotionLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		emotionLayout = new GridView(context);
		emotionLayout.setNumColumns(8);
		emotionLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		int pad = ScreenUtils.dpToPxInt(context, 8);
		emotionLayout.setPadding(pad, pad, pad, pad);
		emotionLayout.setVerticalSpacing(pad);
		// The height is fixed at 220dp; at density 2.0, dpToPxInt gives 440 px.
		emotionLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 220)));
		// Resource id 0 is passed because getView builds its own TextViews and never inflates one,
		// so any recycled convertView is a TextView made here.
		emotionLayout.setAdapter(new ArrayAdapter<String>(context, 0, EMOTIONS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(24);
				tv.setText(getItem(position));
				return tv;
			}
		});
		emotionLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insertEmotion(EMOTIONS[position]);
			}
		});
		// The grid starts hidden, so the first button click takes the else branch and opens it.
		emotionLayout.setVisibility(View.GONE);
		return emotionLayout;
	}

	/**
	 * 面板所在页面的内容区
	 */
	public void bindToContentView(View contentView) {
		this.contentView = contentView;
	}

	/**
	 * 输入框：点它时收起表情面板（改用软键盘）
	 */
	public void bindToEditText(EditText editText) {
		this.editText = editText;
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideEmotionKeyBoards();
				}
				// Returning false lets the EditText still handle the touch, so it takes focus and
				// the soft keyboard opens as usual.
				return false;
			}
		});
	}

	/**
	 * 表情按钮：面板关着时收起软键盘、打开面板；开着时关面板、弹出软键盘
	 */
	public void bindToEmotionButton(View emotionButton) {
		emotionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until onCreateView has run, there is no panel to toggle.
				if (emotionLayout == null) {
					return;
				}
				if (emotionLayout.getVisibility() == View.VISIBLE) {
					hideEmotionKeyBoards();
					showSoftInput();
				} else {
					// The content view stands in for the window token when no EditText is bound;
					// if both are null, hideSoftInput does nothing.
					ScreenUtils.hideSoftInput(v.getContext(), editText != null ? editText : contentView);
					emotionLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void hideEmotionKeyBoards() {
		if (emotionLayout != null) {
			emotionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回键：面板开着时只关面板，返回 true
	 */
	public boolean isInterceptBackPress() {
		if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
			hideEmotionKeyBoards();
			return true;
		}
		return false;
	}

	private void insertEmotion(String emotion) {
		if (editText == null) {
			return;
		}
		// A selection bound of -1 means no cursor, and clamping makes the insert go at offset 0.
		// The min/max below orders a backwards selection: start 5 and end 2 replaces 2..5 with the
		// emoji.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emotion);
	}

	private void showSoftInput() {
		if (editText == null) {
			return;
		}
		// The view takes focus first because the input method shows only for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
