/*
 * Turns a radio-button choice in CycleModeDialog into one of three string values stored in the
 * static SongLibrary.repeatMode, confirms it with a short toast and dismisses the dialog. A
 * checked id other than the three known buttons changes nothing and leaves the dialog open.
 */
package com.zendezo.musicplayer.dialogs;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.zendezo.musicplayer.R;
import com.zendezo.musicplayer.SongLibrary;

class RepeatModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CycleModeDialog cycleDialog;

    RepeatModeChangeListener(CycleModeDialog cycleDialog) {
        this.cycleDialog = cycleDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.repeat_one_radio_button){
            // Other code that reads SongLibrary.repeatMode has to compare against these exact
            // strings, so their spelling matters.
            SongLibrary.repeatMode = "repeatone";
            Toast.makeText(cycleDialog.getActivity(), "Repeat One", Toast.LENGTH_SHORT).show();
            cycleDialog.dialog.dismiss();
        }else if(checkedId == R.id.repeat_all_radio_button){
            SongLibrary.repeatMode = "repeatall";
            Toast.makeText(cycleDialog.getActivity(), "Repeat All", Toast.LENGTH_SHORT).show();
            cycleDialog.dialog.dismiss();
        }else if(checkedId == R.id.no_repeat_radio_button){
            SongLibrary.repeatMode = "norepeat";
            Toast.makeText(cycleDialog.getActivity(), "No Repeat", Toast.LENGTH_SHORT).show();
            cycleDialog.dialog.dismiss();
        }
    }
}
