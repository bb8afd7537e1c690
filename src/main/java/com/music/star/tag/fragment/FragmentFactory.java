/*
 * Turns an Intent into the fragment to show. createFragment reads the UI_TYPE extra, defaulting to
 * the home tab, and picks one private builder; each builder copies the extras its fragment needs
 * into an arguments Bundle or hands them to a newInstance factory. Missing extras arrive as 0,
 * false or null. Several screen types share one builder, and some also call onCheckVisiable(false)
 * on the MainActivity before building.
 */
package com.music.star.tag.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.music.star.tag.MainActivity;
import com.music.star.tag.common.StarConfig;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.album.AlbumInfoFragment;
import com.music.star.tag.fragment.album.AlbumListFragment;
import com.music.star.tag.fragment.artist.ArtistListFragment;
import com.music.star.tag.fragment.genre.GenreListFragment;
import com.music.star.tag.fragment.search.SearchFragment;
import com.music.star.tag.fragment.setting.SettingFragment;
import com.music.star.tag.fragment.song.SongListFragment;
import com.music.star.tag.fragment.tab.TabsArtistPagerFragment;
import com.music.star.tag.fragment.tab.TabsGenrePagerFragment;
import com.music.star.tag.fragment.tab.TabsMusicHomePagerFragment;
import com.music.star.tag.fragment.webview.StarWebviewFragment;

public class FragmentFactory {
	
