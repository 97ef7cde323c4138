package com.zendezo.musicplayer;

import android.view.View;

class NavigateClickListener implements View.OnClickListener{

	final MainActivity activity;

	NavigateClickListener(MainActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// Every tap goes to playNext on the host activity.
		activity.playNext();
	}

}
