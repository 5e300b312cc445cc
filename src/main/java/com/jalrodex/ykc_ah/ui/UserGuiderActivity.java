/*
 * First-run guide: a ViewPager with one text page per string resource, and a button that advances
 * to the next page. On the last page the button records that the guide was seen and opens the main
 * screen. A page listener swaps the button label so it reads start on the last page.
 */
package com.jalrodex.ykc_ah.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;

/**
 * 首次启动的引导页：几页介绍，最后一页进入主页，并记下 "first"=false。
 */
public class UserGuiderActivity extends UIParent implements View.OnClickListener {

	private static final int[] PAGES = { R.string.guide_page1, R.string.guide_page2, R.string.guide_page3 };
	private ViewPager mVpGuide;
	private Button mBtnNext;

	@Override
	protected void create() {
		setContentView(R.layout.activity_user_guider);
		mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
		mBtnNext = (Button) findViewById(R.id.btn_guide_next);
		mBtnNext.setOnClickListener(this);
		mVpGuide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_guide_page, container, false);
				tv.setText(PAGES[position]);
				container.addView(tv);
				return tv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mVpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Not called for the initial page, so the first label comes from the layout.
				mBtnNext.setText(position == PAGES.length - 1 ? R.string.guide_start : R.string.guide_next);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Example with three pages: on index 2, next is 3, which is not below 3, so the guide
		// finishes instead of paging.
		int next = mVpGuide.getCurrentItem() + 1;
		if (next < PAGES.length) {
			mVpGuide.setCurrentItem(next);
		} else {
			// Stores first as false before leaving for the main screen.
			MyApplication.getInstance().saveBoolean("first", false);
			jumpToPage(MainActivity.class, null, true);
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}
}
