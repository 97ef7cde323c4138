/*
 * Click handler for the albums row of the library info view, where each tap asks the host to show
 * tab 1.
 */
package com.zendezo.musicplayer;

import android.view.View;

class  AlbumsInfoClickListener implements View.OnClickListener{

	final LibraryInfoFragment fragment;

	AlbumsInfoClickListener(LibraryInfoFragment lif)
	{
		super();
		fragment=lif;
	}
	

	@Override
	public void onClick(View v) {
		fragment.tabListener.onTabSelected(1);
	}

}