	private Fragment getAlbumInfoFragment(Intent intent) {
		// Keeps the TID key unchanged from the Intent to the arguments; an absent extra becomes 0.
		long currAlbumId = intent.getLongExtra("TID", 0);
		Bundle args = new Bundle();
		args.putLong("TID", currAlbumId);
		   
		Fragment fragment = new AlbumInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private Fragment getAlbumList(Intent intent) {
		long groupId = intent.getLongExtra("PARENT_ID", 0);
		// UI_TYPE is copied along because both TYPE_MENU_ALBUMS and TYPE_MENU_ARTIST_ALBUMS reach
		// this builder, and this value is the only thing in the arguments that separates them.
		int type = intent.getIntExtra("UI_TYPE", 0);
		
		Bundle args = new Bundle();
		args.putLong("PARENT_ID", groupId);
		args.putInt("UI_TYPE", type);
		   
		Fragment fragment = new AlbumListFragment();
		fragment.setArguments(args);
		return fragment;
	}	
	
	private Fragment getArtistFragment(Intent intent) {
		return new ArtistListFragment();
	}
	
	private Fragment getArtistTab(Intent intent) {
		long artistId = intent.getLongExtra("PARENT_ID", 0);
		int type = intent.getIntExtra("UI_TYPE", 0);
		
		Bundle args = new Bundle();
		args.putLong("PARENT_ID", artistId);
		args.putInt("UI_TYPE", type);
		// Only the artist id reaches the tab pager, and it goes through newInstance rather than
		// setArguments.
		return TabsArtistPagerFragment.newInstance(artistId);
	}
	
	private Fragment getGenreTab(Intent intent) {
		long genreId = intent.getLongExtra("PARENT_ID", 0);
		// The genre name is null when the caller omits TITLE_NAME.
		String genreName = intent.getStringExtra("TITLE_NAME");
		return TabsGenrePagerFragment.newInstance(genreId, genreName);
	}
	
	private Fragment getGenreList(Intent intent) {
		return new GenreListFragment();
	}
	
	private Fragment getMusicHomeTab(Intent intent) {
		// Sets shared static state in StarConfig as a side effect on every route to the home tab,
		// including the fallback for unknown types.
		StarConfig.curruntTabTag = "real";
		return TabsMusicHomePagerFragment.newInstance();
	}
	
	private Fragment getSearchAlbumsFragment(Intent intent) {
		int type = intent.getIntExtra("UI_TYPE", 0);
		// The three search builders share one shape: UI_TYPE and SEARCH_KEYWORD are copied so that
		// list fragments also used for browsing receive a keyword; a missing keyword is stored as
		// null.
		String searchText = intent.getStringExtra("SEARCH_KEYWORD");
		
		Bundle args = new Bundle();
		args.putInt("UI_TYPE", type);
		args.putString("SEARCH_KEYWORD", searchText);
		 
		Fragment fragment = new AlbumListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private Fragment getSearchArtistsFragment(Intent intent) {
		int type = intent.getIntExtra("UI_TYPE", 0);
		String searchText = intent.getStringExtra("SEARCH_KEYWORD");
		Bundle args = new Bundle();
		args.putInt("UI_TYPE", type);
		args.putString("SEARCH_KEYWORD", searchText);
		
		Fragment fragment = new ArtistListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private Fragment getSearchFragment(Intent intent) {
		Bundle args = new Bundle();
		// Only the IS_SEARCH_UI flag is set; no keyword is passed to the integrated search screen.
		args.putBoolean("IS_SEARCH_UI", true);
		Fragment fragment = new SearchFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private Fragment getSearchSongsFragment(Intent intent) {
		int type = intent.getIntExtra("UI_TYPE", 0);
		String searchText = intent.getStringExtra("SEARCH_KEYWORD");
		Bundle args = new Bundle();
		args.putInt("UI_TYPE", type);
		args.putString("SEARCH_KEYWORD", searchText);
		
		Fragment fragment = new SongListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private Fragment getSettingFragment(Intent intent) {
		Bundle args = new Bundle();
		// The fragment gets an empty Bundle rather than null arguments.
		Fragment fragment = new SettingFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private Fragment getSongList(Intent intent) {
		// 트랙 리스트
		long groupId = intent.getLongExtra("PARENT_ID", 0);
		int type = intent.getIntExtra("UI_TYPE", 0);
		String titleName = intent.getStringExtra("TITLE_NAME");

		String folderName = intent.getStringExtra("FOLDER_NAME");
		String date = intent.getStringExtra("CAL_DATE");

		boolean isPlayListSongs = intent.getBooleanExtra("IS_PLAYLIST_SONGS", false);
		Bundle args = new Bundle();
		args.putLong("PARENT_ID", groupId);
		args.putInt("UI_TYPE", type);
		args.putString("FOLDER_NAME", folderName);
		args.putString("TITLE_NAME", titleName);
		args.putBoolean("IS_PLAYLIST_SONGS",isPlayListSongs);
		args.putString("CAL_DATE", date);

		Fragment fragment = new SongListFragment();
		fragment.setArguments(args);

		return fragment;
	}
	
	private Fragment getWebviewFragment(Intent intent) {
		Bundle args = new Bundle();
		Fragment fragment = new StarWebviewFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public Fragment createFragment(Intent intent, Context context)
	{
		Fragment fragment = null;
		
		// An Intent with no UI_TYPE extra, or a value that reaches the final else, ends on the
		// music home tab either way.
		int type = intent.getIntExtra("UI_TYPE", UIConstants.TYPE_MENU_HOME_TAB);
		// For the playlist-songs, artist-tab, genre-list and genre-tab types, context is cast to
		// MainActivity and onCheckVisiable(false) is called before building, so those types need
		// that activity; any other Context throws ClassCastException.
		if(type == UIConstants.TYPE_MENU_HOME_TAB) {
			fragment = getMusicHomeTab(intent);
		} else if(type == UIConstants.TYPE_MENU_ARTISTS) {	// 아티스트 목록
			fragment = getArtistFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_PLAYLIST_SONGS) {	// 곡목록
			((MainActivity)context).onCheckVisiable(false);
			fragment = getSongList(intent);
		} else if(type == UIConstants.TYPE_MENU_ALBUM_SONGS) {	// 앨범정보
			fragment = getAlbumInfoFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_ALBUMS || type == UIConstants.TYPE_MENU_ARTIST_ALBUMS) {	// 앨범목록
			fragment = getAlbumList(intent);
		} else if(type == UIConstants.TYPE_MENU_ARTIST_TAB) {	// 아티스트 탭
			((MainActivity)context).onCheckVisiable(false);
			fragment = getArtistTab(intent);
		} else if(type == UIConstants.TYPE_MENU_GENRES) {	// 장르목록
			((MainActivity)context).onCheckVisiable(false);
			fragment = getGenreList(intent);
		} else if(type == UIConstants.TYPE_MENU_GENRE_TAB) {	// 장르 탭
			((MainActivity)context).onCheckVisiable(false);
			fragment = getGenreTab(intent);
		} else if(type == UIConstants.TYPE_MENU_SEARCH) {	// 통합검색
			fragment = getSearchFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_SEARCH_ARTISTS) {	// 통합검색
			fragment = getSearchArtistsFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_SEARCH_SONGS) {	// 통합검색
			fragment = getSearchSongsFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_SEARCH_ALBUMS) {	// 통합검색
			fragment = getSearchAlbumsFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_FOLDERS) {	// 곡목록
			fragment = getSongList(intent);
		} else if(type == UIConstants.TYPE_MENU_SETTING) {	// 설정
			fragment = getSettingFragment(intent);
		} else if(type == UIConstants.TYPE_MENU_CALENDAR_SONGS) {	// 곡목록
			fragment = getSongList(intent);
		} else if(type == UIConstants.TYPE_MENU_WEBVIEW_MOVIE) {	// 공용 웹뷰
			fragment = getWebviewFragment(intent);
		} else {	// 홈
			fragment = getMusicHomeTab(intent);
		}
				
		return fragment;
	}

}
