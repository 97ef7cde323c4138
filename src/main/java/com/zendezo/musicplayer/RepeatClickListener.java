/*
 * Each click cycles the shared repeat mode kept in SongLibrary, announces the new mode in a toast
 * and swaps the button icon to match.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.Toast;

class RepeatClickListener implements View.OnClickListener
    {
        final SongAreaActivity activity;

        RepeatClickListener(SongAreaActivity songAreaActivity)
        {
            activity = songAreaActivity;
        }

        @Override
        public void onClick(View view)
        {
            // The order is repeatall, then repeatone, then norepeat, then back to repeatall. The
            // else-if chain moves exactly one step per click. Any other stored value leaves both
            // the mode and the icon unchanged.
            if(SongLibrary.repeatMode.equals("repeatall"))
            {
                SongLibrary.repeatMode = "repeatone";
                Toast.makeText(activity, "Repeat One", Toast.LENGTH_SHORT).show();
                activity.cycleModeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_av_repeat_one));
            } else
            if(SongLibrary.repeatMode.equals("repeatone"))
            {
                SongLibrary.repeatMode = "norepeat";
                Toast.makeText(activity, "No Repeat", Toast.LENGTH_SHORT).show();
                activity.cycleModeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_av_norepeat));
            } else
            if(SongLibrary.repeatMode.equals("norepeat"))
            {
                SongLibrary.repeatMode = "repeatall";
                Toast.makeText(activity, "Repeat All", Toast.LENGTH_SHORT).show();
                activity.cycleModeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_av_repeat_all));
            }
        }
    }
