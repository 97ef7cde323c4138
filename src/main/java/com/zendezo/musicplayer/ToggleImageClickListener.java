/*
 * Play/pause button handler that toggles playback in the service, then shows the icon the service
 * reports for its new state.
 */
package com.zendezo.musicplayer;

import android.view.View;

class ToggleImageClickListener implements View.OnClickListener{

	final MainActivity activity;

	ToggleImageClickListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.musicService.togglePlayback();
		activity.playButton.setImageResource(activity.musicService.playPauseIcon);
	}

}
