package com.zendezo.musicplayer;

/**
 * 
 * Listener to call a tab selection from another fragment
 *
 */
public interface TabSelectionListener{
	
	/**
	 * position is a tab position; the library info rows pass 1 to 4.
	 */
	public void onTabSelected(int position);
	
	
}
