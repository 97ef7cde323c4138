/*
 * Click handler for the playlists row of the library info view, where each tap selects tab 3
 * through the fragment's tab listener.
 */
package com.zendezo.musicplayer;

import android.view.View;

class PlaylistsInfoClickListener implements View.OnClickListener{

	final LibraryInfoFragment fragment;

	PlaylistsInfoClickListener(LibraryInfoFragment lif){fragment=lif;}
	

	@Override
	public void onClick(View v) {
		fragment.tabListener.onTabSelected(3);
	}

}
