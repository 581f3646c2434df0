/*
 * Builds one TextView per adapter page inside a horizontal strip and keeps the highlight in step
 * with the pager. setViewPager rebuilds the strip and hooks a page listener. Page changes, tab
 * taps (through setCurrentItem) and colorizer changes all end in markSelected, which colours the
 * current tab and scrolls it into view.
 */
package com.brivavex.news.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of a ViewPager. The selected tab is marked in the colorizer's
 * colour, and tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	private final LinearLayout strip;
	private TabColorizer colorizer;
	private ViewPager viewPager;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			markSelected();
		}
	};

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		strip = new LinearLayout(context);
		addView(strip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		this.colorizer = colorizer;
		markSelected();
	}

	public void setViewPager(ViewPager pager) {
		// Detaching from the previous pager stops it from calling markSelected on this strip after
		// the switch.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		viewPager = pager;
		strip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp in pixels, e.g. 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A page with no title is labelled by its 1-based number, so page 0 reads "1".
			tab.setText(title != null ? title : String.valueOf(i + 1));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			strip.addView(tab);
		}
		pager.addOnPageChangeListener(pageListener);
		markSelected();
	}

	private void markSelected() {
		if (viewPager == null) {
			return;
		}
		int selected = viewPager.getCurrentItem();
		for (int i = 0; i < strip.getChildCount(); i++) {
			View tab = strip.getChildAt(i);
			tab.setSelected(i == selected);
			// Without a colorizer no tab gets a background, though the selected flag is still set.
			tab.setBackgroundColor(i == selected && colorizer != null ? colorizer
					.getIndicatorColor(i) : Color.TRANSPARENT);
		}
		// Guards an empty adapter, where current item 0 has no tab. Scrolling puts the selected
		// tab's left edge at the strip's start.
		if (selected < strip.getChildCount()) {
			smoothScrollTo(strip.getChildAt(selected).getLeft(), 0);
		}
	}
}
