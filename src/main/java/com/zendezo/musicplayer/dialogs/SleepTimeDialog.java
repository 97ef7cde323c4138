/*
 * Builds the sleep timer popup as a support DialogFragment with no title bar, holding a minutes
 * field, an error label and OK and Cancel buttons. onAttach takes the hosting activity as the
 * SleepTimeListener, and onCreateDialog keeps the created Dialog. Both are shared through package
 * fields with the two button listeners. The OK listener reads and checks the input, passes
 * milliseconds to the host and dismisses, while the Cancel listener only dismisses.
 */
package com.zendezo.musicplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendezo.musicplayer.R;

public class SleepTimeDialog extends DialogFragment {

    /**
     * The host activity, assigned in onAttach; the OK listener calls it with the chosen time.
     */
    SleepTimeListener listener;

    /**
     * Kept from onCreateDialog so the button listeners can dismiss the popup.
     */
    Dialog dialog;

    public SleepTimeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_sleep_time_dialog, container, false);

        final EditText sleepTime = (EditText) v.findViewById(R.id.sleep_time_edittext);
        final TextView errorTextView = (TextView) v.findViewById(R.id.timeset_error);

        Button cancelButton = (Button) v.findViewById(R.id.cancel_timeset_dialog_button);
        Button okButton = (Button) v.findViewById(R.id.ok_timeset_dialog_button);

        cancelButton.setOnClickListener(new SleepTimeCancelListener(SleepTimeDialog.this));
        // The OK listener gets the input and error views directly, so it can read the text and
        // show the error without looking them up again.
        okButton.setOnClickListener(new SleepTimeOkListener(SleepTimeDialog.this, sleepTime, errorTextView));
        return v;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // getActivity() returns the activity being attached, so a host that does not implement
            // SleepTimeListener fails here instead of at the first OK click.
            listener = (SleepTimeListener) getActivity();
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so the failing host is clear from the
            // stack trace.
            throw new ClassCastException(getActivity().toString()
                    + " must implement SetSleepTimeListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must be called before the window's content is set, which is why it is
        // done here, before the view from onCreateView is attached.
        dialog = super.onCreateDialog(savedInstanceState);
        // hide the title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
