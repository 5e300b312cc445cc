/*
 * Supplies a ViewPager with pages taken from the fragment list given to the constructor, one page
 * per element. The list is stored as passed, so its size at each getCount call sets the page
 * count.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的页面适配器，按列表顺序显示各Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> mLstFragment;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> lstFragment) {
		super(fm);
		mLstFragment = lstFragment;
	}

	@Override
	public Fragment getItem(int position) {
		return mLstFragment.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return mLstFragment == null ? 0 : mLstFragment.size();
	}
}
