package com.zendezo.musicplayer;

import android.support.v4.view.co;
import android.support.v7.app.a;

class TabPagerCallback extends co {

	final MainActivity activity;
	final a delegate;

	TabPagerCallback(MainActivity act, a del) {
		this.activity = act;
		this.delegate = del;
	}

	@Override
	public void a(int position) {
		// Passes the position unchanged to the delegate given at construction.
		delegate.a(position);
	}

}
