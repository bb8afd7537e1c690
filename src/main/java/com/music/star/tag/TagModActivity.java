/*
 * Loads the tags of one audio file, named by a media-store id, into editable fields and writes the
 * user's edits back to the file. Tags are read and written with jaudiotagger, on a worker thread
 * started by actionSave. Before writing, files on a removable SD card are copied into the cache.
 * On Android Q the file is edited as a working copy whose path replaces mMusicPath. After writing,
 * either the Q copy is pushed back to the media store, or the file is copied back to the SD card
 * and rescanned. Scanner callbacks then update the album art and call completeScan, which flags
 * the app and finishes. Artwork can come from the file, the gallery, an auto search or a web
 * search, and isChangeAlbumart decides whether a save writes it.
 */
package com.music.star.tag;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.fedorvlasov.lazylist.FileCache;
import com.fedorvlasov.lazylist.LazyListUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.music.star.startag.R;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.StarConstants;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.fragment.dialog.PlayDialogFragment;
import com.music.star.tag.fragment.dialog.TagDialogFragment;
import com.music.star.tag.fragment.dialog.TagEncodeDialogFragment;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.FileUtil;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.music.star.tag.utils.StarProgressDialog;
import com.music.star.tag.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.mp4.Mp4FieldKey;
import org.jaudiotagger.tag.mp4.Mp4Tag;
import org.jaudiotagger.tag.reference.PictureTypes;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentFieldKey;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import org.jaudiotagger.tag.vorbiscomment.util.Base64Coder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and popup menu choices; the ID_ACTION_TAG_* item ids it uses
 * unqualified come through the interfaces it implements.
 */
public class TagModActivity extends FragmentActivity implements View.OnClickListener, PopupMenu.OnItemSelectedListener, ActionItemCont {
	/**
	 * Intent extra keys; of these, only TAG_MUSIC_ID is read in this class, by setBaseInfo, and
	 * every other detail is looked up from the media database by that id.
	 */
	public static final String TAG_MUSIC_PATH = "TAG_MUSIC_PATH";
	public static final String TAG_MUSIC_ID = "TAG_MUSIC_ID";
	public static final String TAG_MUSIC_TITLE = "TAG_MUSIC_TITLE";
	public static final String TAG_MUSIC_ALBUM = "TAG_MUSIC_ALBUM";
	public static final String TAG_MUSIC_ARTIST = "TAG_MUSIC_ARTIST";
	/**
	 * Extra keys of the result intents that onActivityResult reads for AUTO_IMAGE_SEARCH and
	 * AUTO_LYRICS_SEARCH.
	 */
	public static String AUTO_IMG_URL = "auto_img_url";
	public static String AUTO_LYRIC = "auto_lyrics";

	/**
	 * Format codes set by setType from the file extension; actionSave picks a save method by them,
	 * and TYPE_NO_SUPPORT falls through to the generic saveData like TYPE_MP3.
	 */
	public final static int TYPE_MP3 = 0;
	public final static int TYPE_MP4 = 1;
	public final static int TYPE_FLAC = 2;
	public final static int TYPE_OGG = 3;
	public final static int TYPE_NO_SUPPORT = 4;
	/**
	 * Remembers which action was waiting for SD card access, so actionAfterLollipopPersist can
	 * resume it once the user grants a document tree.
	 */
	private final static int LOL_SDCARD_SAVE = 0;
	private final static int LOL_SDCARD_TAG_DELETE = 1;
	private final static int LOL_SDCARD_FILE_DELETE = 2;

	/**
	 * Request codes that onActivityResult handles after a media-store permission prompt: 30
	 * retries writing the Q working copy back, 31 closes the screen after a delete.
	 */
	public static final int SAVE_FOR_RecoverableSecurity = 30;
	public static final int DELETE_FOR_RecoverableSecurity = 31;

	/**
	 * Defaults to a save, so a tree grant with no recorded action resumes saving.
	 */
	private int mTypeActionSdcard = LOL_SDCARD_SAVE;
	/**
	 * Request codes for startActivityForResult; all six codes in this class (0, 1, 2, 12, 30, 31)
	 * differ, so onActivityResult can tell the results apart.
	 */
	private static final int READ_REQUEST_CODE = 12;
	public static final int AUTO_IMAGE_SEARCH = 1;
	private static final int TAKE_GALLERY = 0;
	private static final int AUTO_LYRICS_SEARCH = 2;

	// views
	ImageView iv_tag_artwork;
	ImageView iv_tag_artwork_base;
	Button ib_actionbar_tag_save;
	ImageButton ib_actionbar_tag_undo;
	ImageButton ib_actionbar_tag_help;
	ImageButton ib_actionbar_overflow;
	EditText et_tag_songtitle;
	EditText et_tag_artist;
	EditText et_tag_album;
	EditText et_tag_album_artist;
	EditText et_tag_genre;
	EditText et_tag_disknum;
	EditText et_tag_tracknum;
	EditText et_tag_lyric;
	EditText et_tag_year;
	EditText et_tag_composer;
	EditText et_tag_comment;
	EditText et_tag_encoder;
	EditText et_tag_lang;
	TextView tv_tag_path;
	Button bt_tag_img_autosearch;
	Button bt_tag_img_pickpicture;
	Button bt_tag_img_googlesearch;
	Button bt_tag_img_reset;
	Button ib_tag_lyric_brower;
	Button ib_tag_lyric_help;
	Button ib_tag_lyric_auto;
	Button bt_tag_encode_list;
	CheckBox cb_remove_artwork;
	Button bt_tag_album_artist_help;

	LinearLayout ll_action_tag;

	/**
	 * Built on the UI thread when the activity is constructed, so runnables posted from the save
	 * thread or scanner callbacks run on the UI thread.
	 */
	Handler diaHandler = new Handler();
	ProgressDialog dialog = null;
	StarProgressDialog mStarDialog = null;
	/**
	 * Image search results shown by mRunColseDialog; null there means no results and gives a toast
	 * instead of a dialog.
	 */
	String[] imgUrls = null;

	/**
	 * Path that is read and written; setAndroidQ swaps it for the Q working copy, and
	 * checkLollipopSdcard swaps it for a cache copy until checkSdcardFileModeWhenEnd restores the
	 * SD card path.
	 */
	String mMusicPath = "";
	String mMusicId = "";
	String mMusicTitle = "";
	String mMusicAlbum = "";
	String mMusicArtist = "";
	String mMusicDisplayname = "";

	/**
	 * Artwork decoded from the file when the fields are loaded; resetCover shows it again, undo
	 * relies on its nullness, and onDestroy recycles it.
	 */
	Bitmap mAlbumBitmap = null;
	/**
	 * msc serves both the save scan (mScanClient) and the tag-delete scan; each use makes a new
	 * connection.
	 */
	MediaScannerConnection msc;
	MediaScannerConnection msc_delete;

	int mMusicType = TYPE_MP3;
	/**
	 * isLyricsCopy is set when a lyrics web search starts; clipCopyText holds the last clipboard
	 * text seen, so only newly copied text is pasted into the lyrics field.
	 */
	boolean isLyricsCopy = false;
	String clipCopyText = "";

	/**
	 * Save methods write artwork only while this is true; the gallery pick, an auto-search bitmap
	 * and a Picasso load set it, and reset and undo clear it.
	 */
	boolean isChangeAlbumart = false;

	protected MyApplication myApp;

	private FrameLayout adContainerView;
	private AdView adView;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;

	/**
	 * Set once an SD card file has been copied into the cache; tmpMusicPath keeps the real SD card
	 * path so the copy can be written back.
	 */
	private boolean isSdcardFileMode = false;
	private String tmpMusicPath = "";

	/**
	 * Set from Utils.isAndroidQ in setAndroidQ; tmpMusicFile is the working copy whose path goes
	 * into mMusicPath.
	 */
	private boolean isAndroidQ = false;
	private File tmpMusicFile = null;

