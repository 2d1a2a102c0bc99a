/*
 * Gives each screen a shared title bar and lifecycle hooks. onCreate installs the base layout,
 * looks up the title-bar views, sends the left button to back() and the edit button to a popup
 * menu, then places the subclass layout in the content container. The title-bar setters work on
 * those looked-up views, so they can be used only after onCreate has run. onResume calls onRefresh
 * on every return, and network results for which the screen is the listener reach
 * onRequestSuccessd or onRequestFailed.
 */
package com.belvivio.me.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belvivio.me.R;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.StringUtil;
import com.yolanda.nohttp.rest.Response;

/**
 * 页面基类：自带标题栏，子页面布局放在标题栏下面。
 * onCreate 顺序：布局 -> ButterKnife.bind -> initView -> initData。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

	/**
	 * Set to the activity itself at the start of onCreate, so it is null until then.
	 */
	protected Context mContext;

	private View titleBar;
	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_edit;
	private ImageView iv_right;
	private TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppUtils.setStatusBar(this);
		setContentView(R.layout.activity_base);
		titleBar = findViewById(R.id.base_title_bar);
		tv_left = (TextView) findViewById(R.id.base_title_left);
		tv_title = (TextView) findViewById(R.id.base_title_text);
		tv_edit = (TextView) findViewById(R.id.base_title_edit);
		iv_right = (ImageView) findViewById(R.id.base_title_right_iv);
		tv_right = (TextView) findViewById(R.id.base_title_right_tv);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditMenu(v);
			}
		});
		// 子页面布局放进标题栏下面的容器
		LayoutInflater.from(this).inflate(setContentLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
		// Binding happens after the subclass layout is inflated into the container, so annotated
		// fields can find their views in it; binding earlier would not find them.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so on first show
		// both initData and onRefresh run.
		onRefresh();
	}

	protected abstract int setContentLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	/**
	 * 每次回到页面时调用（onResume）
	 */
	protected void onRefresh() {
	}

	/**
	 * 标题栏返回
	 */
	public void back() {
		// The title bar's left button calls this, so overriding back() changes what that tap does.
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void setStatusBarColor(int colorRes) {
		// Window.setStatusBarColor exists from API 21, so on older versions nothing changes;
		// colorRes is a color resource id that getResources resolves to a color.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(colorRes));
		}
	}

	public void setTitleBarVisiable(boolean visiable) {
		titleBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setTitleText(String title) {
		tv_title.setText(title);
	}

	/**
	 * 右侧为文字的标题栏
	 * @param leftText 左侧文字，空则显示“返回”
	 * @param leftIcon 左侧图标，-1 为无
	 * @param titleColor 标题颜色（如 "#333333"），空则默认
	 * @param rightTextColor 右侧文字颜色，空则默认
	 */
	public void setTitleBar(String leftText, int leftIcon, String title, String titleColor, String rightText, String rightTextColor, View.OnClickListener rightClick) {
		setTitleLeftAndText(leftText, leftIcon, title, titleColor);
		// Each overload hides the other overload's right view, so only the text or only the icon
		// shows.
		iv_right.setVisibility(View.GONE);
		// With an empty rightText the text view is hidden and no new listener is set, so any
		// earlier listener stays attached.
		if (StringUtil.isEmpty(rightText)) {
			tv_right.setVisibility(View.GONE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(rightText);
			// Only non-blank colors are parsed, and Color.parseColor throws
			// IllegalArgumentException on a string such as "333333" that has no leading #.
			if (!StringUtil.isBlank(rightTextColor)) {
				tv_right.setTextColor(Color.parseColor(rightTextColor));
			}
			tv_right.setOnClickListener(rightClick);
		}
	}

	/**
	 * 右侧为图标的标题栏，rightIcon 为 -1 时不显示
	 */
	public void setTitleBar(String leftText, int leftIcon, String title, String titleColor, int rightIcon, View.OnClickListener rightClick) {
		setTitleLeftAndText(leftText, leftIcon, title, titleColor);
		tv_right.setVisibility(View.GONE);
		if (rightIcon == -1) {
			iv_right.setVisibility(View.GONE);
		} else {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(rightIcon);
			iv_right.setOnClickListener(rightClick);
		}
	}

	private void setTitleLeftAndText(String leftText, int leftIcon, String title, String titleColor) {
		// With -1 the left drawable is cleared and an empty leftText falls back to the default
		// label; with an icon, an empty leftText leaves only the icon. E.g. (null, -1) shows the
		// default label, while (null, a drawable id) shows the icon with no text.
		if (leftIcon != -1) {
			tv_left.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
			tv_left.setText(StringUtil.isEmpty(leftText) ? "" : leftText);
		} else {
			tv_left.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_left.setText(StringUtil.isEmpty(leftText) ? "返回" : leftText);
		}
		tv_title.setText(title);
		// A blank titleColor leaves the current color, so a color set by an earlier call stays.
		if (!StringUtil.isBlank(titleColor)) {
			tv_title.setTextColor(Color.parseColor(titleColor));
		}
	}

	/**
	 * 标题栏的“编辑”按钮，点开有 编辑 / 删除
	 */
	public void showEditBtn(boolean show) {
		tv_edit.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showEditMenu(View anchor) {
		// A new menu is built on every tap of the edit button.
		PopupMenu menu = new PopupMenu(this, anchor);
		// Item ids are 1 and 2; the listener sends id 1 to popEditClick and any other id to
		// popDeleteClick.
		menu.getMenu().add(0, 1, 0, "编辑");
		menu.getMenu().add(0, 2, 1, "删除");
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == 1) {
					popEditClick();
				} else {
					popDeleteClick();
				}
				return true;
			}
		});
		menu.show();
	}

	protected void popEditClick() {
	}

	protected void popDeleteClick() {
	}

	// 以本页面为回调的请求（HttpServer.addRequest(..., this, ...)）转到下面两个方法
	@Override
	public void onSucceed(int what, Response response) {
		// what is passed through unchanged so a subclass can tell its requests apart.
		onRequestSuccessd(what, response);
	}

	@Override
	public void onFailed(int what, Response response) {
		onRequestFailed(what, response);
	}

	protected void onRequestSuccessd(int what, Response response) {
	}

	protected void onRequestFailed(int what, Response response) {
	}
}
