/*
 * Opens each library screen reachable from the home tabs and from search, and checks what it lists
 * and which extras it was started with. openFromTab starts home, taps a tab, taps a row in that
 * tab's page, then builds the screen that the tap started. page() finds a tab fragment's view by
 * its exact class, and tapRow turns a visible text into an item click on the AdapterView that
 * holds it. songs() keeps only the sample songs' titles and file names, so the order on screen can
 * be compared directly.
 */
package com.music.star.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.music.star.startag.R;
import com.music.star.tag.adapter.album.AlbumBaseAdapter;
import com.music.star.tag.adapter.aritist.ArtistListAdapter;
import com.music.star.tag.adapter.date.CalendarAdapter;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.data.ArtistData;
import com.music.star.tag.data.CalendarInfo;
import com.music.star.tag.fragment.album.AlbumListFragment;
import com.music.star.tag.fragment.artist.ArtistListFragment;
import com.music.star.tag.fragment.date.CalendarFragment;
import com.music.star.tag.fragment.folder.FolderListFragment;
import com.music.star.tag.fragment.genre.GenreListFragment;
import com.music.star.tag.fragment.song.SongListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** Library screens opened from the home tabs: folders, calendar, albums, artists, genres, search. */
public class LibraryScreensTest extends StarTest {

