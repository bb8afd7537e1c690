/*
 * Robolectric tests that drive the main activity, and the tag editor it opens, the way a user
 * would, then read the music files back with jaudiotagger. The helpers make up one flow.
 * editChecked enters check mode on the songs list and opens the editor for two songs. choose opens
 * a field's value dialog and taps one of its rows. save confirms, grants the write request and
 * settles until the editor finishes.
 */
package com.music.star.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.music.star.startag.R;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import host.Host;
import host.MediaStoreStandIn;

/** Batch edit: check two songs in the songs tab, edit them at once, save; the files and the list show the values. */
public class BatchEditJobTest extends StarTest {

	@Test
	public void setsChosenFieldsOnEveryCheckedSongAndKeepsTheRest() throws Exception {
		String morningGenre = tag("morning_tone.mp3").getFirst(FieldKey.GENRE), riverGenre = tag("river_hum.flac").getFirst(FieldKey.GENRE);
		// The two genres must differ beforehand, or keeping each song's own genre could not be
		// told apart from writing one shared value.
		assertNotEquals(morningGenre, riverGenre);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		FragmentActivity edit = editChecked(main, "Morning Tone", "River Hum");
		// Main is paused and stopped while the editor is in front; the restart and resume below
		// bring it back so its list can be checked after the save.
		main.pause().stop();

		ListView fields = edit.findViewById(R.id.lv_tag_select);
		// Row 1 takes a value offered in the dialog and row 2 a typed one from the input row,
		// whose label is the input string in parentheses; the checks below show these become the
		// artist and the album.
		choose(edit, fields, 1, "Beta Waves");
		choose(edit, fields, 2, "(" + edit.getString(R.string.tag_button_input) + ")");
		// The input row opens an AlertDialog whose view is an EditText; its positive button
		// applies the typed text.
		AlertDialog typed = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(typed).getView()).setText("Joint Album");
		typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		save(edit);

		// Each entry is a file name, its genre read before the edit and its title, both of which
		// must come through unchanged.
		for (String[] song : new String[][]{{"morning_tone.mp3", morningGenre, "Morning Tone"}, {"river_hum.flac", riverGenre, "River Hum"}}) {
			Tag tag = tag(song[0]);
			assertEquals("Beta Waves", tag.getFirst(FieldKey.ARTIST));
			assertEquals("Joint Album", tag.getFirst(FieldKey.ALBUM));
			assertEquals(song[1], tag.getFirst(FieldKey.GENRE));
			assertEquals(song[2], tag.getFirst(FieldKey.TITLE));
		}
		main.restart().resume();
		settle();
		// Both edited songs now show the shared artist | album line, while a song that was not
		// checked keeps its own line.
		assertEquals(2, Collections.frequency(texts(main.get()), "Beta Waves | Joint Album"));
		assertTrue(texts(main.get()).contains("Alpha Tones | First Light"));
	}

	@Test
	public void writesAPickedPictureIntoEveryCheckedSong() throws Exception {
		// The cover comes from another song's artwork, so the bytes are a real image, and byte
		// equality later shows they were written unchanged.
		byte[] cover = tag("morning_tone.mp3").getFirstArtwork().getBinaryData();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.img");
		Files.write(picture.toPath(), cover);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		FragmentActivity edit = editChecked(main, "Night Drone", "River Hum");
		// Field row 13 is the artwork row; its change-artwork entry starts a picker, whose result
		// is fed back as a file URI.
		choose(edit, (ListView) edit.findViewById(R.id.lv_tag_select), 13, "(" + edit.getString(R.string.tag_button_change_artwork) + ")");
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		save(edit);
		// Night Drone and River Hum were the checked songs, so both files must now hold the cover
		// bytes.
		assertArrayEquals(cover, tag("river_hum.flac").getFirstArtwork().getBinaryData());
		assertArrayEquals(cover, tag("night_drone.ogg").getFirstArtwork().getBinaryData());
	}

	// in the songs tab: long-press the first, tap the second (check mode), then the edit button
	private static FragmentActivity editChecked(ActivityController<MainActivity> main, String first, String second) {
		View v = find(main.get(), first);
		// Climbs from the title's view up to the ListView that holds it, which is the songs tab's
		// list.
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		ListView songs = (ListView) v;
		View row = row(songs, first);
		// The long-press listener is called directly instead of through a touch, and it puts the
		// list in check mode with the first row checked.
		songs.getOnItemLongClickListener().onItemLongClick(songs, row, songs.getPositionForView(row), 0);
		click(songs, second);
		main.get().findViewById(R.id.action_mode_play).performClick();
		return next(main.get());
	}

	// save, the user's yes to the write request, then the background write
	private static void save(FragmentActivity edit) {
		edit.findViewById(R.id.bt_tag_select_save).performClick();
		MediaStoreStandIn.grant(edit);
		// Up to 20 settle rounds give the background write time to finish; the assert then fails
		// if the editor never closed.
		for (int i = 0; i < 20 && !edit.isFinishing(); i++) {
			settle();
		}
		assertTrue(edit.isFinishing());
	}

	private static Tag tag(String name) throws Exception {
		return AudioFileIO.read(new File(Host.musicDir(), name)).getTag();
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		// Only child views currently attached to the list are searched, so the message lists the
		// texts that were on screen.
		throw new AssertionError(text + " not in " + texts(list));
	}

	private static void click(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	// a field row of the editor, then the dialog's row that shows value
	private static void choose(FragmentActivity edit, ListView fields, int field, String value) {
		// The field index serves as both the position and the id of the click.
		fields.performItemClick(fields.getChildAt(field), field, field);
		settle();
		// The value dialog is found by its fragment tag, and the row showing value is tapped in
		// its presets list.
		DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("tag_select");
		click((ListView) dialog.getDialog().findViewById(R.id.lv_dialog_presets), value);
	}
}
