/*
 * Maps the reverb spinner's positions to PresetReverb presets and records the chosen index in the
 * activity's reverbValue. Positions 0 to 6 select none, small room, medium room, large room,
 * medium hall, large hall and plate in that order. The stored value equals the position, so
 * picking 4 applies medium hall and stores 4.
 */
package com.zendezo.musicplayer;

import android.media.audiofx.PresetReverb;
import android.view.View;
import android.widget.AdapterView;

class ReverbPresetListener implements AdapterView.OnItemSelectedListener{

	final EqualizerActivity activity;

	ReverbPresetListener(EqualizerActivity equalizerActivity) {
		super();
		this.activity = equalizerActivity;
	}
	
	
	/**
	 * Changes the reverb preset based on an item selection in the reverb
	 * spinner.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// changes the reverb preset based on selection in spinner

		if (position == 0) {
			activity.reverb.setPreset(PresetReverb.PRESET_NONE);
			activity.reverbValue = 0;
		} else if (position == 1) {
			activity.reverb.setPreset(PresetReverb.PRESET_SMALLROOM);
			activity.reverbValue = 1;
		} else if (position == 2) {
			activity.reverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
			activity.reverbValue = 2;
		} else if (position == 3) {
			activity.reverb.setPreset(PresetReverb.PRESET_LARGEROOM);
			activity.reverbValue = 3;
		} else if (position == 4) {
			activity.reverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
			activity.reverbValue = 4;
		} else if (position == 5) {
			activity.reverb.setPreset(PresetReverb.PRESET_LARGEHALL);
			activity.reverbValue = 5;
		} else if (position == 6) {
			activity.reverb.setPreset(PresetReverb.PRESET_PLATE);
			activity.reverbValue = 6;
		} else {
			// Any other position leaves the current preset in place but records 0, as if none were
			// chosen.
			activity.reverbValue = 0;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		// With no selection, the stored value falls back to 0 while the effect keeps its current
		// preset.
		activity.reverbValue = 0;
	}
	
	

}
