/*
 * Drives the virtualizer from its slider, enabling it only above zero and storing the strength the
 * effect actually applied.
 */
package com.zendezo.musicplayer;

import android.widget.SeekBar;

class VirtualizerSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	
	final EqualizerActivity activity;

	VirtualizerSeekBarListener(EqualizerActivity equalizerActivity){
		super();
		this.activity = equalizerActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// set the strength
		activity.virtualizer.setEnabled(progress > 0);
		// Strength is set even at 0, while the effect is disabled; getRoundedStrength can differ
		// from progress, which is why the stored value is read back rather than copied.
		activity.virtualizer.setStrength((short) progress);
		// get the rounded strength
		activity.virtualizerValue = activity.virtualizer.getRoundedStrength();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
