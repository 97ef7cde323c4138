package com.zendezo.musicplayer;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBar;

class TabPagerCallback extends SimpleOnPageChangeListener {

	final MainActivity activity;
	final ActionBar actionBar;

	TabPagerCallback(MainActivity act, ActionBar actionBar) {
		this.activity = act;
		this.actionBar = actionBar;
	}

	@Override
	public void onPageSelected(int position) {
		// Passes the position unchanged to the action bar given at construction.
		actionBar.setSelectedNavigationItem(position);
	}

}
