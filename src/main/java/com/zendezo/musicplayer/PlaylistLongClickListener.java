/*
 * Opens PlaylistOptionsDialog for the long-pressed playlist, taken from the static list the
 * adapter shows so the position matches the row. Returning true consumes the long press, so the
 * normal item click does not also fire.
 */
package com.zendezo.musicplayer;

import android.view.View;
import android.widget.AdapterView;

import com.zendezo.musicplayer.dialogs.PlaylistOptionsDialog;
import com.zendezo.musicplayer.models.Playlist;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {

    final PlaylistsFragment fragment;

    PlaylistLongClickListener(PlaylistsFragment pf) {
        fragment = pf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        PlaylistOptionsDialog newFragment = new PlaylistOptionsDialog();
        newFragment.setPlaylist((Playlist) PlaylistsFragment.playlists.get(position));
        newFragment.show(fragment.getActivity().getSupportFragmentManager(), "Playlist Options");
        return true;
    }
}
