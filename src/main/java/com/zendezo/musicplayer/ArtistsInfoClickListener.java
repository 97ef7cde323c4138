/*
 * Click handler for the artists row of the library info view, where each tap selects tab 4 through
 * the fragment's tab listener.
 */
package com.zendezo.musicplayer;

import android.view.View;

class ArtistsInfoClickListener implements View.OnClickListener{
	
	final LibraryInfoFragment fragment;

	ArtistsInfoClickListener(LibraryInfoFragment lif){fragment=lif;}
	

	@Override
	public void onClick(View v) {
		fragment.tabListener.onTabSelected(4);
	}

}
