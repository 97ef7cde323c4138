package com.zendezo.musicplayer;

import android.view.View;

class MainShuffleClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainShuffleClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Every tap goes to toggleShuffle on the host activity.
		activity.toggleShuffle();
	}

}
