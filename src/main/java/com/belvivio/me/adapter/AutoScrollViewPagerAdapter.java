/*
 * Base for page adapters of AutoScrollViewPager. Subclasses supply the count, the page views and
 * the data, and notifyDataSetChanged passes the refresh on to the pager given in the constructor.
 */
package com.belvivio.me.adapter;

import android.view.View;

import com.belvivio.me.views.AutoScrollViewPager;

import java.util.ArrayList;

public abstract class AutoScrollViewPagerAdapter<T> {


	public void notifyDataSetChanged() {
		autoScrollViewPager.notifyDataSetChanged();
	}

	private AutoScrollViewPager autoScrollViewPager;
	
	public AutoScrollViewPagerAdapter(AutoScrollViewPager autoScrollViewPager){
		this.autoScrollViewPager=autoScrollViewPager;
	}

	public abstract int getCount();

	public abstract View instantiateItem(int position);

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract ArrayList<T> getData();
}
