package com.zendezo.musicplayer;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBar;

class TabPagerCallback extends SimpleOnPageChangeListener {

	final MainActivity activity;
	final ActionBar delegate;

	TabPagerCallback(MainActivity act, ActionBar del) {
		this.activity = act;
		this.delegate = del;
	}

	@Override
	public void onPageSelected(int position) {
		// Passes the position unchanged to the delegate given at construction.
		delegate.setSelectedNavigationItem(position);
	}

}
