/*
 * Shows a title-less dialog with repeat-mode radio buttons and a cancel button. Picking a radio
 * button is handled by RepeatModeChangeListener, which writes SongLibrary.repeatMode and dismisses
 * through the dialog field set in onCreateDialog. Cancel goes through CancelCycleModeListener.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import com.zendezo.musicplayer.R;

public class CycleModeDialog extends DialogFragment {

    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.cycle_mode_layout, container, false);
        RadioGroup cycleModeChoice = (RadioGroup) dialogView.findViewById(R.id.cycle_mode_radio_group);
        // The listener fires only when the checked button changes, so tapping the option that is
        // already checked does nothing.
        cycleModeChoice.setOnCheckedChangeListener(new RepeatModeChangeListener(this));

        Button cancelButton = (Button)dialogView.findViewById(R.id.cancel_cycle_mode_selection);
        cancelButton.setOnClickListener(new CancelCycleModeListener(this));
        return dialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = super.onCreateDialog(bundle);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
