package com.zendezo.musicplayer;

import android.view.View;

class ShuffleClickListener2 implements View.OnClickListener {

	final MainActivity activity;

	ShuffleClickListener2(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Every tap goes to startPlaying on the host activity.
		activity.startPlaying();
	}

}
