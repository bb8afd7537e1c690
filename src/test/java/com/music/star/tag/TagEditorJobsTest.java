/*
 * Drives TagModActivity on the sample audio files and reads the files back with jaudiotagger to
 * check what the editor wrote. Each test opens the editor with the intent a song row sends, then
 * taps buttons, overflow entries and dialog buttons found by their DialogFragment tags. Background
 * work such as saving, image loading and searches is polled with waitFor. Native graphics mode
 * gives bitmaps real pixels, which the cover colour checks depend on.
 */
package com.music.star.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.music.star.startag.R;
import com.music.star.tag.common.StarConstants;
import com.music.star.tag.data.TagEncodeData;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import host.Host;
import host.MediaStoreStandIn;

/** The tag editor's jobs, each from a song row's TAG_MUSIC_ID through the editor's own buttons and dialogs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagEditorJobsTest extends StarTest {

	/**
	 * One sample file per container format: mp3, m4a, flac and ogg.
	 */
	static final String[] FORMATS = {"morning_tone.mp3", "evening_tone.m4a", "river_hum.flac", "night_drone.ogg"};
	/**
	 * Parallel to KEYS: FIELDS[i] is the EditText that shows KEYS[i]. Both have 13 entries, and
	 * reordering one without the other breaks the field test.
	 */
	static final int[] FIELDS = {R.id.et_tag_songtitle, R.id.et_tag_artist, R.id.et_tag_album, R.id.et_tag_album_artist, R.id.et_tag_genre,
			R.id.et_tag_disknum, R.id.et_tag_tracknum, R.id.et_tag_lyric, R.id.et_tag_year, R.id.et_tag_composer, R.id.et_tag_comment,
			R.id.et_tag_encoder, R.id.et_tag_lang};
	static final FieldKey[] KEYS = {FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.ALBUM_ARTIST, FieldKey.GENRE, FieldKey.DISC_NO,
			FieldKey.TRACK, FieldKey.LYRICS, FieldKey.YEAR, FieldKey.COMPOSER, FieldKey.COMMENT, FieldKey.ENCODER, FieldKey.LANGUAGE};

	// the editor as a song row opens it
	static Intent editorIntent(String file) {
		// The media id is passed as a String extra, as a song row passes it, not as a long.
		return new Intent(RuntimeEnvironment.getApplication(), TagModActivity.class).putExtra("TAG_MUSIC_ID", "" + Host.songId(file));
	}

	static TagModActivity open(String file) {
		return start(TagModActivity.class, editorIntent(file));
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Every tap settles, so posted UI work has run before the caller asserts.
	 */
	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/**
	 * Opens the overflow popup and clicks the entry whose text equals the given string resource.
	 */
	static void overflow(Activity a, int title) {
		tap(a, R.id.ib_actionbar_overflow);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		find(menu, a.getString(title)).performClick();
		settle();
	}

	/**
	 * Fails with the tag as its message if no fragment has that tag, then returns the AlertDialog
	 * the fragment holds.
	 */
	static AlertDialog dialog(FragmentActivity a, String tag) {
		DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, f);
		return (AlertDialog) f.getDialog();
	}

	static void press(FragmentActivity a, String tag, int button) {
		dialog(a, tag).getButton(button).performClick();
		settle();
	}

	// background work (threads, network, the stand-in's scan) gets up to about 15 s
	static void waitFor(BooleanSupplier done) {
		// At most 40 settle rounds of eight 40 ms sleeps, about 12.8 s of sleeping plus the
		// idling. It stops as soon as the condition holds and does not fail by itself; callers
		// assert afterwards.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			settle();
		}
	}

	static void save(Activity a) {
		tap(a, R.id.ib_actionbar_tag_save);
		// Saving finishes the editor only after the background write, so the finish is polled
		// rather than asserted right away.
		waitFor(a::isFinishing);
		assertTrue("editor closes after the save", a.isFinishing());
	}

	static Tag tag(String file) throws Exception {
		// May return null for a file with no tag; the tag-removal test accepts that.
		return AudioFileIO.read(new File(Host.musicDir(), file)).getTag();
	}

	static Bitmap artOf(String file) throws Exception {
		Artwork art = tag(file).getFirstArtwork();
		assertNotNull(file + " has artwork", art);
		// Decodes the first embedded picture so its size and pixels can be compared with what was
		// shown or picked.
		return BitmapFactory.decodeByteArray(art.getBinaryData(), 0, art.getBinaryData().length);
	}

	static Bitmap shownCover(Activity a) {
		Drawable d = ((ImageView) a.findViewById(R.id.iv_tag_artwork)).getDrawable();
		// Null when the artwork view has no drawable; otherwise the drawable is cast to a
		// BitmapDrawable.
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	static boolean placeholder(Activity a) {
		// The placeholder state is an empty artwork view together with a visible base image behind
		// it.
		return shownCover(a) == null && a.findViewById(R.id.iv_tag_artwork_base).getVisibility() == View.VISIBLE;
	}

	// the cover shown has the colour at its centre
	static boolean shows(Activity a, int color) {
		Bitmap b = shownCover(a);
		// The centre pixel is sampled so that scaling and borders at the edges do not affect the
		// colour check.
		return b != null && close(color, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
	}

	// the gallery button, then the gallery's answer: a picked image of one colour
	static void pick(Activity a, int color) throws Exception {
		// Writes a 40x30 PNG filled with one colour to a temporary file, then answers the gallery
		// request with that file's Uri.
		File f = Files.createTempFile("pick", ".png").toFile();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream os = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		tap(a, R.id.bt_tag_img_pickpicture);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		// The gallery request must be a GET_CONTENT for any image type, started for a result.
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals("image/*", asked.getType());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Returns only once the picked colour is shown, or after waitFor gives up.
		waitFor(() -> shows(a, color));
	}

	static boolean close(int expected, int actual) {
		// Each of red, green and blue may differ by at most 11 and alpha is ignored, so 255
		// against 244 passes and against 243 fails.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
	}

	static boolean artIs(String file, int color) throws Exception {
		Bitmap art = artOf(file);
		return close(color, art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
	}

	static String songTitleRow(String file) {
		// Reads the title from the app's song database row for that id, not from the file, to see
		// whether the row was updated.
		return com.music.star.tag.utils.MusicUtils.getSongDataForDB(RuntimeEnvironment.getApplication(), "" + Host.songId(file)).getTitle();
	}

	/**
	 * For each format, every field must show the file's own tag value, the path row the absolute
	 * file path, and the cover the file's artwork or the placeholder.
	 */
	@Test
	public void opensTheSongsThirteenFieldsAndArtwork() throws Exception {
		for (String file : FORMATS) {
			TagModActivity a = open(file);
			Tag tag = tag(file);
			for (int i = 0; i < FIELDS.length; i++) {
				String want = tag.getFirst(KEYS[i]);
				if (KEYS[i] == FieldKey.DISC_NO || KEYS[i] == FieldKey.TRACK) {
					// An empty disc or track number is shown as "1".
					want = want.isEmpty() ? "1" : want;
				}
				assertEquals(file + " " + KEYS[i], want, text(a, FIELDS[i]));
			}
			assertEquals(new File(Host.musicDir(), file).getPath(), ((android.widget.TextView) a.findViewById(R.id.tv_tag_path)).getText().toString());
			if (tag.getFirstArtwork() == null) {
				assertTrue(file, placeholder(a));
			} else {
				// With artwork present, the shown cover keeps the embedded width and the base
				// image is gone.
				assertEquals(artOf(file).getWidth(), shownCover(a).getWidth());
				assertEquals(View.GONE, a.findViewById(R.id.iv_tag_artwork_base).getVisibility());
			}
		}
	}

	@Test
	public void saveWritesEachFormatsTagsAndUpdatesTheRow() throws Exception {
		for (String file : FORMATS) {
			TagModActivity a = open(file);
			type(a, R.id.et_tag_songtitle, "Saved " + file);
			type(a, R.id.et_tag_artist, "New Artist");
			type(a, R.id.et_tag_lyric, "la la");
			type(a, R.id.et_tag_composer, "Writer");
			type(a, R.id.et_tag_tracknum, "7");
			type(a, R.id.et_tag_genre, "Drive Genre");
			save(a);
			Tag tag = tag(file);
			assertEquals("Saved " + file, tag.getFirst(FieldKey.TITLE));
			assertEquals("New Artist", tag.getFirst(FieldKey.ARTIST));
			assertEquals("la la", tag.getFirst(FieldKey.LYRICS));
			assertEquals("Writer", tag.getFirst(FieldKey.COMPOSER));
			assertEquals("7", tag.getFirst(FieldKey.TRACK));
			assertEquals("Drive Genre", tag.getFirst(FieldKey.GENRE));
			// The database row updates after the file is written, so it is polled before the
			// assertion.
			waitFor(() -> ("Saved " + file).equals(songTitleRow(file)));
			assertEquals("Saved " + file, songTitleRow(file));
			assertTrue("lists refresh", ((MyApplication) a.getApplication()).isTagUpdate());
		}
	}

	@Test
	public void galleryCoverIsShownAndWrittenInEachFormat() throws Exception {
		for (String file : FORMATS) {
			TagModActivity a = open(file);
			pick(a, Color.RED);
			assertTrue(shows(a, Color.RED));
			save(a);
			assertTrue(file, artIs(file, Color.RED));
		}
	}

	@Test
	public void autoCoverSearchPicksTheServersAlbumImage() throws Exception {
		TagModActivity a = open("morning_tone.mp3");
		tap(a, R.id.bt_tag_img_autosearch);
		press(a, "autoSearch", AlertDialog.BUTTON_POSITIVE);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		AutoAlbumActivity search = start(AutoAlbumActivity.class, asked);
		AbsListView grid = search.findViewById(R.id.gv_auto_album);
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// Tapping the image returns RESULT_OK with the image URL under auto_img_url, which is then
		// handed back to the editor.
		String url = shadowOf(search).getResultIntent().getStringExtra("auto_img_url");
		assertEquals(Host.serverBase() + "/images/first_light.png", url);
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		settle();
		// The served file is decoded from its path relative to the working directory, so its
		// centre colour can be compared with the shown and saved cover.
		Bitmap served = BitmapFactory.decodeFile("stubs/data/images/first_light.png");
		int color = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
		waitFor(() -> shows(a, color));
		assertTrue(shows(a, color));
		save(a);
		assertEquals(served.getWidth(), artOf("morning_tone.mp3").getWidth());
		assertTrue(artIs("morning_tone.mp3", color));
	}

	@Test
	public void webCoverSearchOpensTheBrowserWithTheQuery() {
		TagModActivity a = open("morning_tone.mp3");
		tap(a, R.id.bt_tag_img_googlesearch);
		press(a, "autoSearch", AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("Alpha Tones First Light Morning Tone album", browser.getData().getQueryParameter("q"));
	}

	@Test
	public void undoRereadsTheFieldsAndResetsShowThePlaceholder() throws Exception {
		TagModActivity a = open("city_beep.mp3");
		pick(a, Color.BLUE);
		tap(a, R.id.bt_tag_img_reset);
		assertTrue(placeholder(a));
		type(a, R.id.et_tag_songtitle, "Changed");
		pick(a, Color.BLUE);
		tap(a, R.id.ib_actionbar_tag_undo);
		assertEquals("City Beep", text(a, R.id.et_tag_songtitle));
		assertTrue(placeholder(a));
		pick(a, Color.BLUE);
		overflow(a, R.string.img_reset);
		assertTrue(placeholder(a));
	}

	@Test
	public void removeArtworkSavesFilesWithoutArtwork() throws Exception {
		// Artwork removal is checked for three of the four formats; the ogg sample is not among
		// them.
		for (String file : new String[]{"morning_tone.mp3", "evening_tone.m4a", "river_hum.flac"}) {
			TagModActivity a = open(file);
			a.findViewById(R.id.cb_remove_artwork).performClick();
			save(a);
			assertNull(file, tag(file).getFirstArtwork());
		}
	}

	@Test
	public void webLyricsSearchPastesTheCopiedText() {
		// Built through a controller so that window focus can be toggled; the editor pastes the
		// clipboard text into the lyrics field when focus returns.
		ActivityController<TagModActivity> c = Robolectric.buildActivity(TagModActivity.class, editorIntent("morning_tone.mp3")).setup();
		TagModActivity a = c.get();
		settle();
		tap(a, R.id.ib_tag_lyric_brower);
		press(a, "autoSearch", AlertDialog.BUTTON_POSITIVE);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
		String query = web.getStringExtra(SearchManager.QUERY);
		// The web search query has to contain both the song title and the artist.
		assertTrue(query, query.contains("Morning Tone") && query.contains("Alpha Tones"));
		c.windowFocusChanged(false);
		((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("web", "Light comes up slow"));
		c.windowFocusChanged(true);
		assertEquals("Light comes up slow", text(a, R.id.et_tag_lyric));
	}

	@Test
	public void autoLyricsFillTheChosenLyrics() {
		TagModActivity a = open("morning_tone.mp3");
		tap(a, R.id.ib_tag_lyric_auto);
		press(a, "autoLyricsSearch", AlertDialog.BUTTON_POSITIVE);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		LyricAutoSearchActivity search = start(LyricAutoSearchActivity.class, asked);
		AbsListView list = search.findViewById(R.id.lv_lyricslist);
		waitFor(() -> list.getChildCount() > 1);
		assertEquals(2, list.getAdapter().getCount());
		// The select button of the second of the two results returns RESULT_OK, and the editor
		// fills its lyrics with that text.
		list.getChildAt(1).findViewById(R.id.bt_lyric_select_adapter).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertTrue(text(a, R.id.et_tag_lyric), text(a, R.id.et_tag_lyric).contains("Hum along"));
	}

	@Test
	public void chosenCharsetRedecodesTheFields() throws Exception {
		File f = new File(Host.musicDir(), "city_beep.mp3");
		org.jaudiotagger.audio.AudioFile audio = AudioFileIO.read(f);
		// The title's UTF-8 bytes are stored re-read as ISO-8859-1, so the file holds a garbled
		// title. Choosing UTF-8 in the encoding list must decode it back to "Café".
		audio.getTag().setField(FieldKey.TITLE, new String("Café".getBytes("UTF-8"), "ISO-8859-1"));
		audio.commit();
		TagModActivity a = open("city_beep.mp3");
		tap(a, R.id.bt_tag_encode_list);
		AbsListView list = dialog(a, "tag_encode_list").findViewById(R.id.lv_dialog_presets);
		int row = 0;
		// Walks the list until the UTF-8 row; if no such row exists, getItem goes past the end and
		// the test fails.
		while (!"UTF-8".equals(((TagEncodeData) list.getAdapter().getItem(row)).getCharSet().name())) {
			row++;
		}
		list.performItemClick(null, row, row);
		settle();
		assertEquals("Café", text(a, R.id.et_tag_songtitle));
	}

	@Test
	public void removeAllTagsLeavesAFileWithoutTags() throws Exception {
		TagModActivity a = open("morning_tone.mp3");
		overflow(a, R.string.action_tag_remove);
		dialog(a, "tag_delete").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());
		Tag tag = tag("morning_tone.mp3");
		// A file whose tag was removed may read back as no tag at all or as an empty tag; both
		// count.
		assertTrue(tag == null || tag.isEmpty());
	}

	@Test
	public void deleteWaitsForConsentThenRemovesFileAndRow() {
		TagModActivity a = open("city_beep.mp3");
		File file = new File(Host.musicDir(), "city_beep.mp3");
		overflow(a, R.string.action_remove);
		press(a, "song_file_delete", AlertDialog.BUTTON_POSITIVE);
		assertNotNull(shadowOf(a).getLastIntentSenderRequest());
		assertTrue(file.exists());
		assertFalse(a.isFinishing());
		MediaStoreStandIn.grant(a);
		settle();
		assertFalse(file.exists());
		assertEquals(-1, Host.songId("city_beep.mp3"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void previewPlaysWithSeekBarAndAnInterstitialOnTheFirstAndEveryThirdClose() throws Exception {
		// The close counter is static and survives across editors, so it is reset to 0 first.
		StarConstants.TAG_FRONT_VIEW_COUNT = 0;
		int[] ads = new int[4];
		TagModActivity a = open("night_drone.ogg");
		for (int close = 0; close < 4; close++) {
			// The second round opens a new editor on the same file, so the count has to carry over
			// from the first one.
			if (close == 1) {
				a = open("night_drone.ogg"); // the count spans editors; this one loads its own interstitial
			}
			overflow(a, R.string.action_play_music);
			SeekBar bar = dialog(a, "play").findViewById(android.R.id.progress);
			// The seek bar's maximum is the track length in milliseconds, rounded.
			assertEquals(Math.round(AudioFileIO.read(new File(Host.musicDir(), "night_drone.ogg")).getAudioHeader().getPreciseTrackLength() * 1000), bar.getMax());
			press(a, "play", AlertDialog.BUTTON_POSITIVE);
			ads[close] = (int) ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("The ad was shown.")).count();
		}
		// The logged counts are running totals: 1, 1, 1, 2 means an ad on the first and on the
		// fourth close.
		assertArrayEquals(new int[]{1, 1, 1, 2}, ads);
	}

	@Test
	public void imageSettingStoresTheChosenSize() throws Exception {
		TagModActivity a = open("morning_tone.mp3");
		overflow(a, R.string.action_image_setting);
		AbsListView list = dialog(a, "image_settin").findViewById(R.id.lv_dialog_playlist);
		// The image-size dialog offers three rows; row 2 stores tag_image_setting 2.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(2, a.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("tag_image_setting", 0));
		pick(a, Color.RED);
		// With that setting a 40x30 image is scaled to fit 1200x1200: the width reaches 1200 and
		// the height 1200 × 30 / 40 = 900.
		assertEquals("a 40x30 image fit inside 1200x1200", 900, shownCover(a).getHeight());
	}

	@Test
	public void helpButtonsShowTheirDialogs() {
		// Kept as a controller so that the configuration change and the recreation below act on
		// this editor.
		ActivityController<TagModActivity> editor = Robolectric.buildActivity(TagModActivity.class, editorIntent("morning_tone.mp3")).setup();
		settle();
		TagModActivity a = editor.get();
		tap(a, R.id.ib_actionbar_tag_help);
		assertTrue(texts(dialog(a, "help").getWindow().getDecorView()).contains(a.getString(R.string.dialog_tag_help_title)));
		dialog(a, "help").dismiss();
		settle();
		overflow(a, R.string.dialog_tag_help_title);
		assertTrue(dialog(a, "help").isShowing());
		// Each help button shows its own tagged dialog next to the ones already open.
		tap(a, R.id.ib_tag_lyric_help);
		assertTrue(dialog(a, "lyrics_help").isShowing());
		tap(a, R.id.bt_tag_album_artist_help);
		assertTrue(texts(dialog(a, "album_artist_help").getWindow().getDecorView()).contains(a.getString(R.string.tag_album_artist_help)));

		// turned sideways, the editor keeps its dialogs as they were
		RuntimeEnvironment.setQualifiers("+land");
		// A copy of the current configuration with landscape orientation; the qualifiers line
		// above makes the resources match it.
		Configuration sideways = new Configuration(a.getResources().getConfiguration());
		sideways.orientation = Configuration.ORIENTATION_LANDSCAPE;
		editor.configurationChange(sideways);
		settle();
		assertTrue(texts(dialog(a, "album_artist_help").getWindow().getDecorView()).contains(a.getString(R.string.tag_album_artist_help)));
		assertTrue(texts(dialog(a, "help").getWindow().getDecorView()).contains(a.getString(R.string.dialog_tag_help_title)));
		// rebuilt by the system, it closes them: their listeners went with the old screen
		editor.recreate();
		settle();
		assertNull(editor.get().getSupportFragmentManager().findFragmentByTag("help"));
		assertNull(editor.get().getSupportFragmentManager().findFragmentByTag("album_artist_help"));
	}
}
