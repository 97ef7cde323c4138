/*
 * Click handler for the recently added row: it sets the shared list type to recent, then asks the
 * host to show a playlist, so that selection sees the new type.
 */
package com.zendezo.musicplayer;

import android.view.View;

class RecentlyAddedClickListener implements View.OnClickListener{
	
	final LibraryInfoFragment fragment;

	RecentlyAddedClickListener(LibraryInfoFragment lif){fragment=lif;}
	

	@Override
	public void onClick(View v) {
		SongLibrary.listType="recent";
		fragment.libraryListener.onPlaylistSelected();
	}
}
