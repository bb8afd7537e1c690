/*
 * Drives the home screen through Robolectric as a user would: tab switching and the remembered
 * tab, song ordering, the left drawer, the settings rows, multi-select check mode and the review
 * prompt on back. Each test starts MainActivity through the shared start helper, which builds it
 * after the host has been set up with the sample music. After each tap, settle lets background
 * work and posted UI updates land before anything is asserted. Screens pass state through the
 * "PREF_UI" and "SETTING" preference files, the application object and the intents that the shadow
 * activity records. The assertions read those, plus the visible views.
 */
package com.music.star.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.music.star.startag.R;
import com.music.star.tag.fragment.BasicFragment;
import com.music.star.tag.fragment.tab.TabsPagerFragment;
import com.music.star.tag.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** Home jobs: tabs, song order, left menu, check mode, review prompt. */
public class HomeJobsTest extends StarTest {

	/**
	 * Builds, sets up and settles a new MainActivity with no intent. Two calls give two separate
	 * activities that share the same preference files, which is how the reopen test sees the
	 * stored tab.
	 */
	private MainActivity home() {
		return start(MainActivity.class, null);
	}

	/**
	 * The app's own preference files are opened by the same name and mode, so values the app wrote
	 * are read back here.
	 */
	private SharedPreferences pref(Context c, String name) {
		return c.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void homeShowsSixTabsAndReopensTheLastOne() {
		MainActivity main = home();
		List<String> texts = texts(main);
		// Six tab labels plus one song title from the default song page; containsAll ignores order
		// and any extra texts on screen.
		assertTrue(texts.containsAll(Arrays.asList("Song", "Folder", "Calendar", "Album", "Artist", "Genre", "River Hum")));
		find(main, "Album").performClick();
		settle();
		// The stored main_view value is the same number that the next start restores as the pager
		// position, 3 for Album in both places.
		assertEquals(3, pref(main, "PREF_UI").getInt("main_view", 0));
		// On the Album page the quick-action bar and the check button are hidden; the song page
		// shows both (see the other tests).
		assertFalse(main.findViewById(R.id.ll_action_quick).isShown());
		assertFalse(main.findViewById(R.id.ib_actionbar_check).isShown());
		// A second, independent activity has only the preference to go on, so reaching page 3
		// proves the value was persisted and read.
		MainActivity again = home();
		assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
		assertFalse(again.findViewById(R.id.ib_actionbar_check).isShown());

		// pages built again replace the old ones in the tab adapter's list
		TabsPagerFragment tabs = (TabsPagerFragment) again.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		// Forcing the adapter to rebuild its pages must leave the count at the six tabs; a larger
		// count would mean rebuilt pages were appended.
		tabs.mTabsAdapter.notifyDataSetChanged();
		settle();
		assertEquals(6, tabs.mTabsAdapter.getFragmentList().size());
	}

	@Test
	public void songsOrderByTitleThenByDateAdded() {
		MainActivity main = home();
		ListView songs = (ListView) main.findViewById(R.id.lv_chart);
		// The default order is alphabetical by title; all five sample songs are laid out on the
		// configured screen, so titles() sees every row.
		assertEquals(Arrays.asList("City Beep", "Evening Tone", "Morning Tone", "Night Drone", "River Hum"), titles(songs));
		// The order spinner is the first child of the quick-action bar, which is only shown on the
		// song page.
		Spinner order = (Spinner) ((ViewGroup) main.findViewById(R.id.ll_action_quick)).getChildAt(0);
		assertTrue(order.isShown());
		// Index 1 is the date-added order; the choice is stored as order_type 1 and the list
		// reloads during settle.
		order.setSelection(1);
		settle();
		assertEquals(1, pref(main, "PREF_UI").getInt("order_type", 0));
		// This sequence comes from the sample library's added dates, so it differs from the title
		// order above.
		assertEquals(Arrays.asList("City Beep", "Night Drone", "River Hum", "Evening Tone", "Morning Tone"), titles(songs));
	}

	@Test
	public void leftMenuShowsSettingsHomeThemeAndKeepsAdsWhenUnpaid() {
		MainActivity main = home();
		// The home button opens the left drawer before its entries are clicked.
		main.findViewById(R.id.ib_actionbar_home).performClick();
		main.findViewById(R.id.ll_left_menu_setting).performClick();
		settle();
		// getUiType reports 100 while the settings screen is showing, and the scan row being
		// visible confirms that screen.
		assertEquals(100, main.getUiType());
		assertTrue(main.findViewById(R.id.rl_setting_scan).isShown());
		assertFalse(main.findViewById(R.id.ib_actionbar_check).isShown());
		assertEquals(2, main.getSupportFragmentManager().getFragments().size());
		// Row 0 of the drawer list goes back home: the UI type returns to 1 and the song page with
		// its check button is visible again.
		clickRow((ListView) main.findViewById(R.id.left_menu_list_view), 0);
		settle();
		assertEquals(1, main.getUiType());
		assertNotNull(find(main, "River Hum"));
		assertTrue(main.findViewById(R.id.ll_action_quick).isShown());
		assertTrue(main.findViewById(R.id.ib_actionbar_check).isShown());

		// Without a purchase the no-ads key is never written, so Utils.isRemoveAds stays false and
		// ads remain.
		main.findViewById(R.id.ll_left_menu_inapp).performClick();
		assertFalse(pref(main, "SETTING").contains("inapp_noads"));
		assertFalse(Utils.isRemoveAds(main));

		main.findViewById(R.id.ll_left_menu_theme).performClick();
		settle();
		// Row 1 of the theme dialog stores theme 0; the default of 1 in the read means the
		// assertion only passes if a value was written.
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_playlist), 1);
		settle();
		assertEquals(0, pref(main, "SETTING").getInt("theme", 1));
		// Changing the theme finishes this activity, and next() builds the restarted screen from
		// the intent it left, which again lists the songs.
		assertTrue(main.isFinishing());
		assertNotNull(find(next(main), "River Hum"));
	}

	@Test
	public void settingsRowsWork() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.ll_left_menu_setting).performClick();
		settle();
		// The version row shows the app version string asserted here.
		assertEquals("v1.0", ((TextView) main.findViewById(R.id.tv_version_info)).getText().toString());

		main.findViewById(R.id.rl_setting_folder_song).performClick();
		settle();
		// Row 0 of the folder-song dialog stores folder_song_title 0, and the row's detail text
		// switches to "File name".
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_playlist), 0);
		assertEquals(0, pref(main, "SETTING").getInt("folder_song_title", 1));
		assertEquals("File name", ((TextView) main.findViewById(R.id.tv_setting_folder_song_detail)).getText().toString());

		File added = new File(Host.musicDir(), "added.mp3");
		// Copies an existing sample file under a new name so that the scan has one unknown file to
		// add.
		Files.copy(new File(Host.musicDir(), "city_beep.mp3").toPath(), added.toPath());
		main.findViewById(R.id.rl_setting_scan).performClick();
		settle();
		// The scan runs in the background and then posts its toast and dialog dismissal, so it
		// gets two settle rounds.
		settle();
		// Host.songId returns -1 for a file that is not in the media store, so any other value
		// means the scan registered it.
		assertTrue(Host.songId("added.mp3") != -1);
		assertEquals(main.getString(R.string.setting_scan_toast_finish), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a folder without mp3 or flac files: nothing to scan, and the dialog still closes
		for (File f : Host.musicDir().listFiles((dir, name) -> name.endsWith(".mp3") || name.endsWith(".flac"))) {
			// Deleting every mp3 and flac file leaves the scan with nothing to do, which is the
			// empty-folder case.
			assertTrue(f.delete());
		}
		main.findViewById(R.id.rl_setting_scan).performClick();
		settle();
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		main.findViewById(R.id.rl_setting_review).performClick();
		// The review row starts a market URI built from the app's package name.
		assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.rl_setting_recommend).performClick();
		assertEquals(main.getString(R.string.share_recommend_content), chosen(main).getStringExtra(Intent.EXTRA_TEXT));
		main.findViewById(R.id.rl_setting_suggestion).performClick();
		assertEquals(main.getString(R.string.suggestion_email_title), chosen(main).getStringExtra(Intent.EXTRA_SUBJECT));
		main.findViewById(R.id.rl_setting_translation).performClick();
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(main.getString(R.string.translation_email_title), chosen(main).getStringExtra(Intent.EXTRA_SUBJECT));

		main.findViewById(R.id.rl_setting_theme).performClick();
		settle();
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_playlist), 1);
		assertEquals(0, pref(main, "SETTING").getInt("theme", 1));
		assertTrue(main.isFinishing());
		// As in the drawer, the theme row restarts the screen; the recorded intent targets
		// MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Takes the next started activity from the shadow, so each call has to follow exactly one
	 * click that opened a chooser. It checks that this is a chooser and returns the intent it
	 * wraps.
	 */
	private static Intent chosen(MainActivity main) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void checkModeEditsOneSongOrSeveral() {
		MainActivity main = home();
		ListView songs = (ListView) main.findViewById(R.id.lv_chart);
		assertTrue(main.findViewById(R.id.ib_actionbar_check).isShown());
		// A long press on row 0 enters check mode with that row already selected; in title order,
		// row 0 is City Beep.
		songs.getOnItemLongClickListener().onItemLongClick(songs, songs.getChildAt(0), 0, 0);
		settle();
		assertTrue(main.findViewById(R.id.action_bar_check_mode_layout).isShown());
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_action_edit_num)).getText().toString());
		// With exactly one song checked, the action opens TagModActivity with the song id as a
		// String extra, and check mode closes.
		main.findViewById(R.id.action_mode_play).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(TagModActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Host.songId("city_beep.mp3") + "", edit.getStringExtra("TAG_MUSIC_ID"));
		assertFalse(main.findViewById(R.id.action_bar_check_mode_layout).isShown());

		main.findViewById(R.id.ib_actionbar_check).performClick();
		settle();
		// Select-all checks all five sample songs, which the counter shows as "5".
		main.findViewById(R.id.action_mode_selectall).performClick();
		assertEquals("5", ((TextView) main.findViewById(R.id.tv_action_edit_num)).getText().toString());
		main.findViewById(R.id.action_mode_cancel).performClick();
		assertFalse(main.findViewById(R.id.action_bar_check_mode_layout).isShown());
		// A page that is not attached, with main as its listener: main hides the check button,
		// then the page's call is forwarded to main and shows it again.
		BasicFragment page = new BasicFragment();
		page.setOnActionBarCheckListener(main);
		main.onCheckVisiable(false);
		page.onCheckVisiable(true);
		assertTrue(main.findViewById(R.id.ib_actionbar_check).isShown());

		main.findViewById(R.id.ib_actionbar_check).performClick();
		settle();
		// Two rows checked by tap lead to the multi-song editor, and the application's edit list
		// holds exactly those two songs.
		clickRow(songs, 1);
		clickRow(songs, 4);
		main.findViewById(R.id.action_mode_play).performClick();
		assertEquals(TagModSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, ((MyApplication) main.getApplication()).getEditSongList().size());
	}

	@Test
	public void backAtHomeAsksForReviewAndLaterLeaves() {
		MainActivity main = home();
		// review_new set to 1 makes the first back press show the review dialog instead of
		// leaving.
		pref(main, "SETTING").edit().putInt("review_new", 1).commit();
		main.onBackPressed();
		settle();
		AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(review.isShowing());
		assertFalse(main.isFinishing());
		// The negative button dismisses the prompt and lets the activity finish.
		review.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(main.isFinishing());
	}

	/**
	 * Uses getChildAt(i), so i is a child index among laid-out rows; it equals the adapter
	 * position only while the list is scrolled to the top.
	 */
	static void clickRow(ListView list, int i) {
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
	}

	/**
	 * Reads only rows that are laid out, in on-screen order, through each row's song-name view.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_song_adapter_songname)).getText().toString());
		}
		return titles;
	}
}
