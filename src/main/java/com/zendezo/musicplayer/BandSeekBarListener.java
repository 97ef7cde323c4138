/*
 * Links one equalizer band slider to its band, reading slider progress as an offset from the
 * activity's minimum band level.
 */
package com.zendezo.musicplayer;

import android.widget.SeekBar;

class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final short bandIndex;
	final EqualizerActivity activity;

	BandSeekBarListener(EqualizerActivity equalizerActivity, short bandIndex) {
		super();
		this.activity = equalizerActivity;
		this.bandIndex = bandIndex;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress counts up from minBandLevel, so with a minimum of -1500 a progress of 1500 sets
		// level 0.
		activity.equalizer.setBandLevel(bandIndex, (short) (activity.minBandLevel + progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
}
