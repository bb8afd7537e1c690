/*
 * Loads every song in the application's edit list, reads its tags and shows one row per field,
 * each starting as "-1", meaning keep each song's own value. A tapped row opens a select dialog
 * whose answer lands in setText, which stores a value, asks for typed text or opens an image
 * picker for the artwork. Saving first gets write access where needed: the media store grant on
 * Android Q, a document tree grant for SD card files on older versions. save then writes the
 * values into each file on a worker thread, scans the written paths on older versions and finishes
 * through mRunComplete. mSongList and mFiles are filled together and share indexes, which writeTag
 * relies on.
 */
package com.music.star.tag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.fedorvlasov.lazylist.LazyListUtils;
import com.music.star.startag.R;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.dialog.TagDialogFragment;
import com.music.star.tag.fragment.dialog.TagSelectButtonDialogFragment;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.FileUtil;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.music.star.tag.utils.Utils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.reference.PictureTypes;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentFieldKey;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import org.jaudiotagger.tag.vorbiscomment.util.Base64Coder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Edits the tags of the songs in MyApplication's edit list at once. Each field row keeps every
 * song's own value ("-1"), or sets one value (picked, or typed) for all of them.
 */
public class TagModSelectActivity extends FragmentActivity implements BaseMessageListener.TagSelectButtonMessageListener,
		BaseMessageListener.TagSelectHintMessageListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the image picker from the document tree
	 * picker.
	 */
	private static final int TAKE_GALLERY = 0;
	private static final int READ_REQUEST_CODE = 12;
	/** Field keys in TagSelectButtonDialogFragment's select type order, 0 title to 12 language. */
	private static final FieldKey[] KEYS = { FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.ALBUM_ARTIST, FieldKey.YEAR, FieldKey.GENRE,
			FieldKey.DISC_NO, FieldKey.TRACK, FieldKey.COMMENT, FieldKey.COMPOSER, FieldKey.LYRICS, FieldKey.ENCODER, FieldKey.LANGUAGE };
	/**
	 * Holds one entry more than KEYS, the last being the artwork row, which writeTag handles apart
	 * from the field loop.
	 */
	private static final int[] LABELS = { R.string.tag_songtitle, R.string.tag_artist, R.string.tag_album, R.string.tag_album_artist, R.string.tag_year,
			R.string.tag_genre, R.string.tag_disknumber, R.string.tag_tracknumber, R.string.tag_comment, R.string.tag_composer, R.string.tag_lyric,
			R.string.tag_encoder, R.string.tag_language, R.string.tag_artwork };

	protected MyApplication myApp;
	private ArrayList<SongData> mSongList;
	/** The tag file of each song: on Android Q a private copy, else the song's own path. */
	private ArrayList<File> mFiles = new ArrayList<File>();
	/**
	 * One value per row in LABELS order: "-1" keeps each song's own value, anything else is
	 * written to every song; the artwork entry holds a content URI string.
	 */
	private String[] mValues = new String[LABELS.length];
	/**
	 * The shown row strings, rebuilt from mValues by setRows and shared with the list adapter.
	 */
	private ArrayList<String> mRows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.MY_THEME == SharedPreferencesConstants.THEME_LIGHT)setTheme(R.style.appTheme_Light);
		setContentView(R.layout.activity_tag_mod_select);

		myApp = (MyApplication) getApplicationContext();
		mSongList = myApp.getEditSongList();
		// Every row starts as keep, so saving without a change rewrites no fields.
		for (int i = 0; i < mValues.length; i++) {
			mValues[i] = "-1";
		}
		// Android mode is switched on in jaudiotagger before any file is read or written.
		TagOptionSingleton.getInstance().setAndroid(true);
		for (SongData song : mSongList) {
			File file = new File(song.getData());
			if (Utils.isAndroidQ()) {
				// On Android Q the song is edited in a file named after its id and original name,
				// taken through the media store by id.
				file = MusicUtils.getAudioFileByIdQ(this, song.getId() + "", song.getId() + "_" + file.getName());
			}
			// Added in the same order as mSongList, so index i of both lists is the same song.
			mFiles.add(file);
			readTag(song, file);
		}

		ListView lv_tag_select = (ListView) findViewById(R.id.lv_tag_select);
		adapter = new ArrayAdapter<String>(this, R.layout.adapter_select_item, R.id.tv_adapter_select_item, mRows);
		lv_tag_select.setAdapter(adapter);
		lv_tag_select.setOnItemClickListener(this);
		findViewById(R.id.bt_tag_select_save).setOnClickListener(this);
		findViewById(R.id.bt_tag_select_cancel).setOnClickListener(this);
		// Runs after the adapter exists, since setRows ends with adapter.notifyDataSetChanged.
		setRows();
	}

	/**
	 * Fills the song's tag fields from its file. An empty title keeps the media store title, and a
	 * file that cannot be read keeps the media store values.
	 */
	private void readTag(SongData song, File file) {
		try {
			// getTagOrCreateDefault gives an empty tag for a file without one, so a song without
			// tags gets empty strings rather than an exception.
			Tag tag = AudioFileIO.read(file).getTagOrCreateDefault();
			if (!"".equals(tag.getFirst(FieldKey.TITLE)))
				song.setTitle(tag.getFirst(FieldKey.TITLE));
			song.setArtist(tag.getFirst(FieldKey.ARTIST));
			song.setAlbum(tag.getFirst(FieldKey.ALBUM));
			song.setAlbum_artist(tag.getFirst(FieldKey.ALBUM_ARTIST));
			song.setYear(tag.getFirst(FieldKey.YEAR));
			song.setGenre(tag.getFirst(FieldKey.GENRE));
			song.setDisk_num(tag.getFirst(FieldKey.DISC_NO));
			song.setTrack(tag.getFirst(FieldKey.TRACK));
			song.setComment(tag.getFirst(FieldKey.COMMENT));
			song.setComposer(tag.getFirst(FieldKey.COMPOSER));
			song.setLyric(tag.getFirst(FieldKey.LYRICS));
			song.setEncoder(tag.getFirst(FieldKey.ENCODER));
			song.setLang(tag.getFirst(FieldKey.LANGUAGE));
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void setRows() {
		mRows.clear();
		for (int i = 0; i < LABELS.length; i++) {
			String value = mValues[i];
			// Unset rows show the keep label; a chosen artwork shows the change label instead of
			// its URI.
			if ("-1".equals(value)) {
				value = "(" + getString(R.string.tag_button_keep) + ")";
			} else if (i == TagSelectButtonDialogFragment.TAG_SELECT_TYPE_ARTWORK) {
				value = "(" + getString(R.string.tag_button_change_artwork) + ")";
			}
			mRows.add(getString(LABELS[i]) + " : " + value);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TagSelectButtonDialogFragment f = TagSelectButtonDialogFragment.newInstance();
		// The rows are built in LABELS order, so the list position is also the select type and the
		// index into mValues.
		f.setSelectType(position);
		f.setSongList(mSongList);
		f.setListener(this);
		f.show(getSupportFragmentManager(), "tag_select");
	}

	@Override
	public void setText(final int index, String text) {
		// The dialog answers "_" plus the input label plus "_" when the user wants to type a
		// value; the text is only stored if the entry dialog is confirmed.
		if (("_" + getString(R.string.tag_button_input) + "_").equals(text)) {
			final EditText et = new EditText(this);
			new AlertDialog.Builder(this).setTitle(LABELS[index]).setView(et).setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.dialog_tag_save_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							mValues[index] = et.getText().toString();
							setRows();
						}
					}).show();
		} else if (index == TagSelectButtonDialogFragment.TAG_SELECT_TYPE_ARTWORK && !"-1".equals(text)) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, TAKE_GALLERY);
		} else {
			mValues[index] = text;
			setRows();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_tag_select_cancel) {
			finish();
		} else if (v.getId() == R.id.bt_tag_select_save) {
			// On Android Q the write access is asked through the media store, and saving resumes
			// when the grant returns in onActivityResult.
			if (Utils.isAndroidQ()) {
				// The write is made after the user grants it, in onActivityResult.
				MusicUtils.updateAudioFileListQ(this, mSongList);
			} else if (needTreeGrant()) {
				TagDialogFragment f = TagDialogFragment.newInstance();
				f.setType(TagDialogFragment.SDCARD_SELECT_HINT);
				f.setListener(this);
				f.show(getSupportFragmentManager(), "sdcard_hint");
			} else {
				save();
			}
		}
	}

	/** True when a song is on an SD card that no document tree grant covers. */
	private boolean needTreeGrant() {
		// True as soon as one file is on an SD card with no DocumentFile for it; false for an
		// empty list.
		for (File file : mFiles) {
			if (FileUtil.isOnExtSdCard(file, this) && FileUtil.getDocumentFile(file, this) == null) {
				return true;
			}
		}
		return false;
	}

	/** The SD card hint's select button: asks for the card's document tree. */
	@Override
	public void loadCompleate() {
		startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), READ_REQUEST_CODE);
	}

	/** The SD card hint's ignore button: saves the other songs; card files without a grant fail. */
	@Override
	public void ignore() {
		save();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled picker or a refused grant changes nothing and saves nothing.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == TAKE_GALLERY && intent.getData() != null) {
			mValues[TagSelectButtonDialogFragment.TAG_SELECT_TYPE_ARTWORK] = intent.getData().toString();
			setRows();
		} else if (requestCode == READ_REQUEST_CODE && intent.getData() != null) {
			Utils.setExtUriForLollipop(this, intent.getData().toString());
			// The grant is made persistable with the read and write flags that were actually
			// given, so it outlives this activity.
			getContentResolver().takePersistableUriPermission(intent.getData(),
					intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			save();
		} else if (requestCode == TagModActivity.SAVE_FOR_RecoverableSecurity) {
			save();
		}
	}

	/**
	 * Writes the chosen values into every song's file off the main thread, then hands the files to
	 * the media store and closes.
	 */
	private void save() {
		// Not cancelable, so the user waits until mRunComplete dismisses it.
		dialog = ProgressDialog.show(this, null, getString(R.string.wait), true, false);
		new Thread(new Runnable() {
			public void run() {
				Artwork artwork = null;
				try {
					if (!"-1".equals(mValues[TagSelectButtonDialogFragment.TAG_SELECT_TYPE_ARTWORK])) {
						// The picked image is copied to a temp file because the artwork is built
						// from a File; if the copy fails the artwork stays null and only the text
						// fields are written.
						File img = new File(Utils.getTagAlbumArtTmpFilename(TagModSelectActivity.this));
						InputStream in = getContentResolver().openInputStream(Uri.parse(mValues[TagSelectButtonDialogFragment.TAG_SELECT_TYPE_ARTWORK]));
						OutputStream os = new FileOutputStream(img);
						LazyListUtils.CopyStream(in, os);
						in.close();
						os.close();
						artwork = ArtworkFactory.createArtworkFromFile(img);
					}
				} catch (Exception e) {
					Logger.error(e);
				}
				final ArrayList<String> paths = new ArrayList<String>();
				for (int i = 0; i < mSongList.size(); i++) {
					// Successes collect the song's media store path, not the cache or private copy
					// that was edited.
					if (writeTag(mSongList.get(i), mFiles.get(i), artwork)) {
						paths.add(mSongList.get(i).getData());
					}
				}
				// The temp image goes once every song is written, since the same Artwork is used
				// for each of them.
				Utils.deleteTagAlbumArtTmpFile(TagModSelectActivity.this);
				// On Android Q the media store reads the file again when it is written through
				// it, so only older versions scan.
				if (Utils.isAndroidQ() || paths.isEmpty()) {
					runOnUiThread(mRunComplete);
				} else {
					MediaScannerConnection.scanFile(TagModSelectActivity.this, paths.toArray(new String[0]), null, new MediaScannerConnection.OnScanCompletedListener() {
						int done = 0;

						@Override
						public synchronized void onScanCompleted(String path, Uri uri) {
							// Callbacks can come on several threads, so counting is synchronized;
							// with three paths, completion runs on the third callback.
							if (++done == paths.size())
								runOnUiThread(mRunComplete);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Sets every chosen field in one song's file. An SD card file is edited in a cache copy that is
	 * copied back through the document grant; on Android Q the private copy goes back through the
	 * media store.
	 */
	private boolean writeTag(SongData song, File file, Artwork artwork) {
		try {
			DocumentFile document = null;
			// The SD card branch only applies before Android Q; there a file without a document
			// grant is reported as failed.
			if (!Utils.isAndroidQ() && FileUtil.isOnExtSdCard(file, this)) {
				document = FileUtil.getDocumentFile(file, this);
				if (document == null)
					return false;
				file = FileUtil.copyCacheFile(this, file.getAbsolutePath());
			}
			AudioFile f = AudioFileIO.read(file);
			// Files without a tag get a default one attached, so fields can still be set on them.
			Tag tag = f.getTagOrCreateAndSetDefault();
			for (int i = 0; i < KEYS.length; i++) {
				if (!"-1".equals(mValues[i])) {
					try {
						// Each field is set in its own try, so a value one format rejects does not
						// stop the other fields.
						tag.setField(KEYS[i], mValues[i]);
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}
			if (artwork != null) {
				// The old pictures are removed first, so the new artwork replaces them instead of
				// adding one more.
				tag.deleteArtworkField();
				// Android's jaudiotagger builds no FLAC or OGG picture from an Artwork: both are written as TagModActivity writes them
				if (tag instanceof FlacTag) {
					tag.setField(((FlacTag) tag).createArtworkField(artwork.getBinaryData(), PictureTypes.DEFAULT_ID, artwork.getMimeType(), "", 0, 0, 0, 0));
				} else if (tag instanceof VorbisCommentTag) {
					VorbisCommentTag ogg = (VorbisCommentTag) tag;
					ogg.setField(ogg.createField(VorbisCommentFieldKey.COVERART, new String(Base64Coder.encode(artwork.getBinaryData()))));
					ogg.setField(ogg.createField(VorbisCommentFieldKey.COVERARTMIME, artwork.getMimeType()));
				} else {
					tag.setField(artwork);
				}
			}
			AudioFileIO.write(f);
			if (document != null) {
				// The edited cache copy goes back to the SD card through the granted document.
				FileUtil.copyCacheFileToExtFile(this, file, document);
			} else if (Utils.isAndroidQ()) {
				// On Android Q success depends on the media store taking the private copy back.
				return MusicUtils.updateAudioFileQForMutil(this, song.getId() + "", file);
			}
			return true;
		} catch (Exception e) {
			Logger.error(e);
		}
		return false;
	}

	/**
	 * Runs on the main thread once writing and scanning are over; it marks tags as updated,
	 * empties the edit list, broadcasts a refresh and closes.
	 */
	final Runnable mRunComplete = new Runnable() {
		public void run() {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				myApp.setTagUpdate(true);
				myApp.clearEditSongList();
				sendBroadcast(new Intent("com.music.star.tag.refresh"));
				finish();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};
}
