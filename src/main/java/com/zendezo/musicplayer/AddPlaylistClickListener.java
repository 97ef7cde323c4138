/*
 * Click handler for the add-playlist row in PlaylistsFragment. It opens an AddPlaylistDialog
 * through the host activity's support fragment manager under the tag "Add Playlist".
 */
package com.zendezo.musicplayer;

import android.view.View;

import com.zendezo.musicplayer.dialogs.AddPlaylistDialog;

class AddPlaylistClickListener implements View.OnClickListener {

    final PlaylistsFragment fragment;

    AddPlaylistClickListener(PlaylistsFragment pf) {
        fragment = pf;
    }

    @Override
    public void onClick(View view) {
        AddPlaylistDialog newFragment = new AddPlaylistDialog();
        newFragment.show(fragment.getActivity().getSupportFragmentManager(), "Add Playlist");
    }
}
