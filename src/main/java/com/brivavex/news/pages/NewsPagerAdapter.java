/*
 * Creates a fresh fragment for each position and hands it that row through initData.
 */
package com.brivavex.news.pages;

import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.LinkedList;

/**
 * One NewsPageFragment per stored row. After list is replaced, notifyDataSetChanged builds the
 * pages anew.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	LinkedList<ContentValues> list;

	public NewsPagerAdapter(FragmentManager fm, LinkedList<ContentValues> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		NewsPageFragment fragment = new NewsPageFragment();
		fragment.initData(list.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged the pager
		// destroys and recreates all pages rather than keeping stale rows.
		return POSITION_NONE;
	}
}
