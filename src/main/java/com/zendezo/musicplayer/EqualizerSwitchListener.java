/*
 * Switch handler that turns the equalizer and its companion effects on or off together, and shows
 * or hides the matching control sections. Checking enables the equalizer and then the virtualizer,
 * bass boost and reverb where each exists, shows a toast and makes the five layouts visible.
 * Unchecking mirrors each step, disabling the effects and setting the layouts to GONE.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener{

	final EqualizerActivity activity;

	EqualizerSwitchListener(EqualizerActivity equalizerActivity) {
		super();
		this.activity = equalizerActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {

			activity.equalizer.setEnabled(true);
			// Virtualizer, bass boost and reverb are each skipped when null, in both branches.
			if (activity.virtualizer != null)
				activity.virtualizer.setEnabled(true);
			if (activity.bassBoost != null)
				activity.bassBoost.setEnabled(true);
			if (activity.reverb != null)
				activity.reverb.setEnabled(true);
			Toast.makeText(activity, "Equalizer activated", Toast.LENGTH_SHORT)
					.show();

			activity.presetsLayout.setVisibility(View.VISIBLE);
			activity.reverbLayout.setVisibility(View.VISIBLE);
			activity.bassBoostLayout.setVisibility(View.VISIBLE);
			activity.virtualizerLayout.setVisibility(View.VISIBLE);
			activity.slidersLayout.setVisibility(View.VISIBLE);
		} else {
			activity.equalizer.setEnabled(false);
			if (activity.virtualizer != null)
				activity.virtualizer.setEnabled(false);
			if (activity.bassBoost != null)
				activity.bassBoost.setEnabled(false);
			if (activity.reverb != null)
				activity.reverb.setEnabled(false);
			Toast.makeText(activity, "Equalizer deactivated",
					Toast.LENGTH_SHORT).show();

			// GONE rather than INVISIBLE releases the space the hidden sections took in the
			// layout.
			activity.presetsLayout.setVisibility(View.GONE);
			activity.reverbLayout.setVisibility(View.GONE);
			activity.bassBoostLayout.setVisibility(View.GONE);
			activity.virtualizerLayout.setVisibility(View.GONE);
			activity.slidersLayout.setVisibility(View.GONE);
		}
	}

}
