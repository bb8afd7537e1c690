/*
 * Builds one of several alert dialogs inside a single DialogFragment, chosen by the type number
 * passed to setType, and reports the user's choice back through a listener. Callers create the
 * fragment with newInstance, then call setType, setListener and the setters for the fields that
 * type reads, then show it. onCreateDialog reads those fields once, when the dialog is built, and
 * branches on dialogType to inflate a layout, fill it and wire its buttons. Choices go back
 * through msgListener, which most branches cast to the listener subtype they need. Some branches
 * also write the SETTING preferences, start share, store or email activities, delete a file on a
 * worker thread, or start image downloads into six result slots whose taps land in onClick.
 */
package com.music.star.tag.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.music.star.startag.R;
import com.music.star.tag.adapter.SettingRadioAdapter;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.task.TaskGoogleImgAction;
import com.music.star.tag.data.SettingData;
import com.music.star.tag.data.SongData;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Every instance is set up through plain setters rather than an arguments bundle, so its state
 * lives only in fields and is not carried across a restore. That is why onCreate drops an instance
 * rebuilt by the system instead of showing it.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Dialog type numbers for setType. onCreateDialog has a branch for THEME_CHANGE, REVIEW_SEND,
     * SONG_FILE_DEL, TAG_IMG_AUTOSEARCH, TAG_IMG_AUTOSEARCH_RESULT, FOLDER_SONGTITLE_SELECT,
     * TAG_HELP, TRANSLATION, TAG_SAVE_NOTI, BASE_POPUP, SONG_FILE_DEL_TAG, LYRICS_AUTO_SEARCH and
     * LYRICS_AUTO_VIEW. For any other number, such as TIMER or PLAYLIST_ADD, onCreateDialog
     * returns null. PLAYLIST_ADD is also the value dialogType holds when setType is never called.
     */
    public final static int PLAYLIST_ADD = 0;
    public final static int PLAYLIST_DEL = 1;
    public final static int PLAYLIST_SELECT = 2;
    public final static int PLAYLIST_SELECT_MAKE = 3;
    public final static int THEME_CHANGE = 4;
    public final static int PLAYMODE_CHANGE = 5;
    public final static int NOWADD_CHANGE = 6;
    public final static int REVIEW_SEND = 7;
    public final static int PLAYLIST_MOD = 8;
    public final static int SONG_FILE_DEL = 9;
    public final static int TAG_IMG_AUTOSEARCH = 10;
    public final static int TAG_IMG_AUTOSEARCH_RESULT = 11;
    public final static int FOLDER_SONGTITLE_SELECT = 12;
    public final static int TAG_HELP = 13;
    public final static int TIMER = 14;
    public final static int TRANSLATION = 15;
    public final static int TAG_SAVE_NOTI = 16;
    public final static int BASE_POPUP = 17;
    public final static int SONG_FILE_DEL_TAG = 18;
    public final static int LYRICS_AUTO_SEARCH = 19;
    public final static int LYRICS_AUTO_VIEW = 20;
    private long deletePid = -1;
    private String playlistName = "";
    /**
     * File name placed into the delete confirmation text of SONG_FILE_DEL and SONG_FILE_DEL_TAG.
     * It is only shown; the file that is deleted comes from deleteFilePath.
     */
    private String deleteFileName = "";
    /**
     * Path of the file that SONG_FILE_DEL deletes on confirm and then passes to
     * MusicUtils.removeAllForPaths. SONG_FILE_DEL_TAG does not read it.
     */
    private String deleteFilePath = "";
    /**
     * Prefill for the album field of TAG_IMG_AUTOSEARCH. LYRICS_AUTO_SEARCH uses it only as the
     * hint of its artist field, never as text.
     */
    private String autoSearchAlbum = "";
    private String autoSearchArtist = "";
    /**
     * Hint text. It goes on the album field in TAG_IMG_AUTOSEARCH and on the field that holds the
     * title in LYRICS_AUTO_SEARCH.
     */
    private String autoSearchHint = "";
    private String autoSearchTitle = "";
    /**
     * Title of the TAG_IMG_AUTOSEARCH dialog. Other types set their titles from resources or from
     * baseTitle.
     */
    private String tagSearchTitle = "";
    /**
     * Starting text of the editable album name in TAG_SAVE_NOTI. The save button reports the
     * edited text, not this field.
     */
    private String tagAlbumName = "";
    /**
     * One no-op listener, shared by every instance as the starting value of msgListener. Because
     * of it, msgListener is not null unless setListener(null) is called, and a dialog shown
     * without setListener calls a loadCompleate that does nothing. It implements only the base
     * type, so the branches that cast msgListener to a subtype still need a real listener from
     * setListener.
     */
    private static BaseMessageListener.MessageListener listener = new BaseMessageListener.MessageListener() {
	@Override
	public void loadCompleate() {
	}
    };
    /**
     * The listener each type reports to. THEME_CHANGE and FOLDER_SONGTITLE_SELECT cast it to
     * ThemeSelectMessageListener. TAG_IMG_AUTOSEARCH and the slot taps of
     * TAG_IMG_AUTOSEARCH_RESULT cast it to AutoSearchMessageListener. TAG_SAVE_NOTI needs
     * AlbumNameCheckMessageListener and LYRICS_AUTO_SEARCH needs AutoLyricsSearchMessageListener.
     * REVIEW_SEND, both delete types and BASE_POPUP only call the base loadCompleate.
     */
    private BaseMessageListener.MessageListener msgListener = listener;
    private boolean isOnlyPlaylist = false;
    /**
     * Image URLs for TAG_IMG_AUTOSEARCH_RESULT. Indexes 0 to 5 fill the six result slots in order;
     * entries after index 5 are not shown.
     */
    private String[] tagGoogleImg = null;
    /**
     * Title, message and confirm button text of BASE_POPUP, all set by the caller; the cancel
     * button text comes from resources.
     */
    private String baseTitle = "";
    private String baseMsg = "";
    private String baseConfirmButtonText = "";
    /**
     * Lyrics text that shapes the TAG_IMG_AUTOSEARCH form. When it is non-empty, the lyrics row is
     * shown prefilled with it, and the search call uses the four-argument form. When it is empty,
     * the row is hidden and the three-argument form is used.
     */
    private String tagSearchLyrics = "";

    /**
     * When true, TAG_IMG_AUTOSEARCH starts with the album box unticked, so the album text stays
     * out of the search unless the user ticks it.
     */
    private boolean isAutoSearch = false;
    /**
     * Text shown as the message body of LYRICS_AUTO_VIEW.
     */
    private String autoLyricsText = "";
    /**
     * Song list kept for the caller only. It is stored and returned as the same reference, with no
     * copy made.
     */
    private ArrayList<SongData> arrSongData;
    /**
     * Selects the branch of onCreateDialog. It is read once, when the dialog is created, so
     * setType must be called before show.
     */
    private int dialogType;

    /**
     * Opens a share chooser with the recommend subject and text, then writes review_new = 2 to the
     * SETTING preferences, the same value the rate button stores. Both steps sit in one try block.
     * If starting the chooser throws, the preference is not written and the exception is only
     * logged.
     */
    private void doActionRecommend() {
	try {
	    String msg = getString(R.string.share_recommend_content);
	    Intent it = new Intent(Intent.ACTION_SEND);
	    it.addCategory(Intent.CATEGORY_DEFAULT);
	    it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_recommend_title));
	    it.putExtra(Intent.EXTRA_TEXT, msg);
	    it.setType("text/plain");
	    startActivity(Intent.createChooser(it, getString(R.string.share_recommend_title)));
	    SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putInt("review_new", 2);
	    editor.apply();

	} catch (Exception e) {
	    Logger.error(e);
	}
    }

    /**
     * Builds the body template for the translation email. Each app string is followed by " : " and
     * a line break, so the translator types the translated text after each colon. The strings come
     * in a fixed order grouped by area, and a doubled line break after some entries leaves a blank
     * line between groups.
     */
    private String getTranslation() {

	String msg = "";
	msg += getString(R.string.auto_search) + " : \n";
	msg += getString(R.string.wait) + " : \n";
	msg += getString(R.string.pick_picture) + " : \n";
	msg += getString(R.string.web_browser) + " : \n";
	msg += getString(R.string.img_reset) + " : \n";
	msg += getString(R.string.tag_path) + " : \n";
	msg += getString(R.string.tag_artwork) + " : \n";
	msg += getString(R.string.tag_songtitle) + " : \n";
	msg += getString(R.string.tag_artist) + " : \n";
	msg += getString(R.string.tag_album) + " : \n";
	msg += getString(R.string.tag_album_artist) + " : \n";
	msg += getString(R.string.tag_year) + " : \n";
	msg += getString(R.string.tag_genre) + " : \n";
	msg += getString(R.string.tag_disknumber) + " : \n";
	msg += getString(R.string.tag_tracknumber) + " : \n";
	msg += getString(R.string.tag_comment) + " : \n";
	msg += getString(R.string.tag_composer) + " : \n\n";
	msg += getString(R.string.tag_lyric) + " : \n";
	msg += getString(R.string.tag_encoder) + " : \n";
	msg += getString(R.string.tag_language) + " : \n";
	msg += getString(R.string.no_keywork) + " : \n";
	msg += getString(R.string.tag_lyric_toast) + " : \n";
	msg += getString(R.string.tag_desc1) + " : \n";
	msg += getString(R.string.tag_desc2) + " : \n";
	msg += getString(R.string.tag_desc2_button) + " : \n";
	msg += getString(R.string.tag_encoding_title) + " : \n";
	msg += getString(R.string.tag_album_alert) + " : \n";
	msg += getString(R.string.tag_artist_alert) + " : \n";
	msg += getString(R.string.tag_song_alert) + " : \n";
	msg += getString(R.string.tag_remove_artwork) + " : \n";
	msg += getString(R.string.tag_delete_end) + " : \n";
	msg += getString(R.string.tag_toast_sdcard) + " : \n";
	msg += getString(R.string.tag_toast_sdcard_desc) + " : \n";
	msg += getString(R.string.cancel) + " : \n";
	msg += getString(R.string.close) + " : \n";
	msg += getString(R.string.backpress_text) + " : \n";
	msg += getString(R.string.no_result) + " : \n";
	msg += getString(R.string.no_support) + " : \n\n";
	msg += getString(R.string.title_app_name) + " : \n";
	msg += getString(R.string.title_musichome) + " : \n";
	msg += getString(R.string.title_folder) + " : \n";
	msg += getString(R.string.title_setting) + " : \n";
	msg += getString(R.string.title_search) + " : \n";
	msg += getString(R.string.title_theme) + " : \n";
	msg += getString(R.string.title_artist) + " : \n";
	msg += getString(R.string.title_album) + " : \n";
	msg += getString(R.string.title_song) + " : \n";
	msg += getString(R.string.title_genre) + " : \n";
	msg += getString(R.string.title_calendar) + " : \n";
	msg += getString(R.string.title_tag) + " : \n";
	msg += getString(R.string.theme_dark) + " : \n";
	msg += getString(R.string.theme_light) + " : \n";
	msg += getString(R.string.setting_title_general) + " : \n";
	msg += getString(R.string.setting_title_review) + " : \n";
	msg += getString(R.string.setting_title_application) + " : \n";
	msg += getString(R.string.setting_title_version) + " : \n";
	msg += getString(R.string.setting_title_suggestion) + " : \n";
	msg += getString(R.string.setting_title_translation) + " : \n";
	msg += getString(R.string.select_email) + " : \n";
	msg += getString(R.string.suggestion_email_title) + " : \n";
	msg += getString(R.string.translation_email_title) + " : \n";
	msg += getString(R.string.setting_title_scan) + " : \n";
	msg += getString(R.string.setting_title_scan_detail) + " : \n";
	msg += getString(R.string.setting_scan_dialog_detail) + " : \n";
	msg += getString(R.string.setting_scan_toast_start) + " : \n";
	msg += getString(R.string.setting_scan_toast_finish) + " : \n";
	msg += getString(R.string.setting_title_recommend) + " : \n";
	msg += getString(R.string.dialog_theme) + " : \n";
	msg += getString(R.string.dialog_playlist_delete_content) + " : \n";
	msg += getString(R.string.dialog_review_title) + " : \n";
	msg += getString(R.string.dialog_review_cont) + " : \n";
	msg += getString(R.string.dialog_review_button_later) + " : \n";
	msg += getString(R.string.dialog_review_button_rate) + " : \n";
	msg += getString(R.string.dialog_review_button_share) + " : \n";
	msg += getString(R.string.dialog_song_delete) + " : \n";
	msg += getString(R.string.dialog_tag_searchtitle) + " : \n";
	msg += getString(R.string.dialog_tag_searchLylictitle) + " : \n";
	msg += getString(R.string.dialog_tag_choosetitle) + " : \n";
	msg += getString(R.string.dialog_tag_help_title) + " : \n";
	msg += getString(R.string.dialog_join) + " : \n";
	msg += getString(R.string.dialog_tag_help) + " : \n";
	msg += getString(R.string.dialog_tag_help_2) + " : \n";
	msg += getString(R.string.dialog_tag_save_noti) + " : \n\n";
	msg += getString(R.string.dialog_tag_save_button) + " : \n\n";
	msg += getString(R.string.dialog_tag_save_title) + " : \n\n";
	msg += getString(R.string.dialog_thank) + " : \n\n";
	msg += getString(R.string.dialog_tag_delete_content) + " : \n\n";
	msg += getString(R.string.dialog_folder_songtitle) + " : \n";
	msg += getString(R.string.dialog_delete) + " : \n\n";

	msg += getString(R.string.action_remove) + " : \n";
	msg += getString(R.string.action_tag) + " : \n";
	msg += getString(R.string.action_tag_remove) + " : \n";
	msg += getString(R.string.action_image_setting) + " : \n";
	msg += getString(R.string.share_title) + " : \n";
	msg += getString(R.string.share_recommend_title) + " : \n";
	msg += getString(R.string.share_recommend_content) + " : \n\n";
	msg += getString(R.string.tag_delete_cant_toast) + " : \n";
	msg += getString(R.string.file_delete_cant_toast) + " : \n";
	msg += getString(R.string.text_remove_ads) + " : \n";
	msg += getString(R.string.tag_hint_title) + " : \n";
	msg += getString(R.string.tag_hint_selet) + " : \n";
	msg += getString(R.string.tag_hint) + " : \n";
	msg += getString(R.string.inapp_already_buy) + " : \n";
	msg += getString(R.string.action_name_order) + " : \n";
	msg += getString(R.string.action_added_order) + " : \n";
	msg += getString(R.string.action_play_music) + " : \n";
	msg += getString(R.string.tag_lyrics_help) + " : \n\n";
	msg += getString(R.string.google_play_info) + " : \n\n";
	msg += getString(R.string.setting_translation_subtitle) + " : \n";
	// These four labels are literals, not resources, so they read the same in every locale.
	msg += "Light Theme : \n";
	msg += "Dark Theme : \n";
	msg += "View file name : \n";
	msg += "View song title : \n\n";
	msg += getString(R.string.no_select_song) + " : \n";
	return msg;
    }

    /**
     * Returns an unconfigured instance. Before showing it, the caller must call setType and the
     * setters that type reads.
     */
    public static BaseDialogFragment newInstance() {
	return new BaseDialogFragment();
    }

    /**
     * Returns the list given to setSongDataList, or null if none was set.
     */
    public ArrayList<SongData> getSongDataList() {
	return arrSongData;
    }

    /**
     * Loads path into imageview with Picasso. It uses the theme's album placeholder and a
     * CallbackPicasso that hides progress when the load ends, whether it succeeds or fails. The
     * tag_image_setting preference picks the scaling. IMAGE_BASE loads the image as is, while
     * IMAGE_CENTER_CROP and IMAGE_CENTER_INSIDE first resize to 1200 by 1200 and then crop or fit.
     * A stored value matching no case loads nothing and leaves the progress bar visible.
     */
    private void setAlbumImage(String path, ImageView imageview, ProgressBar progress) {
	Logger.i("tagdebug", "path : " + path);
	// resolveAttribute with resolveRefs set to true leaves the drawable resource id chosen by the
	// current theme in resourceId, which then serves as the placeholder.
	TypedValue typedValue = new TypedValue();
	getActivity().getTheme().resolveAttribute(R.attr.baseAlbumMiddleDrawable, typedValue, true); // 화면 설정 값에 따라 적용 전환
	CallbackPicasso callback = new CallbackPicasso();
	callback.setProgressBar(progress);
	SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Activity.MODE_PRIVATE);
	int value = pref.getInt("tag_image_setting", SharedPreferencesConstants.IMAGE_BASE);
	switch (value) {
	    case SharedPreferencesConstants.IMAGE_BASE:
		Picasso.get().load(path).placeholder(typedValue.resourceId).into(imageview, callback);
		break;
	    case SharedPreferencesConstants.IMAGE_CENTER_CROP:
		Picasso.get().load(path).placeholder(typedValue.resourceId).resize(1200, 1200).centerCrop().into(imageview, callback);
		break;
	    case SharedPreferencesConstants.IMAGE_CENTER_INSIDE:
		Picasso.get().load(path).placeholder(typedValue.resourceId).resize(1200, 1200).centerInside().into(imageview, callback);
		break;
	}
    }

    /**
     * Sends an intent that carries only the given action and no extras, through the hosting
     * activity. The fragment must be attached so that getActivity returns the host.
     */
    public void notifyBroadcast(String action) {
	Intent intent = new Intent(action);
	getActivity().sendBroadcast(intent);
    }

    /**
     * Handles taps on the six TAG_IMG_AUTOSEARCH_RESULT slots, the only views this fragment
     * registers itself on. The image in the tapped slot is read as a BitmapDrawable and passed to
     * the AutoSearchMessageListener. If the drawable is not a BitmapDrawable, or the listener is
     * not that subtype, the exception is logged and nothing is passed. The dialog is dismissed in
     * either case.
     */
    @Override
    public void onClick(View view) {
	if (view.getId() == R.id.iv_tag_autosearch_1 || view.getId() == R.id.iv_tag_autosearch_2 || view.getId() == R.id.iv_tag_autosearch_3 || view.getId() == R.id.iv_tag_autosearch_4 || view.getId() == R.id.iv_tag_autosearch_5 || view.getId() == R.id.iv_tag_autosearch_6) {
	    try {
		if (msgListener != null) {
		    ((BaseMessageListener.AutoSearchMessageListener) msgListener).setBitmap(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
		}
	    } catch (Exception e) {
		Logger.error(e);
	    }
	    dismiss();
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Rebuilt by the system, it has lost what the setters gave it, its listener included.
	if (savedInstanceState != null) {
	    // Turning off dialog display before dismissing stops the fragment from building a dialog
	    // out of its reset fields.
	    setShowsDialog(false);
	    dismiss();
	}
    }

    /**
     * Builds the dialog for dialogType from the fields set before show. Each branch inflates its
     * own layout, or uses a plain message, and fills it from fields and preferences. It then
     * attaches button and list listeners that report through msgListener. The THEME_CHANGE and
     * FOLDER_SONGTITLE_SELECT branches only read the SETTING preferences, to mark the current row;
     * the chosen value is handed to the listener, not written here.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	// Views are inflated with a null parent because the builder attaches them to the dialog itself
	// through setView.
	LayoutInflater inflater = getActivity().getLayoutInflater();
	if (dialogType == THEME_CHANGE) {
	    View playlistSelect = inflater.inflate(R.layout.dialog_playlist_select, null);
	    ListView listview = (ListView) playlistSelect.findViewById(R.id.lv_dialog_playlist);
	    String[] str = getResources().getStringArray(R.array.setting_theme_array);
	    SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Activity.MODE_PRIVATE);
	    // Marks the stored theme as selected. A stored value that is neither THEME_LIGHT nor
	    // THEME_DARK leaves both rows unselected.
	    int value = pref.getInt("theme", SharedPreferencesConstants.THEME_LIGHT);

	    ArrayList<SettingData> arrData = new ArrayList<SettingData>();
	    SettingData sd = new SettingData();
	    sd.setName(str[0]);
	    if (value == SharedPreferencesConstants.THEME_LIGHT) {
		sd.setSelect(true);
	    }
	    arrData.add(sd);

	    sd = new SettingData();
	    sd.setName(str[1]);
	    if (value == SharedPreferencesConstants.THEME_DARK) {
		sd.setSelect(true);
	    }
	    arrData.add(sd);

	    // The two rows are shown through the radio adapter, and each SettingData's select flag
	    // decides which radio starts checked.
	    SettingRadioAdapter adapter = new SettingRadioAdapter(getActivity(), R.layout.adapter_radio_dialog, arrData);
	    listview.setScrollingCacheEnabled(false);
	    listview.setAdapter(adapter);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		    // Dismissing first closes the dialog before the listener acts on the choice.
		    dismiss();
		    // the first list item stores theme value 1, the second 0
		    arg2 = arg2 == 0 ? SharedPreferencesConstants.THEME_LIGHT : SharedPreferencesConstants.THEME_DARK;
		    ((BaseMessageListener.ThemeSelectMessageListener) msgListener).select(arg2);
		}
	    });
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(playlistSelect);
	    builder.setTitle(getResources().getString(R.string.dialog_theme));
	    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    return builder.create();

	} else if (dialogType == FOLDER_SONGTITLE_SELECT) {
	    View playlistSelect = inflater.inflate(R.layout.dialog_playlist_select, null);
	    ListView listview = (ListView) playlistSelect.findViewById(R.id.lv_dialog_playlist);
	    String[] str = getResources().getStringArray(R.array.setting_folder_songtitle);
	    SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Activity.MODE_PRIVATE);
	    // folder_song_title holds 0 for the first option and 1 for the second, and defaults to 0
	    // when unset. The row matching the stored value starts selected.
	    int value = pref.getInt("folder_song_title", 0);

	    ArrayList<SettingData> arrData = new ArrayList<SettingData>();
	    SettingData sd = new SettingData();
	    sd.setName(str[0]);
	    if (value == 0) {
		sd.setSelect(true);
	    }
	    arrData.add(sd);

	    sd = new SettingData();
	    sd.setName(str[1]);
	    if (value == 1) {
		sd.setSelect(true);
	    }
	    arrData.add(sd);

	    SettingRadioAdapter adapter = new SettingRadioAdapter(getActivity(), R.layout.adapter_radio_dialog, arrData);
	    listview.setScrollingCacheEnabled(false);
	    listview.setAdapter(adapter);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		    dismiss();
		    // Maps position 0 to 0 and any other position to 1. The result is reported through the
		    // same ThemeSelectMessageListener type that THEME_CHANGE uses.
		    arg2 = arg2 == 0 ? 0 : 1;
		    ((BaseMessageListener.ThemeSelectMessageListener) msgListener).select(arg2);
		}
	    });
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(playlistSelect);
	    builder.setTitle(getResources().getString(R.string.dialog_folder_songtitle));
	    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    return builder.create();

	} else if (dialogType == REVIEW_SEND) {
	    // Review prompt with three buttons. Later only closes the dialog and calls loadCompleate.
	    // Share runs doActionRecommend and shows a thank-you toast. Rate stores review_new = 2 and
	    // opens the store page for this package.
	    View playlistAdd = inflater.inflate(R.layout.dialog_title, null);
	    TextView tvContent = (TextView) playlistAdd.findViewById(R.id.tv_dialog_content);
	    tvContent.setText(getString(R.string.dialog_review_cont));

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(playlistAdd);
	    builder.setTitle(getString(R.string.dialog_review_title));
	    builder.setIcon(R.drawable.ic_launcher);
	    builder.setNegativeButton(R.string.dialog_review_button_later, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		    msgListener.loadCompleate();
		}
	    });
	    builder.setNeutralButton(R.string.dialog_review_button_share, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    // The thank-you toast appears even when doActionRecommend failed, since that method
		    // catches and logs its own exceptions.
		    doActionRecommend();
		    try {
			Toast.makeText(getActivity(), R.string.dialog_thank, Toast.LENGTH_SHORT).show();
		    } catch (Exception e) {
			Logger.error(e);
		    }
		}
	    });
	    builder.setPositiveButton(R.string.dialog_review_button_rate, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    try {
			// review_new is written before leaving for the store, so it is already stored even if
			// neither store intent can be started.
			SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("review_new", 2);
			editor.apply();
			String packageName = getActivity().getPackageName();
			Logger.i("tagdebug", ":::::::::" + " " + packageName);
			try {
			    // The first intent targets the store app. When no activity handles it,
			    // ActivityNotFoundException switches to the store web page in a browser. If that
			    // also fails, the outer catch logs the error and the toast is skipped.
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
			}
			try {
			    Toast.makeText(getActivity(), R.string.dialog_thank, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			    Logger.error(e);
			}
		    } catch (Exception e) {
			Logger.error(e);
		    }
		}
	    });
	    return builder.create();

	} else if (dialogType == SONG_FILE_DEL) {
	    // Delete confirmation for one file. The message shows deleteFileName, and the positive
	    // button deletes deleteFilePath.
	    View playlistDel = inflater.inflate(R.layout.dialog_title, null);
	    TextView tvContent = (TextView) playlistDel.findViewById(R.id.tv_dialog_content);
	    try {
		// Fills the delete template with the file name. If formatting throws, the error is logged
		// and the content view keeps the text from its layout.
		tvContent.setText(String.format(getString(R.string.dialog_playlist_delete_content), deleteFileName));
	    } catch (Exception e) {
		Logger.error(e);
	    }

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(playlistDel);
	    builder.setTitle(getResources().getString(R.string.dialog_song_delete));
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    builder.setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    // The file is removed on a new thread, so MusicUtils.removeAllForPaths and
		    // loadCompleate also run off the main thread, and the listener must not update views
		    // directly. When the file is missing, not writable or not deleted, nothing else is
		    // removed and the listener is never called.
		    new Thread(new Runnable() {
			@Override
			public void run() {
			    try {
				String filePath = deleteFilePath; // 삭제 할 파일
				File sdFile = new File(filePath);
				// The three checks run in order and stop at the first false. Delete is attempted
				// only on a file that exists and is writable, and media entries are cleared only
				// after delete returns true.
				if (sdFile.exists() && sdFile.canWrite() && sdFile.delete()) {
				    MusicUtils.removeAllForPaths(new String[]{deleteFilePath}, getActivity());
				    msgListener.loadCompleate();
				}
			    } catch (Exception e) {
				Logger.error(e);
			    }
			}
		    }).start();
		}
	    });
	    return builder.create();
	} else if (dialogType == SONG_FILE_DEL_TAG) {
	    // Same message and buttons as SONG_FILE_DEL, but confirming touches no file here. It only
	    // calls loadCompleate on a new worker thread, so the listener runs off the main thread.
	    View playlistDel = inflater.inflate(R.layout.dialog_title, null);
	    TextView tvContent = (TextView) playlistDel.findViewById(R.id.tv_dialog_content);
	    try {
		tvContent.setText(String.format(getString(R.string.dialog_playlist_delete_content), deleteFileName));
	    } catch (Exception e) {
		Logger.error(e);
	    }

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	       builder.setView(playlistDel);
	       builder.setTitle(getResources().getString(R.string.dialog_song_delete));
	       builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	           }
	       });
	       builder.setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int which) {
	               new Thread(new Runnable() {
	                   @Override
	                   public void run() {
	                       try {
	                           msgListener.loadCompleate();
	                       } catch (Exception e) {
	                           Logger.error(e);
	                       }
	                   }
	               }).start();
	           }
	       });
	    return builder.create();
	} else if (dialogType == TAG_IMG_AUTOSEARCH) {
	    // Search form for artwork. It has artist, album, title and an optional lyrics field, each
	    // with a tick box that decides whether its text is sent.
	    View tagSearchView = inflater.inflate(R.layout.dialog_tag_search, null);
	    LinearLayout ll_dialog_tag_lyrics = (LinearLayout) tagSearchView.findViewById(R.id.ll_dialog_tag_lyrics);

	    EditText et_search_artist = (EditText) tagSearchView.findViewById(R.id.et_dia_tag_search_artist);
	    EditText et_search_album = (EditText) tagSearchView.findViewById(R.id.et_dia_tag_search_album);
	    EditText et_tag_search_title = (EditText) tagSearchView.findViewById(R.id.et_dia_tag_search_title);
	    EditText et_tag_search_lyrics = (EditText) tagSearchView.findViewById(R.id.et_dia_tag_search_lyrics);

	    final CheckBox cb_dialog_tag_artist = (CheckBox) tagSearchView.findViewById(R.id.cb_dialog_tag_artist);
	    final CheckBox cb_dialog_tag_album = (CheckBox) tagSearchView.findViewById(R.id.cb_dialog_tag_album);
	    final CheckBox cb_dialog_tag_title = (CheckBox) tagSearchView.findViewById(R.id.cb_dialog_tag_title);
	    final CheckBox cb_dialog_tag_lyrics = (CheckBox) tagSearchView.findViewById(R.id.cb_dialog_tag_lyrics);
	    if (isAutoSearch) {
		cb_dialog_tag_album.setChecked(false);
	    }
	    et_search_artist.setText(autoSearchArtist);
	    et_search_album.setText(autoSearchAlbum);
	    // The album hint shows only when autoSearchAlbum is empty, since an EditText displays its
	    // hint only while it holds no text.
	    et_search_album.setHint(autoSearchHint);
	    et_tag_search_title.setText(autoSearchTitle);

	    if (!"".equals(tagSearchLyrics)) {
		ll_dialog_tag_lyrics.setVisibility(View.VISIBLE);
		et_tag_search_lyrics.setText(tagSearchLyrics);
	    } else {
		ll_dialog_tag_lyrics.setVisibility(View.GONE);
	    }

	    // The button listener reads these final references when it fires, so it sees the text as
	    // edited, not as prefilled.
	    final EditText artistEdit = et_search_artist;
	    final EditText albumEdit = et_search_album;
	    final EditText titleEdit = et_tag_search_title;
	    final EditText lyricsEdit = et_tag_search_lyrics;
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(tagSearchView);
	    builder.setTitle(tagSearchTitle);
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    builder.setPositiveButton(R.string.title_search, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    try {
			// At least one of artist, album or title must have text; lyrics do not count. The
			// check reads only the text, not the boxes, so a filled field whose box is unticked
			// still passes and is then sent as an empty string. Returning here shows the toast,
			// and the dialog still closes, because AlertDialog closes itself after a button click.
			if ("".equals(artistEdit.getText().toString()) && "".equals(albumEdit.getText().toString()) && "".equals(titleEdit.getText().toString())) {
			    Toast.makeText(getActivity(), R.string.no_keywork, Toast.LENGTH_LONG).show();
			    return;
			}
			if (msgListener != null) {

			    // Each value is sent only when its box is ticked, otherwise as an empty string.
			    // For example, artist text Foo ticked, album text Bar unticked and title empty
			    // give search("Foo", "", "").
			    String artistStr = cb_dialog_tag_artist.isChecked() ? artistEdit.getText().toString() : "";
			    String albumStr = cb_dialog_tag_album.isChecked() ? albumEdit.getText().toString() : "";
			    String titleStr = cb_dialog_tag_title.isChecked() ? titleEdit.getText().toString() : "";
			    // This is the same test that set the lyrics row's visibility, so the four-argument
			    // search is used exactly when the lyrics field was shown.
			    if (!"".equals(tagSearchLyrics)) {
				String lyricsStr = cb_dialog_tag_lyrics.isChecked() ? lyricsEdit.getText().toString() : "";
				((BaseMessageListener.AutoSearchMessageListener) msgListener).search(artistStr, albumStr, titleStr, lyricsStr);
			    } else {
				((BaseMessageListener.AutoSearchMessageListener) msgListener).search(artistStr, albumStr, titleStr);
			    }
			}
		    } catch (Exception e) {
			Logger.error(e);
		    }
		}
	    });
	    return builder.create();
	} else if (dialogType == TAG_HELP) {
	    // Help text made of the general help paragraph and a blank line. After that come the album
	    // and album artist labels joined by a comma, an arrow and the second help line.
	    View viewHelp = inflater.inflate(R.layout.dialog_tag_help, null);
	    TextView tvHelp = (TextView) viewHelp.findViewById(R.id.tv_tag_help_content);
	    String msg = "";
	    msg += getString(R.string.dialog_tag_help) + "\n\n";
	    msg += getString(R.string.tag_album) + "," + getString(R.string.tag_album_artist) + " -> " + getString(R.string.dialog_tag_help_2);
	    tvHelp.setText(msg);

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(viewHelp);
	    builder.setTitle(getString(R.string.dialog_tag_help_title));
	    builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    return builder.create();
	} else if (dialogType == TRANSLATION) {
	    // Translation invitation. Join opens an email chooser with a prefilled template, and close
	    // only closes the dialog.
	    View viewHelp = inflater.inflate(R.layout.dialog_tag_help, null);
	    TextView tvHelp = (TextView) viewHelp.findViewById(R.id.tv_tag_help_content);
	    String msg = "";
	    msg += getString(R.string.setting_translation_subtitle) + "\n\n";
	    msg += getString(R.string.translation_people);
	    tvHelp.setText(msg);

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(viewHelp);
	    builder.setTitle(getResources().getString(R.string.setting_title_translation));
	    builder.setPositiveButton(R.string.dialog_join, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    try {
			// The email body starts with the language code of the current resource locale and
			// blank Your Name and Country Name lines. The getTranslation template follows.
			String text = "Locale language Code : " + BaseDialogFragment.this.getResources().getConfiguration().locale.getLanguage();
			text += "\nYour Name : \nCountry Name : \n\n";
			text += getTranslation();
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"translator@mail.example"});
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.translation_email_title));
			email.putExtra(android.content.Intent.EXTRA_TEXT, text);
			email.setType("plain/text");
			startActivity(Intent.createChooser(email, getString(R.string.select_email)));
		    } catch (Exception e) {
			Logger.error(e);
		    }
		}
	    });
	    builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    return builder.create();
	} else if (dialogType == TAG_SAVE_NOTI) {
	    // Album name notice. It shows the notice text and an editable album name prefilled from
	    // tagAlbumName.
	    View viewHelp = inflater.inflate(R.layout.dialog_tag_album_notice, null);
	    TextView tv_tag_album_notice = (TextView) viewHelp.findViewById(R.id.tv_tag_album_notice);
	    tv_tag_album_notice.setText(getString(R.string.dialog_tag_save_noti));

	    final EditText et_tag_album_notice = (EditText) viewHelp.findViewById(R.id.et_tag_album_notice);
	    et_tag_album_notice.setText(tagAlbumName);

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(viewHelp);
	    builder.setTitle(getString(R.string.dialog_tag_save_title));
	    builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    builder.setPositiveButton(R.string.dialog_tag_save_button, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    // Dismisses, then passes the edited album name, possibly empty, to the String overload
		    // of loadCompleate on AlbumNameCheckMessageListener.
		    dialog.dismiss();
		    ((BaseMessageListener.AlbumNameCheckMessageListener) msgListener).loadCompleate(et_tag_album_notice.getText().toString());
		}
	    });
	    return builder.create();
	} else if (dialogType == BASE_POPUP) {
	    // Generic confirm popup built from baseTitle, baseMsg and baseConfirmButtonText. Only the
	    // confirm button calls loadCompleate; cancel just closes.
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(baseTitle);
	    builder.setMessage(baseMsg);
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    builder.setPositiveButton(baseConfirmButtonText, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            try {
	                msgListener.loadCompleate();
	            } catch (Exception e) {
	                Logger.error(e);
	            }
	        }
	    });
	    return builder.create();
	} else if (dialogType == TAG_IMG_AUTOSEARCH_RESULT) {
	    // Shows up to six image results, each slot having an image view, a base image view and a
	    // progress bar. Tapping an image hands its bitmap to the listener through onClick.
	    View tagSearchView = inflater.inflate(R.layout.dialog_tag_search_result, null);

	    ImageView iv_tag_autosearch_1 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_1);
	    ImageView iv_tag_autosearch_2 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_2);
	    ImageView iv_tag_autosearch_3 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_3);
	    ImageView iv_tag_autosearch_4 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_4);
	    ImageView iv_tag_autosearch_5 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_5);
	    ImageView iv_tag_autosearch_6 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_6);
	    ImageView iv_tag_autosearch_val_1 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_base_1);
	    ImageView iv_tag_autosearch_val_2 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_base_2);
	    ImageView iv_tag_autosearch_val_3 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_base_3);
	    ImageView iv_tag_autosearch_val_4 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_base_4);
	    ImageView iv_tag_autosearch_val_5 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_base_5);
	    ImageView iv_tag_autosearch_val_6 = (ImageView) tagSearchView.findViewById(R.id.iv_tag_autosearch_base_6);
	    ProgressBar pb_tag_autosearch_1 = (ProgressBar) tagSearchView.findViewById(R.id.pb_tag_autosearch_1);
	    ProgressBar pb_tag_autosearch_2 = (ProgressBar) tagSearchView.findViewById(R.id.pb_tag_autosearch_2);
	    ProgressBar pb_tag_autosearch_3 = (ProgressBar) tagSearchView.findViewById(R.id.pb_tag_autosearch_3);
	    ProgressBar pb_tag_autosearch_4 = (ProgressBar) tagSearchView.findViewById(R.id.pb_tag_autosearch_4);
	    ProgressBar pb_tag_autosearch_5 = (ProgressBar) tagSearchView.findViewById(R.id.pb_tag_autosearch_5);
	    ProgressBar pb_tag_autosearch_6 = (ProgressBar) tagSearchView.findViewById(R.id.pb_tag_autosearch_6);

	    // All six slots get this fragment as their click listener, including slots that receive no
	    // URL.
	    iv_tag_autosearch_1.setOnClickListener(this);
	    iv_tag_autosearch_2.setOnClickListener(this);
	    iv_tag_autosearch_3.setOnClickListener(this);
	    iv_tag_autosearch_4.setOnClickListener(this);
	    iv_tag_autosearch_5.setOnClickListener(this);
	    iv_tag_autosearch_6.setOnClickListener(this);

	    // When tagGoogleImg is null, no download starts and none of the progress bars is hidden.
	    if (tagGoogleImg != null) {
		try {
		    int len = tagGoogleImg.length;
		    if (len > 0) {
			// Index i goes to slot i + 1. A TaskGoogleImgAction is created with that slot's image
			// view, progress bar and base image view, and executed with the URL. Indexes 6 and up
			// match no case and are skipped.
			for (int i = 0; i < len; i++) {
			    if (i == 0) {
				new TaskGoogleImgAction(iv_tag_autosearch_1, pb_tag_autosearch_1, iv_tag_autosearch_val_1).execute(tagGoogleImg[i]);
			    } else if (i == 1) {
				new TaskGoogleImgAction(iv_tag_autosearch_2, pb_tag_autosearch_2, iv_tag_autosearch_val_2).execute(tagGoogleImg[i]);
			    } else if (i == 2) {
				new TaskGoogleImgAction(iv_tag_autosearch_3, pb_tag_autosearch_3, iv_tag_autosearch_val_3).execute(tagGoogleImg[i]);
			    } else if (i == 3) {
				new TaskGoogleImgAction(iv_tag_autosearch_4, pb_tag_autosearch_4, iv_tag_autosearch_val_4).execute(tagGoogleImg[i]);
			    } else if (i == 4) {
				new TaskGoogleImgAction(iv_tag_autosearch_5, pb_tag_autosearch_5, iv_tag_autosearch_val_5).execute(tagGoogleImg[i]);
			    } else if (i == 5) {
				new TaskGoogleImgAction(iv_tag_autosearch_6, pb_tag_autosearch_6, iv_tag_autosearch_val_6).execute(tagGoogleImg[i]);
			    }
			}
		    }
		    // Hides the progress bars of slots that get no URL. For example, len 3 loads slots 1
		    // to 3 and hides bars 4, 5 and 6, while len 0 hides all six.
		    if (len < 6) {
			pb_tag_autosearch_6.setVisibility(View.GONE);
		    }
		    if (len < 5) {
			pb_tag_autosearch_5.setVisibility(View.GONE);
		    }
		    if (len < 4) {
			pb_tag_autosearch_4.setVisibility(View.GONE);
		    }
		    if (len < 3) {
			pb_tag_autosearch_3.setVisibility(View.GONE);
		    }
		    if (len < 2) {
			pb_tag_autosearch_2.setVisibility(View.GONE);
		    }
		    if (len < 1) {
			pb_tag_autosearch_1.setVisibility(View.GONE);
		    }
		} catch (Exception e) {
		    Logger.error(e);
		}
	    }

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(tagSearchView);
	    builder.setTitle(getString(R.string.dialog_tag_choosetitle));
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    return builder.create();
	} else if (dialogType == LYRICS_AUTO_VIEW) {
	    // Read-only view of autoLyricsText. The close button's empty handler is enough, because
	    // AlertDialog closes itself after a button click.
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(getString(R.string.tag_lyric_search));
	    builder.setMessage(this.autoLyricsText);
	    builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		}
	    });
	    return builder.create();
	} else if (dialogType == LYRICS_AUTO_SEARCH) {
	    // Reuses the tag search layout with its title row and lyrics row hidden, so only two
	    // fields and their boxes remain.
	    View tagSearchView = inflater.inflate(R.layout.dialog_tag_search, null);

	    View ll_dialog_title = tagSearchView.findViewById(R.id.ll_dialog_title);
	    ll_dialog_title.setVisibility(View.GONE);

	    LinearLayout ll_dialog_tag_lyrics = (LinearLayout) tagSearchView.findViewById(R.id.ll_dialog_tag_lyrics);
	    ll_dialog_tag_lyrics.setVisibility(View.GONE);

	    // the artist and album fields of the search layout are reused for title and artist
	    EditText et_search_title = (EditText) tagSearchView.findViewById(R.id.et_dia_tag_search_artist);
	    EditText et_search_artist = (EditText) tagSearchView.findViewById(R.id.et_dia_tag_search_album);

	    final CheckBox cb_dialog_tag_artist = (CheckBox) tagSearchView.findViewById(R.id.cb_dialog_tag_artist);
	    final CheckBox cb_dialog_tag_album = (CheckBox) tagSearchView.findViewById(R.id.cb_dialog_tag_album);

	    et_search_title.setText(autoSearchTitle);
	    et_search_artist.setText(autoSearchArtist);
	    // The title field takes autoSearchHint as its hint and the artist field takes
	    // autoSearchAlbum, so here autoSearchAlbum is hint text rather than a prefill.
	    et_search_title.setHint(autoSearchHint);
	    et_search_artist.setHint(autoSearchAlbum);

	    final EditText titleEdit = et_search_title;
	    final EditText artistEdit = et_search_artist;

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(tagSearchView);
	    builder.setTitle(getString(R.string.tag_lyric_search));
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		}
	    });
	    builder.setPositiveButton(R.string.title_search, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
		    try {
			// At least one of the two fields must have text. As in TAG_IMG_AUTOSEARCH, the check
			// ignores the boxes.
			if ("".equals(artistEdit.getText().toString()) && "".equals(titleEdit.getText().toString())) {
			    Toast.makeText(getActivity(), R.string.no_keywork, Toast.LENGTH_LONG).show();
			    return;
			}
			if (msgListener != null) {
			    // The artist box gates the title and the album box gates the artist, following the
			    // reused fields. The pair is passed as search(title, artist) to an
			    // AutoLyricsSearchMessageListener.
			    String titleStr = cb_dialog_tag_artist.isChecked() ? titleEdit.getText().toString() : "";
			    String artistStr = cb_dialog_tag_album.isChecked() ? artistEdit.getText().toString() : "";
			    ((BaseMessageListener.AutoLyricsSearchMessageListener) msgListener).search(titleStr, artistStr);
			}
		    } catch (Exception e) {
			Logger.error(e);
		    }
		}
	    });
	    return builder.create();
	}
	// Types without a branch above reach here, and the caller receives a null dialog.
	return null;
    }

    /**
     * The setters below only store values for onCreateDialog and must be called before the dialog
     * is shown. None of them updates a dialog that is already built.
     */
    public void setAlbumName(String name) {
	this.tagAlbumName = name;
    }

    public void setAutoLyricsText(String text) {
	this.autoLyricsText = text;
    }

    public void setAutoSearch(boolean isAutoSearch) {
	this.isAutoSearch = isAutoSearch;
    }

    public void setAutoSearchAlbum(String name) {
	this.autoSearchAlbum = name;
    }

    public void setAutoSearchArtist(String name) {
	this.autoSearchArtist = name;
    }

    public void setAutoSearchHint(String hint) {
	this.autoSearchHint = hint;
    }

    public void setAutoSearchTitle(String name) {
	this.autoSearchTitle = name;
    }

    public void setBaseConfirmButtonText(String text) {
	this.baseConfirmButtonText = text;
    }

    public void setBaseMsg(String msg) {
	this.baseMsg = msg;
    }

    public void setBaseTitle(String name) {
	this.baseTitle = name;
    }

    public void setDeleteFileName(String name) {
	this.deleteFileName = name;
    }

    public void setDeleteFilePath(String path) {
	this.deleteFilePath = path;
    }

    public void setDeletePid(long pid) {
	this.deletePid = pid;
    }

    /**
     * Replaces the shared no-op default. The object must implement the subtype that the chosen
     * type casts to.
     */
    public void setListener(BaseMessageListener.MessageListener listener) {
	this.msgListener = listener;
    }

    public void setOnlyPlaylist(boolean isOnly) {
	this.isOnlyPlaylist = isOnly;
    }

    public void setPlaylistName(String name) {
	this.playlistName = name;
    }

    public void setSongDataList(ArrayList<SongData> list) {
	this.arrSongData = list;
    }

    /**
     * The array is kept as given, not copied, so changing it before show changes which URLs are
     * loaded.
     */
    public void setTagGoogleImg(String[] imgArr) {
	this.tagGoogleImg = imgArr;
    }

    public void setTagSearchLyrics(String tag) {
	this.tagSearchLyrics = tag;
    }

    public void setTagSearchTitle(String title) {
	this.tagSearchTitle = title;
    }

    public void setType(int type) {
	this.dialogType = type;
    }

    /**
     * Picasso callback that hides an optional progress bar when a load ends. Picasso delivers
     * these calls on the main thread, so changing the view here is allowed. With no bar set, both
     * methods only log.
     */
    class CallbackPicasso implements Callback {
	ProgressBar progress = null;

	@Override
	public void onError(Exception e) {
	    Logger.i("tagdebug", "CallbackPicasso onError");
	    if (progress != null) {
		progress.setVisibility(View.GONE);
	    }
	}

	@Override
	public void onSuccess() // Picasso 결과값이 이미지를 불러 왔을때
	{
	    Logger.i("tagdebug", "CallbackPicasso onSuccess");
	    if (progress != null) {
		progress.setVisibility(View.GONE);
	    }
	}

	public void setProgressBar(ProgressBar p) {
	    progress = p;
	}
    }
}
