/*
 * Hands a FragmentPagerAdapter a fixed set of pages. Page n shows fragments.get(n) under the title
 * titles.get(n), and the page count comes from the fragment list alone.
 */
package com.prisario.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed screen; fragments and titles are parallel lists.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;
	/**
	 * Must hold a title for every fragment index, since getPageTitle indexes it with the same
	 * position as getItem.
	 */
	private final List<String> titles;

	public TabPagerAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
		super(manager);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
