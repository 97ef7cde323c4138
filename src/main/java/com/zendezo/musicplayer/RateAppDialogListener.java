package com.zendezo.musicplayer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppDialogListener implements DialogInterface.OnClickListener{

	final MainActivity activity;

	RateAppDialogListener(MainActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The market scheme needs an installed app that handles it. Without one, startActivity
		// throws; the rated flag below is saved all the same, so the prompt does not come back.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.example.musicplayer"));

		// open the app on play store

		try {
			activity.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
		}

		// remember that the app was rated
		activity.preferencesEditor.putInt("apprated", 1);
		// commit writes synchronously, so the flag is stored before the dialog closes.
		activity.preferencesEditor.commit();
		dialog.cancel();
	}

}