	/** The view of the tab page of the given type on a tabbed screen. */
	static View page(FragmentActivity activity, Class<? extends Fragment> type) {
		// Looks only one level down, into the child fragments of each top-level fragment, and
		// matches the class exactly, so subclasses are not found.
		for (Fragment tabs : activity.getSupportFragmentManager().getFragments()) {
			for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
				if (f.getClass() == type) {
					return f.getView();
				}
			}
		}
		// Returns null when no such page is attached; callers then fail on their next call.
		return null;
	}

	/** Taps the list row showing the given text. */
	static void tapRow(View root, String text) {
		// Fails with a null pointer if no shown TextView has the text.
		View row = find(root, text);
		// Climbs from the text to the row that is a direct child of an AdapterView, because only
		// that view can be passed to performItemClick.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// getPositionForView gives the adapter position even when the list is scrolled, unlike a
		// child index.
		int i = list.getPositionForView(row);
		list.performItemClick(row, i, list.getItemIdAtPosition(i));
	}

	private FragmentActivity openFromTab(String tab, Class<? extends Fragment> type, String row) {
		MainActivity main = start(MainActivity.class, null);
		find(main, tab).performClick();
		settle();
		tapRow(page(main, type), row);
		// Builds the activity that the row tap asked to start, using the intent recorded by the
		// home screen.
		return next(main);
	}

	private static List<String> songs(FragmentActivity activity) {
		return songs(activity.getWindow().getDecorView());
	}

	private static List<String> songs(View root) {
		List<String> all = texts(root);
		// retainAll keeps the on-screen order and any repeats. Both title and file-name forms are
		// listed so that one helper serves both folder display modes.
		all.retainAll(Arrays.asList("City Beep", "Evening Tone", "Morning Tone", "Night Drone", "River Hum",
				"city_beep.mp3", "evening_tone.m4a", "morning_tone.mp3", "night_drone.ogg", "river_hum.flac"));
		return all;
	}

	@Test
	public void folderShowsItsSongsByTagTitleOrFileName() {
		String folder = Host.musicDir().getPath();
		FragmentActivity songs = openFromTab("Folder", FolderListFragment.class, folder);
		// The folder screen's intent carries the UI_TYPE value 22.
		assertEquals(22, songs.getIntent().getIntExtra("UI_TYPE", 0));
		// The screen shows the last path segment with its leading slash, since the substring
		// starts at the final '/'; a path ending in /x gives "/x".
		assertNotNull(find(songs, folder.substring(folder.lastIndexOf('/'))));
		assertEquals(Arrays.asList("City Beep", "Evening Tone", "Morning Tone", "Night Drone", "River Hum"), songs(songs));

		// Storing folder_song_title 0 and rebuilding FrogActivity from the same intent makes its
		// rows show file names instead of tag titles.
		songs.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("folder_song_title", 0).commit();
		songs = start(FrogActivity.class, songs.getIntent());
		assertEquals(Arrays.asList("city_beep.mp3", "evening_tone.m4a", "morning_tone.mp3", "night_drone.ogg", "river_hum.flac"), songs(songs));
	}

	@Test
	public void calendarMonthAndDayOpenTheSongsAddedThen() {
		MainActivity main = start(MainActivity.class, null);
		find(main, "Calendar").performClick();
		settle();
		View calendar = page(main, CalendarFragment.class);
		ViewGroup firstMonth = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.ll_cal_list)).getChildAt(0);
		// The number area of the first month block opens that month's songs, started with UI_TYPE
		// 24.
		firstMonth.findViewById(R.id.ll_cal_num_area).performClick();
		FragmentActivity month = next(main);
		assertEquals(24, month.getIntent().getIntExtra("UI_TYPE", 0));
		assertEquals(Arrays.asList("City Beep"), songs(month));

		ViewGroup grid = (ViewGroup) firstMonth.findViewById(R.id.gv_calendar);
		View day = null;
		// Takes the first day cell that has a click listener and stops there.
		for (int i = 0; i < grid.getChildCount() && day == null; i++) {
			day = grid.getChildAt(i).hasOnClickListeners() ? grid.getChildAt(i) : null;
		}
		day.performClick();
		FragmentActivity songs = next(main);
		// The day screen receives its date as a CAL_DATE string.
		assertEquals("2023-04-30", songs.getIntent().getStringExtra("CAL_DATE"));
		assertEquals(Arrays.asList("City Beep"), songs(songs));

		// a cell bound again keeps its day: the last cell of April 2023 is 6 May
		GridView shown = (GridView) grid;
		// Index 48 is the 49th cell of the grid. It is checked once freshly inflated (null
		// convertView) and once as the child already on screen.
		assertEquals("6", dayText(shown.getAdapter().getView(48, null, shown)));
		assertEquals("6", dayText(grid.getChildAt(48)));
		CalendarInfo april = new CalendarInfo();
		april.setYear(2023);
		april.setMonth(4);
		// A new adapter for April 2023 (month given as 4) is asked for the same cell twice with no
		// convertView, so a second bind must give the same day as the first.
		View row = new CalendarAdapter(main, R.layout.adapter_calendarlist, new ArrayList<CalendarInfo>(Arrays.asList(april))).getView(0, null, shown);
		Adapter cells = ((GridView) row.findViewById(R.id.gv_calendar)).getAdapter();
		assertEquals("6", dayText(cells.getView(48, null, shown)));
		assertEquals("6", dayText(cells.getView(48, null, shown)));
	}

	private static String dayText(View cell) {
		return ((TextView) cell.findViewById(R.id.tv_caltext01)).getText().toString();
	}

	@Test
	public void moreMenusOfAlbumAndArtistRowsSearchVideos() {
		MainActivity main = start(MainActivity.class, null);
		find(main, "Album").performClick();
		settle();
		ListView albums = (ListView) page(main, AlbumListFragment.class).findViewById(R.id.lv_album_list);
		((AlbumBaseAdapter) albums.getAdapter()).onPopupClick(albums.getChildAt(0), 0);
		assertEquals(((AlbumData) albums.getAdapter().getItem(0)).getAlbum(), videoSearch(main));
		find(main, "Artist").performClick();
		settle();
		ListView artists = (ListView) page(main, ArtistListFragment.class).findViewById(R.id.lv_album_list);
		((ArtistListAdapter) artists.getAdapter()).onPopupClick(artists.getChildAt(1), 1);
		assertEquals(((ArtistData) artists.getAdapter().getItem(1)).getArtist(), videoSearch(main));
	}

	// picks the popup's video search and returns the query it starts
	private static String videoSearch(MainActivity main) {
		// The most recent popup window is found through the application's shadow, since it is not
		// part of the activity's view tree.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		find(menu, main.getString(R.string.action_movie)).performClick();
		// The movie entry starts an ACTION_SEARCH intent whose "query" extra is returned to the
		// caller.
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		return search.getStringExtra("query");
	}

	@Test
	public void albumShowsCoverTitleArtistAndTracks() {
		MainActivity main = start(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.lv_chart)).getChildAt(1).findViewById(R.id.iv_song_adapter_album).performClick();
		Intent byThumbnail = shadowOf(main).getNextStartedActivity();
		find(main, "Album").performClick();
		settle();
		tapRow(page(main, AlbumListFragment.class), "First Light");
		FragmentActivity album = next(main);
		// The defaults -1 and -2 differ, so the check fails if either intent lacks TID instead of
		// passing on two missing values.
		assertEquals(byThumbnail.getLongExtra("TID", -1), album.getIntent().getLongExtra("TID", -2));
		assertEquals(3, album.getIntent().getIntExtra("UI_TYPE", 0));
		List<String> texts = texts(album);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("First Light", "Alpha Tones")));
		// The album lists its tracks as Morning Tone then Evening Tone, not in title order.
		assertEquals(Arrays.asList("Morning Tone", "Evening Tone"), songs(album));
		assertNotNull(((ImageView) album.findViewById(R.id.iv_albuminfo)).getDrawable());
	}

	@Test
	public void artistShowsTabsOfItsAlbumsAndSongs() {
		FragmentActivity artist = openFromTab("Artist", ArtistListFragment.class, "Alpha Tones");
		// The artist screen is started with UI_TYPE 9 and holds album and song tab pages, found
		// with page().
		assertEquals(9, artist.getIntent().getIntExtra("UI_TYPE", 0));
		assertNotNull(find(page(artist, AlbumListFragment.class), "First Light"));
		assertEquals(Arrays.asList("Morning Tone", "Evening Tone"), songs(page(artist, SongListFragment.class)));
	}

	@Test
	public void genreShowsTabsOfItsAlbumsAndSongs() {
		FragmentActivity genre = openFromTab("Genre", GenreListFragment.class, "Ambient");
		// Same layout as the artist screen, started with UI_TYPE 11 for the Ambient genre.
		assertEquals(11, genre.getIntent().getIntExtra("UI_TYPE", 0));
		assertNotNull(find(page(genre, AlbumListFragment.class), "First Light"));
		assertEquals(Arrays.asList("Morning Tone", "Evening Tone"), songs(page(genre, SongListFragment.class)));
	}

	@Test
	public void searchShowsSectionsAndFullLists() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ib_actionbar_search).performClick();
		FragmentActivity search = next(main);
		assertEquals(18, search.getIntent().getIntExtra("UI_TYPE", 0));
		((EditText) search.findViewById(R.id.action_bar_search_mode_search_bar)).setText("o");
		settle();
		List<String> texts = texts(search);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Alpha Tones", "Gamma Choir", "Dark Hours", "Low Water", "Street Notes")));
		assertEquals(Arrays.asList("Evening Tone", "Morning Tone", "Night Drone"), songs(search));

		search.findViewById(R.id.rl_search_artist_header).performClick();
		// Each section header starts a full-list screen; next() consumes the recorded intents in
		// order, so each header click is followed by one next() call.
		FragmentActivity artists = next(search);
		assertEquals(19, artists.getIntent().getIntExtra("UI_TYPE", 0));
		assertTrue(texts(artists).containsAll(Arrays.asList("Alpha Tones", "Gamma Choir")));
		search.findViewById(R.id.rl_search_song_Header).performClick();
		assertEquals(Arrays.asList("Evening Tone", "Morning Tone", "Night Drone"), songs(next(search)));
		search.findViewById(R.id.rl_search_album_Header).performClick();
		assertTrue(texts(next(search)).containsAll(Arrays.asList("Dark Hours", "Low Water", "Street Notes")));
	}
}
