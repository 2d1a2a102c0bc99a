/*
 * Bottom sheet with three linked wheels for picking a province, a city in it and an area in that
 * city, built from the areas.json asset. builder must be called first: it inflates the layout,
 * creates the Dialog, loads the data and fills the wheels, and setCancelable,
 * setCanceledOnTouchOutside and show all use the Dialog it creates. Turning a wheel reloads the
 * lists below it through onChanged, which also keeps the current picks in the provice, city and
 * country fields and shows them in the title. Confirm hands those picks to the ComfirmListener and
 * closes the sheet.
 */
package com.belvivio.me.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.bean.Provice;
import com.belvivio.me.views.wheelview.OnWheelChangedListener;
import com.belvivio.me.views.wheelview.WheelView;
import com.belvivio.me.views.wheelview.adapters.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ActionSheetAreaDialog implements OnWheelChangedListener {
	private Context context;
	private Dialog dialog;
	private Display display;

	private WheelView wheelView_provice;
	private WheelView wheelView_city;
	private WheelView wheelView_country;
	private TextView tv_title;

	/**
	 * Assigned only in onChanged, so confirming before onChanged first runs reports empty strings.
	 */
	private String provice = "";
	private String city = "";
	private String country = "";

	private ArrayList<String> provices = new ArrayList<String>();
	/**
	 * Cities of the selected province, kept as objects so getCountry can look up their areas;
	 * cityList holds just their names for the city wheel.
	 */
	private ArrayList<Provice.City> citys = new ArrayList<Provice.City>();
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<String> countrys = new ArrayList<String>();

	/**
	 * Parsed content of areas.json; stays null if reading or parsing fails.
	 */
	private ArrayList<Provice> areaBean;

	public ActionSheetAreaDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionSheetAreaDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_actionsheetdialogarea_weel, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		wheelView_provice = (WheelView) view
				.findViewById(R.id.wheelView_provice);
		wheelView_city = (WheelView) view.findViewById(R.id.wheelView_city);
		wheelView_country = (WheelView) view
				.findViewById(R.id.wheelView_country);
		view.findViewById(R.id.tv_comfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.result(provice, city, country);
						}
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.tv_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		wheelView_provice.addChangingListener(this);
		wheelView_city.addChangingListener(this);
		wheelView_country.addChangingListener(this);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchored bottom-left with zero offsets, so the full-width view sits flush against the
		// bottom of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		// initData must precede fillData, which turns the lists it builds into wheel adapters.
		initData();

		fillData();
		return this;
	}

	private void initData() {
		try {
			// readAssets本地json文件
			InputStream is = context.getAssets().open("areas.json");
			BufferedReader reader;
			// Lines are joined without separators, which JSON tolerates because whitespace between
			// tokens is optional.
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			reader.close();
			is.close();
			Gson gson = new Gson();
			areaBean = gson.fromJson(builder.toString(),
					new TypeToken<ArrayList<Provice>>() {
					}.getType());
			for (Provice provice : areaBean) {
				provices.add(provice.getState());
			}
			// Pre-loads the cities of the first province and the areas of its first city, so all
			// three wheels show entries when first opened.
			if (provices.size() > 0) {
				getCitys(provices.get(0));
				if (cityList.size() > 0) {
					getCountry(cityList.get(0));
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset, is only printed; fillData then builds the
			// wheels from whatever lists were filled, possibly empty ones.
			e.printStackTrace();
		}
	}

	private void fillData() {
		wheelView_provice.setViewAdapter(new ArrayWheelAdapter<String>(
				context, provices.toArray(new String[] {})));
		wheelView_city.setViewAdapter(new ArrayWheelAdapter<String>(context,
				cityList.toArray(new String[] {})));
		wheelView_country.setViewAdapter(new ArrayWheelAdapter<String>(context,
				countrys.toArray(new String[] {})));
		// 设置可见条目数量
		wheelView_provice.setVisibleItems(7);
		wheelView_city.setVisibleItems(7);
		wheelView_country.setVisibleItems(7);
		// All wheels start at index 0, matching the first-entry lists loaded by initData.
		wheelView_provice.setCurrentItem(0);
		wheelView_city.setCurrentItem(0);
		wheelView_country.setCurrentItem(0);
	}

	private void getCitys(String provinceName) {
		// 清空城市名列表
		cityList.clear();

		for (Provice provice : areaBean) {
			if (provinceName.equals(provice.getState())) {
				// If two provinces share a name, cityList collects both sets of names while citys
				// keeps only the last match's cities, since citys is cleared on each match.
				citys.clear();

				// 保存该省的城市列表
				citys.addAll(provice.getCities());
				// 把各市的名字保存到列表
				for (Provice.City city : citys) {
					cityList.add(city.getCity());
				}
			}
		}
	}

	private void getCountry(String cityName) {
		countrys.clear();
		// Searches only citys, so getCitys must have loaded the matching province first.
		for (Provice.City city : citys) {
			if (cityName.equals(city.getCity())) {
				for (String area : city.getAreas()) {
					countrys.add(area);
				}
			}
		}
	}

	public interface ComfirmListener {
		public void result(String province, String city, String country);
	}

	private ComfirmListener mListener;

	public ActionSheetAreaDialog setComfirmListener(ComfirmListener comfirmListener) {
		mListener = comfirmListener;
		return this;
	}

	/**
	 * 设置对话框是否响应返回和搜索按钮
	 */
	public ActionSheetAreaDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 设置点击空白区域时是否关闭对话框
	 */
	public ActionSheetAreaDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 显示对话框
	 */
	public ActionSheetAreaDialog show() {
		dialog.show();
		return this;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelView_provice) {
			// Changing province resets the city wheel to its first entry and the area wheel to
			// that city's first area, so the three picks always belong together. This requires
			// every province to have at least one city, since cityList.get(0) is read
			// unconditionally.
			provice = provices.get(newValue);
			getCitys(provice);
			wheelView_city.setViewAdapter(new ArrayWheelAdapter<String>(
					context, cityList.toArray(new String[] {})));
			wheelView_city.setCurrentItem(0);
			city = cityList.get(0);
			getCountry(city);
			if (countrys.size() > 0) {
				country = countrys.get(0);
			} else {
				country = "";
			}
			wheelView_country.setViewAdapter(new ArrayWheelAdapter<String>(
					context, countrys.toArray(new String[] {})));
			wheelView_country.setCurrentItem(0);
		} else if (wheel == wheelView_city) {
			// newValue indexes the current cityList, which the province branch rebuilds before it
			// resets this wheel.
			city = cityList.get(newValue);
			getCountry(city);
			wheelView_country.setViewAdapter(new ArrayWheelAdapter<String>(
					context, countrys.toArray(new String[] {})));
			// A city with no areas leaves the area wheel empty and the area pick as an empty
			// string.
			if (countrys.size() > 0) {
				wheelView_country.setCurrentItem(0);
				country = countrys.get(0);
			} else {
				country = "";
			}
		} else if (wheel == wheelView_country) {
			country = countrys.get(newValue);
		}
		// The picks are joined without separators, so province "A", city "B" and area "C" show as
		// "ABC".
		tv_title.setText(provice + city + country);
	}
}
