/*
 * Dialog button handler whose only action is to cancel the dialog that received the click,
 * whichever button was pressed.
 */
package com.zendezo.musicplayer;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{

	final MainActivity activity;

	CancelDialogListener(MainActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss the dialog
		dialog.cancel();
	}

}
