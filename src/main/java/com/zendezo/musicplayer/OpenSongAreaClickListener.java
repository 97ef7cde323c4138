/*
 * Click handler that opens SongAreaActivity from the main activity with an explicit intent
 * carrying no extras.
 */
package com.zendezo.musicplayer;

import android.content.Intent;
import android.view.View;

class OpenSongAreaClickListener implements View.OnClickListener{

	final MainActivity activity;

	OpenSongAreaClickListener(MainActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent songIntent = new Intent(activity, SongAreaActivity.class);
		activity.startActivity(songIntent);
	}

}