	/**
	 * Shows an indeterminate, cancelable progress dialog for image auto search; it must run on the
	 * UI thread, so it is posted through diaHandler.
	 */
	final Runnable mRunOpenDialog = new Runnable() {
		public void run() {
			try {
				dialog = ProgressDialog.show(TagModActivity.this, getString(R.string.auto_search), getString(R.string.wait), true, true);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};

	/**
	 * Closes the search progress dialog and then shows either a no-result toast or a result dialog
	 * whose choice comes back to AutoSearchListener.
	 */
	final Runnable mRunColseDialog = new Runnable() {
		public void run() {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (imgUrls == null) {
					Toast.makeText(TagModActivity.this, getString(R.string.no_result), Toast.LENGTH_LONG).show();
				} else {
					BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
					dialogFragment.setType(BaseDialogFragment.TAG_IMG_AUTOSEARCH_RESULT);
					dialogFragment.setListener(new AutoSearchListener());
					dialogFragment.setTagGoogleImg(imgUrls);
					dialogFragment.show(getSupportFragmentManager(), "autoSearch_result");
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};

	/**
	 * Opens the save progress dialog; posted through diaHandler so that actionSave can show it
	 * before its worker thread starts.
	 */
	final Runnable mRunOpenStarDialog = new Runnable() {
		public void run() {
			try {
				mStarDialog.viewDialog();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};

	/**
	 * Closes the save progress dialog; every path through closeDialog posts this, so the worker
	 * thread and scanner callbacks can call it safely off the UI thread.
	 */
	final Runnable mRunCloseStarDialog = new Runnable() {
		public void run() {
			try {
				mStarDialog.closeDialog();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};

	/**
	 * Runs after a scan (pre-Q only) to bring the media store's album art in line with the artwork
	 * shown. It acts only when the art changed or the file is OGG. An OGG file gets a new album
	 * image when the store has none or the art changed. Another format with changed art gets a new
	 * image when the store has no path, or else the existing file is overwritten; for example, an
	 * MP3 with changed art and a stored album path has that path replaced by the shown bitmap.
	 */
	private void saveAlbumBitmapForScan() {
		try {
			if (isChangeAlbumart || mMusicType == TYPE_OGG) {
				SongData mSongData = MusicUtils.getSongDataForDB(TagModActivity.this, mMusicId);
				String album_id = mSongData.getAlbum_id();
				String albumPath = MusicUtils.getAlbumPath(TagModActivity.this, album_id);
				Logger.i("tagmod", "albumId :: " + album_id + ", albumPath :: " + albumPath);
				if (mMusicType == TYPE_OGG) {
					if (albumPath == null || isChangeAlbumart == true) {
						saveBitmapToLocal(albumPath, album_id);
					}
				} else {
					if (albumPath == null || "".equals(albumPath)) {
						saveBitmapToLocal(albumPath, album_id);
					} else {
						saveBitmapForAlbumPath(albumPath);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Takes the bitmap currently drawn in the artwork view; a drawable that is not a
	 * BitmapDrawable throws, is logged, and gives false.
	 */
	private boolean saveBitmapForAlbumPath(String path) {
		boolean isSave = false;
		try {
			Bitmap bitmap = ((BitmapDrawable) iv_tag_artwork.getDrawable()).getBitmap();
			if (bitmap != null) {
				isSave = saveBitmapToFileCache(bitmap, path);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return isSave;
	}

	/**
	 * Deletes and recreates the target file, then writes the bitmap as JPEG at quality 100; the
	 * result is what compress returns, and false on any exception.
	 */
	private boolean saveBitmapToFileCache(Bitmap bitmap, String strFilePath) {
		File file = new File(strFilePath);
		OutputStream fOut = null;
		boolean isSave = false;
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fOut = new FileOutputStream(file);
			isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		return isSave;
	}

	/**
	 * A null path is replaced by an OGG album file path from Utils; an empty path is kept and
	 * nothing is written. The album is registered with MusicUtils.updateAlbum only after the image
	 * file was written.
	 */
	private void saveBitmapToLocal(String path, String album_id) {
		if (path == null) {
			path = Utils.getAlbumFilePathForOgg(this, album_id);
		}
		if (path != null && !("".equals(path))) {
			try {
				if (saveBitmapForAlbumPath(path)) {
					MusicUtils.updateAlbum(this, path, album_id);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Scanner client for saves: once connected, it scans the path the media database holds for
	 * mMusicId, not mMusicPath, so the real file is scanned rather than a cache or working copy.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient mScanClient = new MediaScannerConnection.MediaScannerConnectionClient() {
		@Override
		public void onMediaScannerConnected() {
			try {
				SongData mSongData = MusicUtils.getSongDataForDB(TagModActivity.this, mMusicId);
				if (mSongData.getData() != null && !("".equals(mSongData.getData()))) {
					msc.scanFile(mSongData.getData(), null);
					Logger.i("tagmod", "onMediaScannerConnected start :: " + mSongData.getData());
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		// The remove-artwork checkbox wins over any new artwork; either album-art update runs only
		// before Q, and the screen then closes through completeScan.
		@Override
		public void onScanCompleted(String path, Uri uri) {
			if (cb_remove_artwork.isChecked()) {
				if(!isAndroidQ) MusicUtils.deleteAlbumArtForDB(TagModActivity.this, mMusicId);
			} else {
				if(!isAndroidQ) saveAlbumBitmapForScan();
			}
			try {
				msc.disconnect();
			} catch (Exception e) {
				Logger.error(e);
			}
			Logger.i("tagmod", "onMediaScannerConnected end 2 :: ");
			completeScan();
		}
	};

	/**
	 * Closes the save dialog, sets the application's tag-update flag and finishes; it can be
	 * called from the scanner thread because closeDialog only posts to the UI thread.
	 */
	private void completeScan() {
		closeDialog();
		try {
			myApp.setTagUpdate(true);
			finish();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void closeDialog() {
		try {
			diaHandler.post(mRunCloseStarDialog);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Scanner client for tag deletion: it scans the same database path but on completion only sets
	 * the update flag and finishes, without touching album art.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient mScanClient_tag_delete = new MediaScannerConnection.MediaScannerConnectionClient() {
		@Override
		public void onMediaScannerConnected() {
			try {
				SongData mSongData = MusicUtils.getSongDataForDB(TagModActivity.this, mMusicId);
				if (mSongData.getData() != null && !("".equals(mSongData.getData()))) {
					msc.scanFile(mSongData.getData(), null);
					Logger.i("tagmod", "onMediaScannerConnected tag_delete start :: " + mSongData.getData());
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			try {
				myApp.setTagUpdate(true);
				finish();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};

	/**
	 * Scanner client that rescans every music track of the song's album, ordered by track, and
	 * counts the completions. While the album still has no art path, it waits until all cnt scans
	 * have finished; as soon as a path exists, it disconnects and completes. For example, with
	 * three tracks and no art, it completes on the third callback.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient mScanClient_delete = new MediaScannerConnection.MediaScannerConnectionClient() {
		String album_id = "";
		int cnt;
		int complete_cnt = 0;

		@Override
		public void onMediaScannerConnected() {
			try {
				SongData mSongData = MusicUtils.getSongDataForDB(TagModActivity.this, mMusicId);
				album_id = mSongData.getAlbum_id();
				ArrayList<SongData> mArrayList = MusicUtils.getSongListForDB(TagModActivity.this, MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { "" + album_id }, MediaStore.Audio.Media.TRACK);
				cnt = mArrayList.size();
				for (int i = 0; i < cnt; i++) {
					String filePath = mArrayList.get(i).getData();
					Logger.i("tagmod", "filePath :::: " + filePath);
					msc_delete.scanFile(filePath, null);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			complete_cnt++;
			String albumPath = MusicUtils.getAlbumPath(TagModActivity.this, album_id);
			Logger.i("tagmod", "albumPath ==== " + albumPath);
			if (albumPath == null || "".equals(albumPath)) {
				if (complete_cnt >= cnt) {
					if (msc_delete.isConnected()) {
						msc_delete.disconnect();
					}
					completeScan();
				}
			} else {
				if (msc_delete.isConnected()) {
					msc_delete.disconnect();
				}
				completeScan();
			}
		}
	};

	/**
	 * Order matters: the theme must be set before setContentView, setBaseInfo must fill mMusicPath
	 * before setType and setData read it, and setView must bind views before setOverFlowView and
	 * setData use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.MY_THEME == SharedPreferencesConstants.THEME_LIGHT)setTheme(R.style.appTheme_Light);
		setContentView(R.layout.activity_tag_mod);

		myApp = (MyApplication) getApplicationContext();
		mStarDialog = new StarProgressDialog(this);
		setBaseInfo();
		setType();
		setView();
		setOverFlowView();
		setData();

		initAdview();
		Logger.i("tagmod", "is Ext : " + isExtDir());
	}

	/**
	 * Skips both banner and interstitial when ads are removed for this user.
	 */
	private void initAdview() {
		if (Utils.isRemoveAds(this)) {
			return;
		}
		setNewAdmob();
		initAdmobFrontView();
	}

	/**
	 * Builds the banner in code inside the layout's container and loads it; any failure is logged
	 * and leaves the screen without a banner.
	 */
	private void setNewAdmob() {
		try {
			adContainerView = findViewById(R.id.ad_view_container);
			adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.ad_banner));
			adContainerView.addView(adView);
			loadBanner();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	/**
	 * Ad width in dp is the screen width in pixels divided by density, truncated: 1080 px at
	 * density 2.75 gives 392 dp for the adaptive banner.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Loads one interstitial at start-up; the stored ad is cleared after it is dismissed or fails
	 * to show, so each loaded ad is shown at most once and none is reloaded later.
	 */
	private void initAdmobFrontView() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
					mInterstitialAd = interstitialAd;
					Logger.i("tagmod", "onAdLoaded");
					mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                              mInterstitialAd = null;
                                              Log.d("TAG", "The ad was dismissed.");
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                              mInterstitialAd = null;
                                              Log.d("TAG", "The ad failed to show.");
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                              Log.d("TAG", "The ad was shown.");
                                            }
					});
				}
	
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					Logger.i("tagmod", loadAdError.getMessage());
					mInterstitialAd = null;
				}
			});
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Shows the interstitial only if one finished loading and has not been used.
	 */
	private void showAdmobFrontView() {
		try {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
				Logger.d("tagmod", "ad front   show");
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Releases the loaded artwork bitmap; on Q it also deletes every file in the app's private
	 * files directory, which removes working copies, and it disconnects a still-connected scanner.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (mAlbumBitmap != null && !mAlbumBitmap.isRecycled()) {
				mAlbumBitmap.recycle();
				mAlbumBitmap = null;
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		if(isAndroidQ) {
			try {
				String[] files = fileList();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		try {
			if (msc != null && msc.isConnected()) {
				msc.disconnect();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		super.onDestroy();
	}

	/**
	 * Opens the dialog that picks how fetched artwork is scaled; the choice is read back from the
	 * SETTING preferences under tag_image_setting.
	 */
	private void goTagImageSetting() {
		TagDialogFragment mDialogFragment = TagDialogFragment.newInstance();
		mDialogFragment.setType(TagDialogFragment.IMAGE_SETTING);
		mDialogFragment.show(getSupportFragmentManager(), "image_settin");
	}

	/**
	 * Korean-language users get a web help page in the browser; everyone else gets the in-app help
	 * dialog.
	 */
	private void goHelp() {
		if (isKorea()) {
			Intent intent=new Intent("android.intent.action.VIEW",Uri.parse("http://blog.example/help"));
			startActivity(intent);
		} else {
			BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
			dialogFragment.setType(BaseDialogFragment.TAG_HELP);
			dialogFragment.show(getSupportFragmentManager(), "help");
		}
	}

	/**
	 * Opens the search dialog for lyrics, filled from the current fields; outside Korean locales
	 * it also offers a lyrics-line field, and the query comes back to LyricSearchListener.
	 */
	private void goLyricSearch() {
		BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
		dialogFragment.setType(BaseDialogFragment.TAG_IMG_AUTOSEARCH);
		dialogFragment.setListener(new LyricSearchListener());
		dialogFragment.setAutoSearchAlbum(et_tag_artist.getText().toString());
		dialogFragment.setAutoSearchArtist(et_tag_songtitle.getText().toString());
		dialogFragment.setAutoSearchHint(getString(R.string.tag_songtitle));
		dialogFragment.setTagSearchTitle(getString(R.string.dialog_tag_searchLylictitle));
		dialogFragment.setAutoSearchTitle(et_tag_album.getText().toString());
		if (!isKorea()) {
			dialogFragment.setTagSearchLyrics(getString(R.string.tag_lyric));
		}
		dialogFragment.show(getSupportFragmentManager(), "autoSearch");
	}

	/**
	 * Starts a web search for lyrics and sets isLyricsCopy, so text the user copies there is
	 * pasted into the lyrics field by setClipBoard on return.
	 */
	class LyricSearchListener implements BaseMessageListener.AutoSearchMessageListener {
		@Override
		public void search(String artist, String album, String title) {
			// Query is the three values joined by spaces, trimmed at the ends, plus the localized
			// lyric word; artist "A", empty album and title "T" give "A  T" plus that word.
			Toast.makeText(TagModActivity.this, R.string.tag_lyric_toast, Toast.LENGTH_LONG).show();
			isLyricsCopy = true;
			String lyric_query = artist + " " + album + " " + title;
			String query = lyric_query.trim() + " " + getString(R.string.tag_lyric);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, query);
			startActivity(intent);
		}

		@Override
		public void search(String artist, String album, String title, String lyrics_line) {
			Toast.makeText(TagModActivity.this, R.string.tag_lyric_toast, Toast.LENGTH_LONG).show();
			isLyricsCopy = true;
			String query = artist + " " + album + " " + title + " " + lyrics_line;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, query);
			startActivity(intent);
		}

		@Override
		public void setBitmap(Bitmap bm) {
		}

		@Override
		public void loadCompleate() {
		}
	}

	/**
	 * Any result other than RESULT_OK is ignored for every request code; each branch catches its
	 * own errors so a bad result cannot crash the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Logger.i("tagmod", "Callback !!!!!!!!!!!!!  onActivityResult " + requestCode + " " + resultCode);
		if (resultCode != RESULT_OK)
			return;

		// A gallery image is loaded into the view and marked as changed artwork, and the
		// placeholder image is hidden.
		if (requestCode == TAKE_GALLERY) {
			try {
				Uri bitmapUri = intent.getData();
				if (bitmapUri != null) {
					setImageViewForGallery(bitmapUri);
					isChangeAlbumart = true;
					iv_tag_artwork_base.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if (requestCode == READ_REQUEST_CODE) {
			try {
				Uri uri = intent.getData();
				if (uri != null) {
					Utils.setExtUriForLollipop(this, uri.toString());
					final int takeFlags = intent.getFlags()
							& (Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getContentResolver().takePersistableUriPermission(uri, takeFlags);
					actionAfterLollipopPersist();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if (requestCode == AUTO_IMAGE_SEARCH) {
			try {
				String mImageUrl = intent.getStringExtra(AUTO_IMG_URL);
				Logger.e("tagmod", "URL : " + mImageUrl);
				if (!"".equals(mImageUrl)) {
					FileCache mFileCache = new FileCache(this);
					mFileCache.getFile(mImageUrl);

					SharedPreferences setting = getSharedPreferences("SETTING", MODE_PRIVATE);
					int setting_image_type = setting.getInt("tag_image_setting", SharedPreferencesConstants.IMAGE_BASE);
					switch (setting_image_type) {
					case SharedPreferencesConstants.IMAGE_BASE:
						Picasso.get().load(mImageUrl).noPlaceholder().into(iv_tag_artwork, new CallbackPicasso());
						break;
					case SharedPreferencesConstants.IMAGE_CENTER_CROP:
						Picasso.get().load(mImageUrl).noPlaceholder().resize(600, 600).centerCrop().into(iv_tag_artwork, new CallbackPicasso());
						break;
					case SharedPreferencesConstants.IMAGE_CENTER_INSIDE:
						Picasso.get().load(mImageUrl).noPlaceholder().resize(600, 600).centerInside().into(iv_tag_artwork, new CallbackPicasso());
						break;
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if (requestCode == AUTO_LYRICS_SEARCH) {
			try {
				String mLyric = intent.getStringExtra(AUTO_LYRIC);
				et_tag_lyric.setText(mLyric);
				et_tag_lyric.setFocusable(true);
				et_tag_lyric.requestFocus();
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if (requestCode == SAVE_FOR_RecoverableSecurity) {
			try {
				Logger.i("tagmod", "Callback !!!!!!!!!!!!!  save");
				if(saveMediaFileForQ()) {
					msc = new MediaScannerConnection(this, mScanClient);
					msc.connect();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if (requestCode == DELETE_FOR_RecoverableSecurity) {
			goListAfterFileDelete();
		}
	}
	
	/**
	 * Scales gallery images into a 1200 by 1200 box, center-cropped by default; there is no
	 * callback, so the caller sets isChangeAlbumart.
	 */
	private void setImageViewForGallery(Uri bitmapUri) {
		SharedPreferences setting = getSharedPreferences("SETTING", MODE_PRIVATE);
		int setting_image_type = setting.getInt("tag_image_setting", SharedPreferencesConstants.IMAGE_CENTER_CROP);
		switch (setting_image_type) {
		case SharedPreferencesConstants.IMAGE_BASE:
			Picasso.get().load(bitmapUri).noPlaceholder().resize(1200, 1200).into(iv_tag_artwork);
			break;
		case SharedPreferencesConstants.IMAGE_CENTER_CROP:
			Picasso.get().load(bitmapUri).noPlaceholder().resize(1200, 1200).centerCrop().into(iv_tag_artwork);
			break;
		case SharedPreferencesConstants.IMAGE_CENTER_INSIDE:
			Picasso.get().load(bitmapUri).noPlaceholder().resize(1200, 1200).centerInside().into(iv_tag_artwork);
			break;
		}
	}

	/**
	 * Reads the first clipboard item and always records its text as the last one seen. It pastes
	 * only while a lyrics search is pending and the text differs from the previous one; for
	 * example, returning with the clipboard unchanged pastes nothing, and copying new lyrics
	 * pastes them and clears the pending flag. A non-text clip throws on toString and is logged.
	 */
	private void setClipBoard() {
		try {
			ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData data = clipboard.getPrimaryClip();
			String oldStr = clipCopyText;
			if (data != null) {
				if (data.getItemCount() > 0) {
					ClipData.Item item = data.getItemAt(0);
					clipCopyText = item.getText().toString();
					if (isLyricsCopy) {
						if (!(oldStr.equals(clipCopyText))) {
							isLyricsCopy = false;
							et_tag_lyric.setText(item.getText());
							et_tag_lyric.setFocusable(true);
							et_tag_lyric.requestFocus();
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Gaining focus, for example on return from the browser, is when copied lyrics are checked.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			setClipBoard();
		}
	}

	/**
	 * Opens the system folder picker so the user can grant SD card access; the result arrives as
	 * READ_REQUEST_CODE.
	 */
	class ExtPathListener implements BaseMessageListener.MessageListener {
		@Override
		public void loadCompleate() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				startActivityForResult(intent, READ_REQUEST_CODE);
			}
		}
	}

	/**
	 * The counter is static, so it spans the whole process: it shows an interstitial after the
	 * 1st, 4th, 7th and later plays, when count mod 3 equals 1.
	 */
	class PlayCompleteListener implements BaseMessageListener.MessageListener {
		@Override
		public void loadCompleate() {
			if (Utils.isRemoveAds(TagModActivity.this)) {
				return;
			}
			StarConstants.TAG_FRONT_VIEW_COUNT++;
			if (StarConstants.TAG_FRONT_VIEW_COUNT % 3 == 1) {
				showAdmobFrontView();
			}
		}
	}

	/**
	 * Applies the album name returned by the dialog and then saves.
	 */
	class TagSaveNotilistListener implements BaseMessageListener.AlbumNameCheckMessageListener {
		@Override
		public void loadCompleate(String album_name) {
			et_tag_album.setText(album_name);
			actionSave();
		}
		@Override
		public void loadCompleate() {
		}
	}

	/**
	 * search opens the album image search screen, whose pick returns as AUTO_IMAGE_SEARCH;
	 * setBitmap applies a ready bitmap directly and marks the art as changed.
	 */
	public class AutoSearchListener implements BaseMessageListener.AutoSearchMessageListener {
		@Override
		public void search(String artist, String album, String title) {
			Intent intent = new Intent(TagModActivity.this, AutoAlbumActivity.class);
			intent.putExtra("AUTO_ARTIST", artist);
			intent.putExtra("AUTO_ALBUM", album);
			intent.putExtra("AUTO_TITLE", title);
			startActivityForResult(intent, AUTO_IMAGE_SEARCH);
		}

		@Override
		public void search(String artist, String album, String title, String lyrics_line) {
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				isChangeAlbumart = true;
				iv_tag_artwork_base.setVisibility(View.GONE);
				iv_tag_artwork.setImageBitmap(bitmap);
			}
		}

		@Override
		public void loadCompleate() {
		}
	}

	/**
	 * Opens the lyrics auto-search screen with title and artist; its result returns as
	 * AUTO_LYRICS_SEARCH.
	 */
	class AutoLyricsSearchListener implements BaseMessageListener.AutoLyricsSearchMessageListener {
		@Override
		public void search(String title, String artist) {
			Intent intent = new Intent(TagModActivity.this, LyricAutoSearchActivity.class);
			intent.putExtra("AUTO_TITLE", title);
			intent.putExtra("AUTO_ARTIST", artist);
			startActivityForResult(intent, AUTO_LYRICS_SEARCH);
		}

		@Override
		public void loadCompleate() {
		}
	}

	/**
	 * Opens a web image search for artist, album and title plus the word album, URI-encoded, in
	 * the browser; nothing is returned to this screen.
	 */
	class AlbumImgSearchListener implements BaseMessageListener.AutoSearchMessageListener {
		@Override
		public void search(String artist, String album, String title) {
			String image_query = artist + " " + album + " " + title;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?tbm=isch&q=" + Uri.encode(image_query.trim() + " " + "album")));
			startActivity(intent);
		}

		@Override
		public void search(String artist, String album, String title, String lyrics_line) {
		}

		@Override
		public void setBitmap(Bitmap bm) {
		}

		@Override
		public void loadCompleate() {
		}
	}

	/**
	 * Re-decodes the text fields in the chosen charset and shows its name.
	 */
	class TagEncodelistListener implements BaseMessageListener.TagEncodeListMessageListener {
		@Override
		public void setEncode(Charset encode) {
			setData(encode);
			Toast.makeText(TagModActivity.this, encode.displayName(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void loadCompleate() {
		}
	}

	/**
	 * Marks the artwork as changed only once Picasso has actually drawn the image, so a failed
	 * load leaves the previous save state alone.
	 */
	class CallbackPicasso implements com.squareup.picasso.Callback {
		@Override
		public void onError(Exception e) {
			Logger.i("tagmod", "CallbackPicasso onError");
			Logger.error(e);
		}

		@Override
		public void onSuccess() {
			isChangeAlbumart = true;
			Logger.i("tagmod", "CallbackPicasso onSuccess");
		}
	}

	/**
	 * Routes every click registered in setView; the reset button clears isChangeAlbumart so the
	 * next save leaves the file's artwork as it is.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_action_tag) {
			finish();
		} else if (v.getId() == R.id.ib_actionbar_tag_help) {
			goHelp();
		} else if (v.getId() == R.id.ib_actionbar_tag_undo) {
			undoTagInfo();
		} else if (v.getId() == R.id.ib_actionbar_tag_save) {
			tagSave();
		} else if (v.getId() == R.id.bt_tag_img_autosearch) {
			autoCoverSearch();
		} else if (v.getId() == R.id.bt_tag_img_pickpicture) {
			pickPicture();
		} else if (v.getId() == R.id.bt_tag_img_googlesearch) {
			webCoverSearch();
		} else if (v.getId() == R.id.bt_tag_img_reset) {
			isChangeAlbumart = false;
			resetCover();
		} else if (v.getId() == R.id.ib_tag_lyric_brower) {
			goLyricSearch();
		} else if (v.getId() == R.id.ib_tag_lyric_auto) {
			autoLyricSearch();
		} else if (v.getId() == R.id.bt_tag_encode_list) {
			popupEncodeList();
		} else if (v.getId() == R.id.ib_tag_lyric_help) {
			TagDialogFragment mDialogFragment = TagDialogFragment.newInstance();
			mDialogFragment.setType(TagDialogFragment.LYRICS_HELP);
			mDialogFragment.show(getSupportFragmentManager(), "lyrics_help");
		} else if (v.getId() == R.id.bt_tag_album_artist_help) {
			TagDialogFragment mDialogFragment = TagDialogFragment.newInstance();
			mDialogFragment.setType(TagDialogFragment.ALBUM_ARTIST_HELP);
			mDialogFragment.show(getSupportFragmentManager(), "album_artist_help");
		}
	}

	/**
	 * Binds every view and registers this activity as click listener for all buttons that onClick
	 * handles.
	 */
	private void setView() {
		ll_action_tag = (LinearLayout) findViewById(R.id.ll_action_tag);
		ib_actionbar_tag_undo = (ImageButton) findViewById(R.id.ib_actionbar_tag_undo);
		ib_actionbar_tag_save = (Button) findViewById(R.id.ib_actionbar_tag_save);
		ib_actionbar_tag_help = (ImageButton) findViewById(R.id.ib_actionbar_tag_help);
		tv_tag_path = (TextView) findViewById(R.id.tv_tag_path);
		et_tag_songtitle = (EditText) findViewById(R.id.et_tag_songtitle);
		et_tag_artist = (EditText) findViewById(R.id.et_tag_artist);
		et_tag_album = (EditText) findViewById(R.id.et_tag_album);
		et_tag_album_artist = (EditText) findViewById(R.id.et_tag_album_artist);
		et_tag_genre = (EditText) findViewById(R.id.et_tag_genre);
		et_tag_disknum = (EditText) findViewById(R.id.et_tag_disknum);
		et_tag_tracknum = (EditText) findViewById(R.id.et_tag_tracknum);
		et_tag_lyric = (EditText) findViewById(R.id.et_tag_lyric);
		et_tag_year = (EditText) findViewById(R.id.et_tag_year);
		et_tag_comment = (EditText) findViewById(R.id.et_tag_comment);
		et_tag_composer = (EditText) findViewById(R.id.et_tag_composer);
		et_tag_encoder = (EditText) findViewById(R.id.et_tag_encoder);
		et_tag_lang = (EditText) findViewById(R.id.et_tag_lang);

		iv_tag_artwork = (ImageView) findViewById(R.id.iv_tag_artwork);
		iv_tag_artwork_base = (ImageView) findViewById(R.id.iv_tag_artwork_base);
		bt_tag_img_autosearch = (Button) findViewById(R.id.bt_tag_img_autosearch);
		bt_tag_img_pickpicture = (Button) findViewById(R.id.bt_tag_img_pickpicture);
		bt_tag_img_googlesearch = (Button) findViewById(R.id.bt_tag_img_googlesearch);
		bt_tag_encode_list = (Button) findViewById(R.id.bt_tag_encode_list);
		bt_tag_img_reset = (Button) findViewById(R.id.bt_tag_img_reset);

		cb_remove_artwork = (CheckBox) findViewById(R.id.cb_remove_artwork);
		bt_tag_album_artist_help = (Button) findViewById(R.id.bt_tag_album_artist_help);

		ll_action_tag.setOnClickListener(this);
		ib_actionbar_tag_undo.setOnClickListener(this);
		ib_actionbar_tag_save.setOnClickListener(this);
		ib_actionbar_tag_help.setOnClickListener(this);
		bt_tag_img_autosearch.setOnClickListener(this);
		bt_tag_img_pickpicture.setOnClickListener(this);
		bt_tag_img_googlesearch.setOnClickListener(this);
		bt_tag_encode_list.setOnClickListener(this);
		bt_tag_img_reset.setOnClickListener(this);

		ib_tag_lyric_brower = (Button) findViewById(R.id.ib_tag_lyric_brower);
		ib_tag_lyric_help = (Button) findViewById(R.id.ib_tag_lyric_help);
		ib_tag_lyric_auto = (Button) findViewById(R.id.ib_tag_lyric_auto);
		ib_tag_lyric_brower.setOnClickListener(this);
		ib_tag_lyric_help.setOnClickListener(this);
		ib_tag_lyric_auto.setOnClickListener(this);
		bt_tag_album_artist_help.setOnClickListener(this);
	}

	/**
	 * Builds the overflow menu each time it is opened; selections go to onItemSelected.
	 */
	private void setOverFlowView() {
		ib_actionbar_overflow = (ImageButton) findViewById(R.id.ib_actionbar_overflow);
		ib_actionbar_overflow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu quickAction = new PopupMenu(TagModActivity.this);
				quickAction.setOnItemSelectedListener(TagModActivity.this);
				quickAction.add(ID_ACTION_TAG_PLAY, R.string.action_play_music);
				quickAction.add(ID_ACTION_TAG_RE_INIT, R.string.img_reset);
				quickAction.add(ID_ACTION_TAG_DELETE, R.string.action_tag_remove);
				quickAction.add(ID_ACTION_TAG_FILE_DELETE, R.string.action_remove);
				quickAction.add(ID_ACTION_TAG_IMAGE_SETTING, R.string.action_image_setting);
				quickAction.add(ID_ACTION_TAG_HELP, R.string.dialog_tag_help_title).setIcon(getResources().getDrawable(R.drawable.ic_action_help));
				quickAction.showForActionbar(v);
			}
		});
	}

	/**
	 * Reads the song's path, title, album, artist and display name from the media database by id,
	 * with nulls turned into empty strings through Utils.getStringEmpty. A missing record throws
	 * and is logged, leaving the defaults.
	 */
	private void setBaseInfo() {
		Intent intent = getIntent();
		mMusicId = intent.getStringExtra(TAG_MUSIC_ID);
		SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
		try {
			mMusicPath = Utils.getStringEmpty(mSongData.getData());
			mMusicTitle = Utils.getStringEmpty(mSongData.getTitle());
			mMusicAlbum = Utils.getStringEmpty(mSongData.getAlbum());
			mMusicArtist = Utils.getStringEmpty(mSongData.getArtist());
			mMusicDisplayname = Utils.getStringEmpty(mSongData.getDisplay_name());

			// Must run after mMusicDisplayname is set, because on Q it names the working copy.
			setAndroidQ();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Fixes mojibake: each field's characters are turned back into the raw bytes by ISO-8859-1,
	 * one byte per character, and decoded again with the chosen charset. For example, three
	 * characters that were UTF-8 bytes read one per character become one character again. Year,
	 * disc, track, encoder and language are left as they are.
	 */
	private void setData(Charset encode_type) {
		try {
			et_tag_songtitle.setText(new String(et_tag_songtitle.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_artist.setText(new String(et_tag_artist.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_album.setText(new String(et_tag_album.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_genre.setText(new String(et_tag_genre.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_comment.setText(new String(et_tag_comment.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_composer.setText(new String(et_tag_composer.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_lyric.setText(new String(et_tag_lyric.getText().toString().getBytes("ISO-8859-1"), encode_type));
			et_tag_album_artist.setText(new String(et_tag_album_artist.getText().toString().getBytes("ISO-8859-1"), encode_type));
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Fills the fields from the tags in mMusicPath. On Q the path label shows the database path
	 * instead of the working copy. An empty title falls back to the media-store title. An
	 * unreadable frame shows a toast; any other failure sets the store title and disc and track 1.
	 */
	private void setData() {
		if (mMusicPath != null && !(("".equals(mMusicPath)))) {
			if(isAndroidQ) {
				try {
					SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
					if (mSongData.getData() != null && !(("".equals(mSongData.getData())))) {
						tv_tag_path.setText(mSongData.getData());
					}
				} catch (Exception e) {
					Logger.error(e);
				}
			} else	tv_tag_path.setText(mMusicPath);

			try {
				TagOptionSingleton.getInstance().setAndroid(true);
				AudioFile f = AudioFileIO.read(new File(mMusicPath));
				Tag tag = f.getTag();
				if (tag == null) {
					Logger.i("tagmod", "tag null~~~~~~~~~~~~");
				}
				String title = tag.getFirst(FieldKey.TITLE);
				String artist = tag.getFirst(FieldKey.ARTIST);
				String album = tag.getFirst(FieldKey.ALBUM);
				String genre = tag.getFirst(FieldKey.GENRE);
				String disknum = tag.getFirst(FieldKey.DISC_NO);
				String tracknum = tag.getFirst(FieldKey.TRACK);
				String lyric = tag.getFirst(FieldKey.LYRICS);
				String comment = tag.getFirst(FieldKey.COMMENT);
				String year = tag.getFirst(FieldKey.YEAR);
				String composer = tag.getFirst(FieldKey.COMPOSER);
				String encoder = tag.getFirst(FieldKey.ENCODER);
				String lang = tag.getFirst(FieldKey.LANGUAGE);
				// Artwork errors are caught here so a bad picture does not stop the text fields
				// from loading.
				try {
					Artwork artwork = tag.getFirstArtwork();
					if (artwork != null) {
						// Keeps the decoded bitmap so undo and reset can restore it; the
						// placeholder is hidden only when there is artwork.
						mAlbumBitmap = getImage(artwork.getBinaryData());
						iv_tag_artwork.setImageBitmap(mAlbumBitmap);
						iv_tag_artwork_base.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Logger.error(e);
				}

				if ("".equals(getStringName(title))) {
					et_tag_songtitle.setText(mMusicTitle);
				} else {
					et_tag_songtitle.setText(getStringName(title));
				}
				if ("".equals(getStringName(artist))) {
					et_tag_artist.setText("");
				} else {
					et_tag_artist.setText(getStringName(artist));
				}
				if ("".equals(getStringName(album))) {
					et_tag_album.setText("");
				} else {
					et_tag_album.setText(getStringName(album));
				}
				et_tag_genre.setText(getStringName(genre));
				et_tag_disknum.setText(getNumber(disknum));
				et_tag_tracknum.setText(getNumber(tracknum));
				et_tag_lyric.setText(getStringName(lyric));
				et_tag_year.setText(getStringName(year));
				et_tag_comment.setText(getStringName(comment));
				et_tag_composer.setText(getStringName(composer));
				et_tag_encoder.setText(getStringName(encoder));
				et_tag_lang.setText(getStringName(lang));

				// Read in its own try so a tag that throws for album artist still has every other
				// field filled.
				try {
					String album_artist = tag.getFirst(FieldKey.ALBUM_ARTIST);
					et_tag_album_artist.setText(getStringName(album_artist));
				} catch (Exception e) {
					Logger.error(e);
				}
			} catch (InvalidAudioFrameException e) {
				diaHandler.post(new Runnable() {
					public void run() {
						try {
							Toast.makeText(TagModActivity.this, getString(R.string.tag_invalid_exception), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
				});
				Logger.error(e);
			} catch (Exception e) {
				et_tag_songtitle.setText(mMusicTitle);
				et_tag_disknum.setText("1");
				et_tag_tracknum.setText("1");
				Logger.error(e);
			}
		}
	}

	/**
	 * Reloads every field from the file; when the file has no artwork, the cover is reset to the
	 * placeholder, since setData only sets an image when there is one.
	 */
	private void undoTagInfo() {
		isChangeAlbumart = false;
		setData();
		try {
			if(mAlbumBitmap == null)	resetCover();
		} catch(Exception e) {
			Logger.error(e);
		}
	}

	private void tagSave() {
		try {
			actionSave();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * The action set by the constructor is replaced by GET_CONTENT; only the image type filter
	 * remains from the pick setup.
	 */
	private void pickPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, TAKE_GALLERY);
	}

	private void webCoverSearch() {
		BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
		dialogFragment.setType(BaseDialogFragment.TAG_IMG_AUTOSEARCH);
		dialogFragment.setListener(new AlbumImgSearchListener());
		dialogFragment.setAutoSearchAlbum(et_tag_album.getText().toString());
		dialogFragment.setAutoSearchArtist(et_tag_artist.getText().toString());
		dialogFragment.setAutoSearchHint(getString(R.string.tag_album));
		dialogFragment.setTagSearchTitle(getString(R.string.dialog_tag_searchtitle));
		dialogFragment.setAutoSearchTitle(et_tag_songtitle.getText().toString());
		dialogFragment.show(getSupportFragmentManager(), "autoSearch");
	}

	/**
	 * Same dialog as webCoverSearch, but flagged as auto search and answered by
	 * AutoSearchListener, which opens the in-app image search.
	 */
	private void autoCoverSearch() {
		BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
		dialogFragment.setType(BaseDialogFragment.TAG_IMG_AUTOSEARCH);
		dialogFragment.setAutoSearch(true);
		dialogFragment.setListener(new AutoSearchListener());
		dialogFragment.setAutoSearchAlbum(et_tag_album.getText().toString());
		dialogFragment.setAutoSearchArtist(et_tag_artist.getText().toString());
		dialogFragment.setAutoSearchHint(getString(R.string.title_album));
		dialogFragment.setTagSearchTitle(getString(R.string.dialog_tag_searchtitle));
		dialogFragment.setAutoSearchTitle(et_tag_songtitle.getText().toString());
		dialogFragment.show(getSupportFragmentManager(), "autoSearch");
	}

	/**
	 * Opens the lyrics auto-search dialog filled with artist and title.
	 */
	private void autoLyricSearch() {
		BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
		dialogFragment.setType(BaseDialogFragment.LYRICS_AUTO_SEARCH);
		dialogFragment.setListener(new AutoLyricsSearchListener());
		dialogFragment.setAutoSearchArtist(et_tag_artist.getText().toString());
		dialogFragment.setAutoSearchTitle(et_tag_songtitle.getText().toString());
		dialogFragment.show(getSupportFragmentManager(), "autoLyricsSearch");
	}

	/**
	 * Shows the artwork read from the file again (none if it had none) and brings the placeholder
	 * back.
	 */
	private void resetCover() {
		try {
			isChangeAlbumart = false;
			iv_tag_artwork.setImageBitmap(mAlbumBitmap);
			iv_tag_artwork_base.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Asks about the album name before saving; the answer goes to TagSaveNotilistListener, which
	 * sets it and saves.
	 */
	private void popupDuplAlbumName() {
		BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance();
		dialogFragment.setType(BaseDialogFragment.TAG_SAVE_NOTI);
		dialogFragment.setListener(new TagSaveNotilistListener());
		dialogFragment.setAlbumName(et_tag_album.getText().toString());
		dialogFragment.show(getSupportFragmentManager(), "tagsave");
	}

	/**
	 * Explains the SD card grant; confirming opens the folder picker through ExtPathListener.
	 */
	private void popupDocumentTreeHint() {
		TagDialogFragment mDialogFragment = TagDialogFragment.newInstance();
		mDialogFragment.setType(TagDialogFragment.SDCARD_HINT);
		mDialogFragment.setListener(new ExtPathListener());
		mDialogFragment.show(getSupportFragmentManager(), "ext_path");
	}

	/**
	 * Shows a hint toast, then the charset list using title and artist as samples; the choice goes
	 * to TagEncodelistListener.
	 */
	private void popupEncodeList() {
		try {
			Toast.makeText(TagModActivity.this, R.string.tag_desc2, Toast.LENGTH_LONG).show();
			TagEncodeDialogFragment mDialogFragment = TagEncodeDialogFragment.newInstance();
			mDialogFragment.setType(TagEncodeDialogFragment.TAG_ENCODE_SELECT);
			mDialogFragment.setSongTitle(et_tag_songtitle.getText().toString());
			mDialogFragment.setArtist(et_tag_artist.getText().toString());
			mDialogFragment.setListener(new TagEncodelistListener());
			mDialogFragment.show(getSupportFragmentManager(), "tag_encode_list");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Returns null when the bytes are not a picture format that BitmapFactory can decode.
	 */
	public Bitmap getImage(byte[] image) throws IOException {
		return BitmapFactory.decodeStream(new ByteArrayInputStream(image));
	}

	/**
	 * Parses text as an int and returns it in decimal; anything that Integer.parseInt rejects,
	 * including null, empty text and "3/12", gives "1", and leading zeros are dropped, so "07"
	 * becomes "7".
	 */
	private String getNumber(String str) {
		int val = 1;
		try {
			if (str == null && "".equals(str)) {
				val = 1;
			} else {
				val = Integer.parseInt(str);
			}
		} catch (Exception e) {
			val = 1;
		}
		return "" + val;
	}

	/**
	 * Turns null into an empty string so EditText never shows "null".
	 */
	private String getStringName(String str) {
		if (str != null) {
			return str;
		} else {
			return "";
		}
	}
	
	/**
	 * Tests the language of the current configuration's locale, not the device region.
	 */
	private boolean isKorea() {
		Configuration sysConfig = getResources().getConfiguration();
		String language = sysConfig.locale.getLanguage();
		if ("ko".equals(language)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dialog is posted first, then the work runs on a new thread. Before Q, a file on the SD
	 * card must have a document grant; without one, checkLollipopSdcard records the save, shows
	 * the hint, closes the dialog and stops here. With one, mMusicPath now points at a cache copy
	 * for the format-specific save.
	 */
	private void actionSave() {
		diaHandler.post(mRunOpenStarDialog);
		Thread saveThread = new Thread(new Runnable() {
			public void run() {
				try {
					if (!isAndroidQ) {
						if (!checkLollipopSdcard(LOL_SDCARD_SAVE)) {
							return;
						}
					}
				} catch (Exception e) {
					Logger.error(e);
					closeDialog();
					return;
				}

				if (mMusicType == TYPE_MP4) {
					saveDataForMp4();
				} else if (mMusicType == TYPE_OGG) {
					saveDataForOgg();
				} else if (mMusicType == TYPE_FLAC) {
					saveDataForFlac();
				} else if (mMusicType == TYPE_MP3) {
					saveData();
				} else {
					saveData();
				}
			}
		});
		saveThread.start();
	}

	/**
	 * Checks SD card access first; without a grant the tag delete is recorded and resumed by the
	 * grant, otherwise tags are deleted right away.
	 */
	class TagDelMessageListener implements BaseMessageListener.MessageListener {
		@Override
		public void loadCompleate() {
			boolean isCheck;
			try {
				isCheck = checkLollipopSdcard(LOL_SDCARD_TAG_DELETE);
			} catch (Exception e) {
				Logger.error(e);
				return;
			}
			if(!isCheck) return;

			actionTagDelete();
		}
	}

	/**
	 * From Android R on, deletion goes through the media-store request in MusicUtils; earlier
	 * versions delete the file directly.
	 */
	class SongDelMessageListener implements BaseMessageListener.MessageListener {
		@Override
		public void loadCompleate() {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)getDeletePermissionFile();
			else actionFileDelete();
		}
	}

    /**
     * Wraps the song's record in a list for MusicUtils.deleteAudioFileQ; the list holds this song
     * only.
     */
    private void getDeletePermissionFile(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
			try {
				SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);

				ArrayList<SongData> list = new ArrayList<>();
				list.add(mSongData);
				MusicUtils.deleteAudioFileQ(this, list);

			} catch (Exception e){
				e.printStackTrace();
			}
        }
    }

	/**
	 * Asks for confirmation, naming the song by title; confirming runs SongDelMessageListener.
	 */
	private void actionFileDeletePopup() {
		try {
			BaseDialogFragment mBaseDialog = BaseDialogFragment.newInstance();
			mBaseDialog.setType(BaseDialogFragment.SONG_FILE_DEL_TAG);
			mBaseDialog.setListener(new SongDelMessageListener());
			mBaseDialog.setDeleteFileName(mMusicTitle);
			mBaseDialog.show(getSupportFragmentManager(), "song_file_delete");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Asks for confirmation before stripping all tags; confirming runs TagDelMessageListener.
	 */
	private void actionTagDeletePopup() {
		try {
			BaseDialogFragment mBaseDialog = BaseDialogFragment.newInstance();
			mBaseDialog.setType(BaseDialogFragment.BASE_POPUP);
			mBaseDialog.setListener(new TagDelMessageListener());
			mBaseDialog.setBaseTitle(getString(R.string.action_tag_remove));
			mBaseDialog.setBaseMsg(getString(R.string.dialog_tag_delete_content));
			mBaseDialog.setBaseConfirmButtonText(getString(R.string.dialog_delete));
			mBaseDialog.show(getSupportFragmentManager(), "tag_delete");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Removes every tag from the file. From Q on it goes through checkCompleteAndStartScan;
	 * earlier, an SD card cache copy is first written back and then scanned with the tag-delete
	 * client. On failure, KitKat users with SD card files get an explanatory toast.
	 */
	private void actionTagDelete() {
		try {
			File file = new File(mMusicPath);
			TagOptionSingleton.getInstance().setAndroid(true);
			AudioFileIO.delete(AudioFileIO.read(file));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				checkCompleteAndStartScan();
			} else{
				if (checkSdcardFileModeWhenEnd()) {
					msc = new MediaScannerConnection(this, mScanClient_tag_delete);
					msc.connect();
				}
			}
		} catch (Exception e) {
			isKikatExtSdcard();
			Logger.error(e);
		}
	}

	/**
	 * Removes the temporary artwork file first. On Q, writing the working copy back finishes the
	 * screen at once with no scan, and a failed write only closes the dialog. Before Q, an SD card
	 * copy must be written back before scanning; if the grant is gone, the dialog closes and no
	 * scan starts.
	 */
	private void checkCompleteAndStartScan() throws Exception {
		Utils.deleteTagAlbumArtTmpFile(this);

		if (isAndroidQ) {
			if(saveMediaFileForQ()) completeScan();
			else closeDialog();
		}else {
			if (isSdcardFileMode) {
				if (checkSdcardFileModeWhenEnd()) {
					msc = new MediaScannerConnection(this, mScanClient);
					msc.connect();
				} else {
					closeDialog();
				}
			} else {
				msc = new MediaScannerConnection(this, mScanClient);
				msc.connect();
			}
		}
	}

	/**
	 * Sets the update flag and closes the screen without a scan.
	 */
	private void goListAfterFileDelete() {
		myApp.setTagUpdate(true);
		finish();
	}

	/**
	 * Removes the media-database entries for mMusicPath through MusicUtils; errors are only
	 * logged.
	 */
	private void deleteFileDB() {
		try {
			MusicUtils.removeAllForPaths(new String[] { mMusicPath }, this);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Uses the database path, not mMusicPath, and deletes only a file that exists and is writable.
	 * The media-store row is removed only after the delete succeeded; otherwise the result is
	 * false.
	 */
	private boolean deleteLocalFile() throws Exception {
		boolean isCheck = false;
		SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
		String filePath = mSongData.getData();
		File file = new File(filePath);
		if (file.exists()) {
			boolean isCan = file.canWrite();
			if (isCan) {
				isCheck = file.delete();
				if (isCheck) {
					MusicUtils.deleteFromMediaScannerById("" + mSongData.getId(), this);
				}
			}
		}
		return isCheck;
	}

	// ACTION_OPEN_DOCUMENT_TREE callback: resumes the pending SD card action
	private void actionAfterLollipopPersist() {
		// Called on the UI thread from onActivityResult; actionSave starts its own thread, while
		// actionTagDelete and file deletion run right here.
		if(mTypeActionSdcard==LOL_SDCARD_SAVE) {
			actionSave();
		} else if(mTypeActionSdcard==LOL_SDCARD_TAG_DELETE) {
			actionTagDelete();
		} else if (mTypeActionSdcard==LOL_SDCARD_FILE_DELETE) {
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
				getDeletePermissionFile();
			}
			else actionFileDelete();
		}
	}

	/**
	 * Does nothing from R on, where getDeletePermissionFile handles deletion. Otherwise SD card
	 * files are deleted through their document, and other files with File.delete, which shows a
	 * toast on failure. Each success closes the screen.
	 */
	private void actionFileDelete() {
		try {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
				return;
			}else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (isLollipopSdcard()) {
						if (!deleteFileForLollipopSdcard()) {
							return;
						}
						goListAfterFileDelete();
						return;
					}
				}
				if (!(deleteLocalFile())) {
					toastExtSdcard(getString(R.string.file_delete_cant_toast));
					return;
				} else {
					goListAfterFileDelete();
					return;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Returns false when no document grant covers the file, after storing
	 * LOL_SDCARD_FILE_DELETE so that a new grant resumes the delete, and when the delete fails.
	 */
	private boolean deleteFileForLollipopSdcard() throws Exception {
		SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
		String filePath = mSongData.getData();
		File file = new File(filePath);
		DocumentFile mDocumentFile = FileUtil.getDocumentFile(file, this);
		if (mDocumentFile == null) {
			mTypeActionSdcard = LOL_SDCARD_FILE_DELETE;
			popupDocumentTreeHint();
			return false;
		} else {
			// The media-store entry is removed only after the document delete reports success.
			if (mDocumentFile.delete()) {
				MusicUtils.deleteFromMediaScannerById("" + mSongData.getId(), this);
			} else {
				toastExtSdcard(getString(R.string.file_delete_cant_toast));
				return false;
			}
		}
		return true;
	}

	/**
	 * On Q every later read and write goes to the working copy from MusicUtils.getAudioFileByIdQ;
	 * if no copy is returned, the exception ends setBaseInfo's try and is logged.
	 */
	private void setAndroidQ() {
		isAndroidQ = Utils.isAndroidQ();
		if(isAndroidQ) {
			tmpMusicFile = MusicUtils.getAudioFileByIdQ(this, mMusicId, mMusicDisplayname);
			mMusicPath = tmpMusicFile.getAbsolutePath();
		}
	}

	/**
	 * False when not on Q or when writing the copy back throws; success is what
	 * MusicUtils.updateAudioFileQ reports.
	 */
	private boolean saveMediaFileForQ() {
		if(isAndroidQ)	{
			try {
				return MusicUtils.updateAudioFileQ(this, mMusicId, new File(mMusicPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns true, changing nothing, when the file is not on a removable SD card. With a grant,
	 * it switches to SD card mode and points mMusicPath at a cache copy, so tag writes hit the
	 * copy. Without one, it records lol_type, shows the hint, closes the dialog and returns false.
	 */
	private boolean checkLollipopSdcard(int lol_type) throws Exception {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (isLollipopSdcard()) {
				SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
				String filePath = mSongData.getData();
				DocumentFile document = FileUtil.getDocumentFile(new File(filePath), this);
				if (document == null) {
					mTypeActionSdcard = lol_type;
					popupDocumentTreeHint();
					closeDialog();
					return false;
				} else {
					isSdcardFileMode = true;
					tmpMusicPath = filePath;
					mMusicPath = FileUtil.copyCacheFile(this, filePath).getAbsolutePath();
				}
			}
		}
		return true;
	}

	/**
	 * True, changing nothing, outside SD card mode. Otherwise the edited cache copy is written
	 * back through the document and mMusicPath returns to the real path; false when the grant no
	 * longer covers the file, leaving the edits only in the cache.
	 */
	private boolean checkSdcardFileModeWhenEnd() throws Exception {
		if (isSdcardFileMode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				File sourceFile = new File(tmpMusicPath);
				DocumentFile document = FileUtil.getDocumentFile(sourceFile, this);
				if (document == null) {
					return false;
				} else {
					FileUtil.copyCacheFileToExtFile(this, new File(mMusicPath), document);
					mMusicPath = tmpMusicPath;
				}
			}
		}
		return true;
	}

	/**
	 * Posts the toast so it can be called from the save thread.
	 */
	private void toastExtSdcard(final String toast) {
		diaHandler.post(new Runnable() {
			public void run() {
				try {
					Toast.makeText(TagModActivity.this, toast, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		});
	}

	/**
	 * True when the database path does not contain the primary external storage path; for example,
	 * a file under /storage/1234-ABCD against /storage/emulated/0 counts as external. An empty
	 * path or lookup error gives false.
	 */
	private boolean isExtDir() {
		boolean isExt = false;
		try {
			SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
			if (mSongData.getData() != null && !(("".equals(mSongData.getData())))) {
				if (!mSongData.getData().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
					isExt = true;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return isExt;
	}

	/**
	 * Delegates to FileUtil.isOnExtSdCard with the database path; below Lollipop, or on any error,
	 * it answers false.
	 */
	private boolean isLollipopSdcard() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				SongData mSongData = MusicUtils.getSongDataForDB(this, mMusicId);
				String filePath = mSongData.getData();
				boolean isCheck = FileUtil.isOnExtSdCard(new File(filePath), this);
				if (isCheck) {
					Logger.i("tagmod", "isLollipopSdcard :::::::::::::::: true");
					return true;
				} else {
					Logger.i("tagmod", "isLollipopSdcard :::::::::::::::: false");
					return false;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		Logger.i("tagmod", "isLollipopSdcard :::::::::::::::: false");
		return false;
	}

	/**
	 * On KitKat (API 19 and 20) only, shows the SD card explanation when the file is outside
	 * primary storage; the return value reports whether it did.
	 */
	private boolean isKikatExtSdcard() {
		boolean bKikat = false;
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
			boolean isExt = isExtDir();
			if (isExt) {
				bKikat = true;
				toastExtSdcard(getString(R.string.tag_toast_sdcard) + "\n" + getString(R.string.tag_toast_sdcard_desc));
			}
		}
		return bKikat;
	}

	/**
	 * From KitKat on, files outside primary storage count as not deletable; on earlier versions
	 * every file counts as deletable.
	 */
	private boolean isCanFileDelete() {
		boolean isDelete = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			boolean isExt = isExtDir();
			if (isExt) {
				isDelete = false;
			} else {
				isDelete = true;
			}
		} else {
			isDelete = true;
		}
		return isDelete;
	}

	// MP3 형태 태그 수정
	private void saveData() {
		// Writes through the generic FieldKey API and is used for MP3, WMA, MPGA and unsupported
		// extensions. A missing tag gets a new ID3v24 tag. Title, artist, album and genre failing
		// ends the save in the generic catch. The other field groups each have their own try, so
		// one failure only skips that group.
		if (mMusicPath != null && !(("".equals(mMusicPath)))) {
			try {
				File file = new File(mMusicPath);
				TagOptionSingleton.getInstance().setAndroid(true);
				AudioFile f = AudioFileIO.read(file);
				Tag tag = f.getTag();
				if (tag == null) {
					tag = new ID3v24Tag();
				}
				// If the existing tag rejects lyrics, a fresh ID3v24 tag replaces it, so fields
				// not set below are lost.
				try {
					tag.setField(FieldKey.LYRICS, et_tag_lyric.getText().toString());
				} catch (Exception e) {
					tag = new ID3v24Tag();
					tag.setField(FieldKey.LYRICS, et_tag_lyric.getText().toString());
					Logger.error(e);
				}
				tag.setField(FieldKey.TITLE, et_tag_songtitle.getText().toString());
				tag.setField(FieldKey.ARTIST, et_tag_artist.getText().toString());
				tag.setField(FieldKey.ALBUM, et_tag_album.getText().toString());
				tag.setField(FieldKey.GENRE, et_tag_genre.getText().toString());
				// These five share one try: the first failure skips the rest of the group.
				try {
					tag.setField(FieldKey.COMMENT, et_tag_comment.getText().toString());
					tag.setField(FieldKey.YEAR, et_tag_year.getText().toString());
					tag.setField(FieldKey.COMPOSER, et_tag_composer.getText().toString());
					tag.setField(FieldKey.ENCODER, et_tag_encoder.getText().toString());
					tag.setField(FieldKey.LANGUAGE, et_tag_lang.getText().toString());
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(FieldKey.DISC_NO, getNumber(et_tag_disknum.getText().toString()));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(FieldKey.TRACK, getNumber(et_tag_tracknum.getText().toString()));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(FieldKey.ALBUM_ARTIST, et_tag_album_artist.getText().toString());
				} catch (Exception e) {
					Logger.error(e);
				}
				
				// The checkbox removes any artwork. Otherwise artwork is touched only when
				// changed: the shown bitmap is saved as a temporary JPEG and replaces the old art,
				// and a null bitmap removes the old art.
				try {
					if(cb_remove_artwork.isChecked()) {
						if (tag.getFirstArtwork() != null) {
							tag.deleteArtworkField();
						}
					} else {
						Logger.i("tagmod", "isChangeAlbumart : " + isChangeAlbumart);
						if (isChangeAlbumart) {
							Bitmap bitmap = ((BitmapDrawable) iv_tag_artwork.getDrawable()).getBitmap();
							if (bitmap != null) {
								Artwork artwork = ArtworkFactory.createArtworkFromFile(getFileBitmapToFileCache(bitmap, Utils.getTagAlbumArtTmpFilename(this)));
								if(tag.getFirstArtwork() != null) tag.deleteArtworkField(); //기존 artwork가 있으면 삭제
								tag.setField(artwork);
							} else if (tag.getFirstArtwork() != null) {
								tag.deleteArtworkField();
							}
						}
					}
				} catch (Exception e) {
					Logger.error(e);
				}
				// Writes to mMusicPath, which may be a cache or Q working copy;
				// checkCompleteAndStartScan then moves it into place and scans.
				f.setTag(tag);
				AudioFileIO.write(f);
				checkCompleteAndStartScan();
			} catch (CannotWriteException e) {
				closeDialog();
				isKikatExtSdcard();
				Logger.error(e);
			} catch (InvalidAudioFrameException e) {
				closeDialog();
				diaHandler.post(new Runnable() {
					public void run() {
						try {
							Toast.makeText(TagModActivity.this, getString(R.string.tag_invalid_exception), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
				});
				Logger.error(e);
			} catch (Exception e) {
				closeDialog();
				Logger.error(e);
			}
		}
	}

	// OGG 형태 태그 수정
	private void saveDataForOgg() {
		// Writes Vorbis comments for OGG. The read tag is cast to VorbisCommentTag, and a missing
		// one is created. Fields follow the same grouping as saveData, with disc, track and album
		// artist each caught on their own.
		if (mMusicPath != null && !(("".equals(mMusicPath)))) {
			try {
				File file = new File(mMusicPath);
				TagOptionSingleton.getInstance().setAndroid(true);
				AudioFile f = AudioFileIO.read(file);
				VorbisCommentTag tag = (VorbisCommentTag) f.getTag();
				if (tag == null) {
					tag = VorbisCommentTag.createNewTag();
				}
				
				tag.setField(tag.createField(VorbisCommentFieldKey.TITLE, et_tag_songtitle.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.ARTIST, et_tag_artist.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.ALBUM, et_tag_album.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.GENRE, et_tag_genre.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.COMMENT, et_tag_comment.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.COMPOSER, et_tag_composer.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.ENCODER, et_tag_encoder.getText().toString()));
				tag.setField(tag.createField(VorbisCommentFieldKey.LANGUAGE, et_tag_lang.getText().toString()));
				try {
					tag.setField(tag.createField(VorbisCommentFieldKey.DISCNUMBER, getNumber(et_tag_disknum.getText().toString())));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(tag.createField(VorbisCommentFieldKey.TRACKNUMBER, getNumber(et_tag_tracknum.getText().toString())));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(tag.createField(VorbisCommentFieldKey.ALBUM_ARTIST, et_tag_album_artist.getText().toString()));
				} catch (Exception e) {
					Logger.error(e);
				}
				tag.setField(tag.createField(VorbisCommentFieldKey.LYRICS, et_tag_lyric.getText().toString()));
				// OGG artwork is stored as a Base64 COVERART field plus its MIME type; Base64
				// turns each 3 bytes into 4 characters, so a 90,000-byte JPEG gives a
				// 120,000-character value. Without a new bitmap the old art stays.
				try {
					if(cb_remove_artwork.isChecked()) {
						if (tag.getFirstArtwork() != null) {
							tag.deleteArtworkField();
						}
					} else {
						Logger.i("tagmod", "isChangeAlbumart : " + isChangeAlbumart);
						if (isChangeAlbumart) {
							Bitmap bitmap = ((BitmapDrawable) iv_tag_artwork.getDrawable()).getBitmap();
							if (bitmap != null) {
								RandomAccessFile f1 = new RandomAccessFile(getFileBitmapToFileCache(bitmap, Utils.getTagAlbumArtTmpFilename(this)), "r");
								byte[] b = new byte[(int) f1.length()];
								f1.read(b);
								f1.close();
								char[] encoded = Base64Coder.encode(b);
								String value = new String(encoded);
								tag.setField(tag.createField(VorbisCommentFieldKey.COVERART, value));
								// getFileBitmapToFileCache writes a JPEG
								tag.setField(tag.createField(VorbisCommentFieldKey.COVERARTMIME, "image/jpeg"));
							}
						}
					}
				} catch (Exception e) {
					Logger.error(e);
				}
				// The write is followed by the same write-back and scan as every format.
				f.setTag(tag);
				AudioFileIO.write(f);
				checkCompleteAndStartScan();
			} catch (CannotWriteException e) {
				closeDialog();
				isKikatExtSdcard();
				Logger.error(e);
			} catch (InvalidAudioFrameException e) {
				closeDialog();
				diaHandler.post(new Runnable() {
					public void run() {
						try {
							Toast.makeText(TagModActivity.this, getString(R.string.tag_invalid_exception), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
				});
				Logger.error(e);
			} catch (Exception e) {
				Logger.error(e);
				closeDialog();
			}
		}
	}

	// Flac 형태 태그 수정
	private void saveDataForFlac() {
		// Writes FLAC text fields into the embedded Vorbis comment, and artwork as a FLAC picture.
		// A missing tag is replaced by a new FlacTag.
		if (mMusicPath != null && !(("".equals(mMusicPath)))) {
			try {
				File file = new File(mMusicPath);
				TagOptionSingleton.getInstance().setAndroid(true);
				AudioFile f = AudioFileIO.read(file);
				FlacTag tag = (FlacTag) f.getTag();

				if (tag == null) {
					tag = new FlacTag();
				}

				VorbisCommentTag vorbisCommentTag = tag.getVorbisCommentTag();
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.TITLE, et_tag_songtitle.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.ARTIST, et_tag_artist.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.ALBUM, et_tag_album.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.GENRE, et_tag_genre.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.COMMENT, et_tag_comment.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.COMPOSER, et_tag_composer.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.ENCODER, et_tag_encoder.getText().toString()));
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.LANGUAGE, et_tag_lang.getText().toString()));
				try {
					vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.DISCNUMBER, getNumber(et_tag_disknum.getText().toString())));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.TRACKNUMBER, getNumber(et_tag_tracknum.getText().toString())));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.ALBUM_ARTIST, et_tag_album_artist.getText().toString()));
				} catch (Exception e) {
					Logger.error(e);
				}
				vorbisCommentTag.setField(vorbisCommentTag.createField(VorbisCommentFieldKey.LYRICS, et_tag_lyric.getText().toString()));
				// The picture carries the JPEG bytes and the bitmap's width and height. When the
				// art changed but no bitmap is drawn, the old picture is left in place.
				try {
					if(cb_remove_artwork.isChecked()) {
						if (tag.getFirstArtwork() != null) {
							tag.deleteArtworkField();
						}
					} else {
						Logger.i("tagmod", "isChangeAlbumart : " + isChangeAlbumart);
						if (isChangeAlbumart) {
							Bitmap bitmap = ((BitmapDrawable) iv_tag_artwork.getDrawable()).getBitmap();
							if (bitmap != null) {
								RandomAccessFile f1 = new RandomAccessFile(getFileBitmapToFileCache(bitmap, Utils.getTagAlbumArtTmpFilename(this)), "r");
								byte[] b = new byte[(int) f1.length()];
								f1.read(b);
								f1.close();
								// getFileBitmapToFileCache writes a JPEG of the bitmap's size
								tag.setField(tag.createArtworkField(b, PictureTypes.DEFAULT_ID,"image/jpeg", "flac", bitmap.getWidth(), bitmap.getHeight(), 24, 0));
							}
						}
					}
				} catch (Exception e) {
					Logger.error(e);
				}
				// The write is followed by the same write-back and scan as every format.
				f.setTag(tag);
				AudioFileIO.write(f);
				checkCompleteAndStartScan();
			} catch (CannotWriteException e) {
				closeDialog();
				isKikatExtSdcard();
				Logger.error(e);
			} catch (InvalidAudioFrameException e) {
				closeDialog();
				diaHandler.post(new Runnable() {
					public void run() {
						try {
							Toast.makeText(TagModActivity.this, getString(R.string.tag_invalid_exception), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
				});
				Logger.error(e);
			} catch (Exception e) {
				Logger.error(e);
				closeDialog();
			}
		}
	}

	private File getFileBitmapToFileCache(Bitmap bitmap, String strFilePath) {
		File file = new File(strFilePath);
		OutputStream fOut = null;
		if (bitmap == null) {
			try {
				fOut.close();
			} catch (IOException e) {
				Logger.error(e);
			}
			return null;
		}

		// Replaces any earlier file at that path and writes the bitmap as JPEG at quality 100; the
		// file is returned even if writing failed, so callers may read an empty or partial image.
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				Logger.error(e);
			}
		}
		return file;
	}

	// MP4 형태 태그 수정
	private void saveDataForMp4() {
		// Writes MP4 atoms; genre goes through the generic FieldKey, and the year goes into the
		// DAY atom. A missing tag is replaced by a new Mp4Tag. The field groups and artwork follow
		// the same rules as saveData, except that a null bitmap leaves the old art.
		if (mMusicPath != null && !(("".equals(mMusicPath)))) {
			try {
				TagOptionSingleton.getInstance().setAndroid(true);
				AudioFile f = AudioFileIO.read(new File(mMusicPath));
				Mp4Tag tag = (Mp4Tag) f.getTag();
				
				if (tag == null) {
					tag = new Mp4Tag();
				}
				tag.setField(tag.createField(Mp4FieldKey.TITLE, et_tag_songtitle.getText().toString()));
				tag.setField(tag.createField(Mp4FieldKey.ARTIST, et_tag_artist.getText().toString()));
				tag.setField(tag.createField(Mp4FieldKey.ALBUM, et_tag_album.getText().toString()));
				tag.setField(tag.createField(Mp4FieldKey.LYRICS, et_tag_lyric.getText().toString()));
				tag.setField(FieldKey.GENRE, et_tag_genre.getText().toString());
				try {
					tag.setField(tag.createField(Mp4FieldKey.COMMENT, et_tag_comment.getText().toString()));
					tag.setField(tag.createField(Mp4FieldKey.DAY, et_tag_year.getText().toString()));
					tag.setField(tag.createField(Mp4FieldKey.COMPOSER, et_tag_composer.getText().toString()));
					tag.setField(tag.createField(Mp4FieldKey.ENCODER, et_tag_encoder.getText().toString()));
					tag.setField(tag.createField(Mp4FieldKey.LANGUAGE, et_tag_lang.getText().toString()));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(tag.createField(Mp4FieldKey.DISCNUMBER, getNumber(et_tag_disknum.getText().toString())));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(tag.createField(Mp4FieldKey.TRACK, getNumber(et_tag_tracknum.getText().toString())));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					tag.setField(tag.createField(Mp4FieldKey.ALBUM_ARTIST, et_tag_album_artist.getText().toString()));
				} catch (Exception e) {
					Logger.error(e);
				}
				try {
					if(cb_remove_artwork.isChecked()) {
						if (tag.getFirstArtwork() != null) {
							tag.deleteArtworkField();
						}
					} else {
						Logger.i("tagmod", "isChangeAlbumart : " + isChangeAlbumart);
						if (isChangeAlbumart) {
							Bitmap bitmap = ((BitmapDrawable) iv_tag_artwork.getDrawable()).getBitmap();
							if (bitmap != null) {
								Artwork artwork = ArtworkFactory.createArtworkFromFile(getFileBitmapToFileCache(bitmap, Utils.getTagAlbumArtTmpFilename(this)));
								if(tag.getFirstArtwork() != null) tag.deleteArtworkField(); //기존 artwork가 있으면 삭제
								tag.setField(artwork);
							}
						}
					}
				} catch (Exception e) {
					Logger.error(e);
				}
				// The write is followed by the same write-back and scan as every format.
				f.setTag(tag);
				AudioFileIO.write(f);
				checkCompleteAndStartScan();
			} catch (CannotWriteException e) {
				closeDialog();
				isKikatExtSdcard();
				Logger.error(e);
			} catch (InvalidAudioFrameException e) {
				closeDialog();
				diaHandler.post(new Runnable() {
					public void run() {
						try {
							Toast.makeText(TagModActivity.this, getString(R.string.tag_invalid_exception), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
				});
				Logger.error(e);
			} catch (Exception e) {
				Logger.error(e);
				closeDialog();
			}
		}
	}

	/**
	 * Sends a GET for artist, album and title plus the word album to the image search endpoint,
	 * with a 20 s connect and 15 s read timeout. It reads the whole body as JSON and collects each
	 * responseData.results[i].unescapedUrl. It returns null for no results or any error, and
	 * always disconnects.
	 */
	private String[] viewImageGoogle(String artist, String album, String title) {
		HttpURLConnection conn = null;
		String[] imageStringArray = null;
		try {
			String autoSearch_query = artist + " " + album + " " + title;
			String query = autoSearch_query + " " + "album";
			Logger.i("tagmod", ":::::::::::::: " + query.trim());
			String api = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=";
			String charset = "UTF-8";
			String keyword = URLEncoder.encode(query.trim(), charset);
			String resultSizeParam = "&rsz=6";
			URL server = new URL(api + keyword + resultSizeParam);
			conn = (HttpURLConnection) server.openConnection();
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				conn.setRequestProperty("Connection", "close");
			}
			conn.setReadTimeout(15 * 1000);
			conn.setConnectTimeout(20 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();

			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			for (String line = null; (line = br.readLine()) != null;) {
				sb.append(line);
			}
			JSONObject resultObject = new JSONObject(sb.toString());
			JSONObject objectResponseData = resultObject.getJSONObject("responseData");
			JSONArray objectResults = convertJsonArray(objectResponseData, "results");
			int length = objectResults.length();
			if (length > 0) {
				imageStringArray = new String[length];
				for (int i = 0; i < length; i++) {
					String url = objectResults.getJSONObject(i).getString("unescapedUrl");
					imageStringArray[i] = url;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		return imageStringArray;
	}

	/**
	 * Downloads one image URL in the background and shows it as artwork once loaded.
	 */
	class TaskAutoSearchInput extends AsyncTask<Void, Void, File> {
		String url;

		public TaskAutoSearchInput(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * mFile is assigned before the copy starts, so a failure during download still returns the
		 * file, possibly partial; a connection failure returns null.
		 */
		@Override
		protected File doInBackground(Void... params) {
			HttpURLConnection conn = null;
			File mFile = null;
			OutputStream os = null;
			try {
				URL server = new URL(url);
				conn = (HttpURLConnection) server.openConnection();
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
					conn.setRequestProperty("Connection", "close");
				}
				conn.setReadTimeout(15 * 1000);
				conn.setConnectTimeout(20 * 1000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				InputStream in = conn.getInputStream();
				mFile = getFile();
				os = new FileOutputStream(mFile);
				LazyListUtils.CopyStream(in, os);
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}
			return mFile;
		}

		/**
		 * Scaled by the user's image setting (default plain load, cropped at 1200 by 1200); the
		 * file is only removed when the process exits.
		 */
		@Override
		protected void onPostExecute(File file) {
			super.onPostExecute(file);
			try {
				if (file != null) {
					SharedPreferences setting = getSharedPreferences("SETTING", MODE_PRIVATE);
					int setting_image_type = setting.getInt("tag_image_setting", SharedPreferencesConstants.IMAGE_BASE);
					switch (setting_image_type) {
						case SharedPreferencesConstants.IMAGE_BASE:
							Picasso.get().load(file).noPlaceholder().into(iv_tag_artwork, new CallbackPicasso());
							break;
						case SharedPreferencesConstants.IMAGE_CENTER_CROP:
							Picasso.get().load(file).noPlaceholder().resize(1200, 1200).centerCrop().into(iv_tag_artwork, new CallbackPicasso());
							break;
						case SharedPreferencesConstants.IMAGE_CENTER_INSIDE:
							Picasso.get().load(file).noPlaceholder().resize(1200, 1200).centerInside().into(iv_tag_artwork, new CallbackPicasso());
							break;
					}
					file.deleteOnExit();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		/**
		 * Every download reuses the same tmp.cache file, in a starmusic folder on mounted external
		 * storage or else in the cache directory, so each new download overwrites the last.
		 */
		private File getFile() throws Exception {
			File root = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				root = new File(Environment.getExternalStorageDirectory(), "starmusic");
			} else {
				root = getCacheDir();
			}
			if (!root.exists()) {
				root.mkdirs();
			}
			File f = new File(root, "tmp.cache");
			f.createNewFile();
			return f;
		}
	}

	/**
	 * Returns an empty array when the key is missing or is not an array, so callers can loop
	 * without a null check.
	 */
	public JSONArray convertJsonArray(JSONObject obj, String key) {
		JSONArray jsonArray = new JSONArray();
		try {
			if (obj.has(key)) {
				jsonArray = obj.getJSONArray(key);
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		return jsonArray;
	}

	/**
	 * Playback uses mMusicPath, which on Q is the working copy; PlayCompleteListener may show an
	 * interstitial afterwards.
	 */
	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ID_ACTION_TAG_PLAY:
			PlayDialogFragment mDialog = PlayDialogFragment.newInstance();
			mDialog.setFilePath(mMusicPath);
			mDialog.setListener(new PlayCompleteListener());
			mDialog.show(getSupportFragmentManager(), "play");
			Utils.isRemoveAds(TagModActivity.this);
			return;
		case ID_ACTION_TAG_HELP:
			goHelp();
			break;
		case ID_ACTION_TAG_IMAGE_SETTING:
			goTagImageSetting();
			break;
		case ID_ACTION_TAG_DELETE:
			actionTagDeletePopup();
			break;
		case ID_ACTION_TAG_FILE_DELETE:
			actionFileDeletePopup();
			break;
		case ID_ACTION_TAG_RE_INIT:
			undoTagInfo();
			break;
		}
	}

	/**
	 * Returns the first non-loopback address in interface order, which may be IPv6; null when
	 * there is none or the lookup fails.
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> enumIpAddress = nif.getInetAddresses();
				while (enumIpAddress.hasMoreElements()) {
					InetAddress mInetAddress = enumIpAddress.nextElement();
					if (!mInetAddress.isLoopbackAddress()) {
						return mInetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("Error", ex.toString());
		}
		return null;
	}

	/**
	 * Reads the DATA column of the first row for a content URI; the cursor is closed before
	 * returning.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(proj[0]);
		String result = cursor.getString(column_index);
		cursor.close();
		return result;
	}

	/**
	 * Upper-cases the text after the last dot in US locale, so "song.M4a" gives M4A and TYPE_MP4.
	 * A name with no dot gives the whole string, such as "TRACK", and thus TYPE_NO_SUPPORT. Any
	 * exception falls back to TYPE_MP3.
	 */
	private void setType() {
		try {
			if (mMusicPath != null) {
				String extension = mMusicPath.substring(mMusicPath.lastIndexOf(".") + 1);
				if (extension.toUpperCase(Locale.US).equals("M4A") || extension.toUpperCase(Locale.US).equals("MP4") || extension.toUpperCase(Locale.US).equals("M4P")) {
					mMusicType = TYPE_MP4;
				} else if (extension.toUpperCase(Locale.US).equals("FLAC")) {
					mMusicType = TYPE_FLAC;
				} else if (extension.toUpperCase(Locale.US).equals("OGG")) {
					mMusicType = TYPE_OGG;
				} else if (extension.toUpperCase(Locale.US).equals("MP3") || extension.toUpperCase(Locale.US).equals("WMA") || extension.toUpperCase(Locale.US).equals("MPGA")) {
					mMusicType = TYPE_MP3;
				} else {
					mMusicType = TYPE_NO_SUPPORT;
				}
			}
		} catch (Exception e) {
			mMusicType = TYPE_MP3;
			Logger.error(e);
		}
	}
}
