/*
 * Fragment showing how many songs, albums, artists and playlists the device's external media store
 * holds, with rows that jump to other views. onAttach takes the host activity as both tab and
 * playlist listener. onCreateView then inflates the layout, wires a click listener to each of the
 * five rows, runs the four count queries and writes the results into the count views. Each count
 * method queries one MediaStore table for the ID column only, walks the cursor to count its rows,
 * closes it and stores the total in a field.
 */
package com.zendezo.musicplayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LibraryInfoFragment extends Fragment{
	
	TextView songsCountView;
	/**
	 * Each count field is filled by its count method and read only in onCreateView, after those
	 * methods run.
	 */
	int songCount;
	
	TextView albumsCountView;
	int albumCount;
	
	TextView artistsCountView;
	int artistCount;
	
	TextView playlistsCountView;
	int playlistCount;
	
	
	LinearLayout songsInfoLayout;
	LinearLayout artistsInfoLayout;
	LinearLayout albumsInfoLayout;
	LinearLayout playlistsInfoLayout;
	LinearLayout recentlyAddedLayout;
	
	/**
	 * Set in onAttach from the host activity, and remains null if that cast fails; the row click
	 * listeners call through it.
	 */
	TabSelectionListener tabListener;
	
	/**
	 * Used by the recently added row; it is assigned after tabListener in onAttach, so it stays
	 * null when either cast fails.
	 */
	PlaylistListener libraryListener;
	

	/**
	 * Counts rows in the media store's artists table; a null cursor or an empty result gives 0.
	 */
	public void countArtists(){
		  //query external audio
		  ContentResolver musicResolver = getActivity().getContentResolver();
		  Uri musicUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		  // Only the ID column is requested, since just the number of rows matters.
		  String[] projection = { BaseColumns._ID };
		    Cursor musicCursor = musicResolver.query(musicUri, projection, null, null, null);

		    int count=0;
		    //iterate over results if valid
		    if(musicCursor!=null && musicCursor.moveToFirst()){
		        // moveToFirst is false on an empty cursor, so this body never runs and count stays
		        // 0; for three artists it runs three times.
		        do {
		        	count++;
		          }
		        while (musicCursor.moveToNext());
		    }
		    // The cursor is closed after counting, and only when the query returned one.
		    if(musicCursor!=null) musicCursor.close();
		    
		    this.artistCount=count;
	  }
	
	/**
	 * Same counting loop as countArtists, applied to the albums table.
	 */
	public void countAlbums(){
		  //query external audio
		  ContentResolver musicResolver = getActivity().getContentResolver();
		  Uri musicUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		  String[] projection = { BaseColumns._ID };
		    Cursor musicCursor = musicResolver.query(musicUri, projection, null, null, null);

		    int count=0;
		    //iterate over results if valid
		    if(musicCursor!=null && musicCursor.moveToFirst()){
		        do {
		        	count++;
		          }
		        while (musicCursor.moveToNext());
		    }
		    if(musicCursor!=null) musicCursor.close();
		    
		    this.albumCount=count;
	  }
	
	/**
	 * Same counting loop as countArtists, applied to the playlists table.
	 */
	public void countPlaylists(){
		  //query external audio
		  ContentResolver musicResolver = getActivity().getContentResolver();
		  Uri musicUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		  String[] projection = { BaseColumns._ID };
		    Cursor musicCursor = musicResolver.query(musicUri, projection, null, null, null);

		    int count=0;
		    //iterate over results if valid
		    if(musicCursor!=null && musicCursor.moveToFirst()){
		        do {
		        	count++;
		          }
		        while (musicCursor.moveToNext());
		    }
		    if(musicCursor!=null) musicCursor.close();
		    
		    this.playlistCount=count;
	  }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.fragment_info, container, false);

		albumsInfoLayout=(LinearLayout) view.findViewById(R.id.albums_info_linear_layout);
		songsInfoLayout=(LinearLayout) view.findViewById(R.id.songs_info_linear_layout);
		playlistsInfoLayout=(LinearLayout) view.findViewById(R.id.playlists_info_linear_layout);
		artistsInfoLayout=(LinearLayout) view.findViewById(R.id.artists_info_linear_layout);
		recentlyAddedLayout=(LinearLayout) view.findViewById(R.id.recently_added__songs_info_linear_layout);
		
		songsCountView=(TextView) view.findViewById(R.id.info_songs_count);
		albumsCountView=(TextView) view.findViewById(R.id.info_albums_count);
		artistsCountView=(TextView) view.findViewById(R.id.info_artists_count);
		playlistsCountView=(TextView) view.findViewById(R.id.info_playlists_count);
		
		// Each row listener keeps this fragment so it can reach the listeners set in onAttach at
		// click time.
		albumsInfoLayout.setOnClickListener(new AlbumsInfoClickListener(this));
		songsInfoLayout.setOnClickListener(new SongsInfoClickListener(this));
		playlistsInfoLayout.setOnClickListener(new PlaylistsInfoClickListener(this));
		artistsInfoLayout.setOnClickListener(new ArtistsInfoClickListener(this));
		recentlyAddedLayout.setOnClickListener(new RecentlyAddedClickListener(this));
		
		// The counts must run before the setText calls below, which read the fields these methods
		// set; the queries run on the thread creating the view.
		countAlbums();
		countArtists();
		countPlaylists();
		countSongs();
		
		songsCountView.setText(String.valueOf(songCount));
		albumsCountView.setText(String.valueOf(albumCount));
		artistsCountView.setText(String.valueOf(artistCount));
		playlistsCountView.setText(String.valueOf(playlistCount));

		return view;
	}	
	
	public void countSongs(){
		  //query external audio
		  ContentResolver musicResolver = getActivity().getContentResolver();
		  Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		  String[] projection = { BaseColumns._ID };
		  // Only rows the store flags as music are counted, so entries whose is_music is 0 are
		  // left out of the song total.
		  String selection="is_music != 0";
		  Cursor musicCursor = musicResolver.query(musicUri, projection, selection, null, null);

		    int count=0;
		    //iterate over results if valid
		    if(musicCursor!=null && musicCursor.moveToFirst()){
		        do {
		        	count++;
		          }
		        while (musicCursor.moveToNext());
		    }
		    if(musicCursor!=null) musicCursor.close();
		    
		    this.songCount=count;
	  }
	
	/**
	 * Casts the host activity to both listener interfaces; if either cast fails, the exception is
	 * swallowed and the later field is left unset.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			tabListener = (TabSelectionListener) getActivity();
			// If the first cast throws, this line is skipped, so libraryListener stays null even
			// when the host implements PlaylistListener.
			libraryListener=(PlaylistListener) getActivity();
		} catch (Exception e) {
			// the host activity does not implement the listeners
		}
	}
	
	

}
