/*
 * Supplies banner pages to AutoScrollViewPager, one full-size ImageView per ADBean, with each
 * image loaded from its img_url through Universal Image Loader. The list passed in replaces the
 * empty default, and getData returns that same list.
 */
package com.belvivio.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvivio.me.bean.ADBean;
import com.belvivio.me.views.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdAdapter extends AutoScrollViewPagerAdapter<ADBean> {

	ArrayList<ADBean>    mBannerList=new ArrayList<>();
	private Context context;

	/**
	 * The list is stored by reference, so the caller's later changes show up in getCount; call
	 * notifyDataSetChanged after changing it.
	 */
	public AdAdapter(Context context,AutoScrollViewPager autoScrollViewPager,ArrayList<ADBean> mBannerList) {

		super(autoScrollViewPager);
		this.mBannerList=mBannerList;

		this.context=context;
	}

	@Override
	public int getCount() {
		return mBannerList.size();
	}


	@Override
	public View instantiateItem(int position) {
		// A new ImageView is built for every call and none is reused. FIT_XY stretches the image
		// to fill the page and ignores its aspect ratio.
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ADBean adBean = mBannerList.get(position);
		// A loading error is only printed, and the blank ImageView is still returned as the page.
		try {
			ImageLoader.getInstance().displayImage(adBean.getImg_url(),
					imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}



	@Override
	public ArrayList<ADBean> getData() {
		return mBannerList;
	}
}
