/*
 * Click handler for the songs row: it sets the shared list type to all before selecting tab 2.
 */
package com.zendezo.musicplayer;

import android.view.View;

class SongsInfoClickListener implements View.OnClickListener{
	
	final  LibraryInfoFragment fragment;
	
	SongsInfoClickListener(LibraryInfoFragment lif){fragment=lif;}
	

	@Override
	public void onClick(View v) {
		SongLibrary.listType="all";
		fragment.tabListener.onTabSelected(2);
	}

}
