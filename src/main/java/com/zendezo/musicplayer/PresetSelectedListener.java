/*
 * Applies the equalizer preset picked in the spinner, records it, and moves every band slider to
 * the level that preset set.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.AdapterView;

class PresetSelectedListener implements AdapterView.OnItemSelectedListener{

	final EqualizerActivity activity;

	PresetSelectedListener(EqualizerActivity equalizerActivity){
		super();
		this.activity = equalizerActivity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// set the equalizer preset
		activity.equalizer.usePreset((short) position);

		// Records the preset the effect reports as current, read back after usePreset rather than
		// taken from position.
		activity.equalizerValue = activity.equalizer.getCurrentPreset();

		// set each slider according to the band
		for (short bandIndex = 0; bandIndex < activity.bandCount; bandIndex++) {
			// Progress is the band level minus minBandLevel, the inverse of the band slider
			// mapping; setProgress may fire the band listeners, which write the same level back.
			activity.bandSeekBars[bandIndex].setProgress(activity.equalizer
					.getBandLevel(bandIndex) - activity.minBandLevel);

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
