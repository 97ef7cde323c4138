package com.zendezo.musicplayer;

import android.widget.SeekBar;

/**
 * Drives bass boost strength from its slider and keeps the strength the effect actually accepted.
 */
class BassBoostSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final EqualizerActivity activity;

	BassBoostSeekBarListener(EqualizerActivity equalizerActivity){
		super();
		this.activity = equalizerActivity;
	}
	
	/**
	 * Called when the bass boost slider is moved. It sets the bass boost
	 * strength and stores the rounded strength reported by the effect.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// set the strength
		activity.bassBoost.setEnabled(progress > 0);
		// Progress 0 disables the effect before the strength is applied. BassBoost strength runs
		// from 0 to 1000, and the short cast keeps that range.
		activity.bassBoost.setStrength((short) progress);

		// get the actual rounded strength set
		activity.bassBoostValue = activity.bassBoost.getRoundedStrength();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
}
