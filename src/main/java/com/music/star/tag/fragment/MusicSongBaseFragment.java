/*
 * Provides the shared behaviour for song list screens: a subclass supplies the ListView, the
 * adapter and the songs, and this class switches the activity's action bar between its normal,
 * search and check (multi-select) layouts. Row clicks and long clicks toggle selections in the
 * adapter, which must implement SongAdapterImpl for selection to work. Checked rows become
 * position strings and then SongData entries, which feed the tag editor, batch editing or playlist
 * removal. Flags read from the arguments in onCreate decide how onActivityCreated wires the bar.
 * Between onStart and onStop a broadcast receiver can enter check mode or refresh the list, and a
 * Handler debounces search input and runs the UI steps posted by a background removal thread.
 */
package com.music.star.tag.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.music.star.startag.R;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.TagModActivity;
import com.music.star.tag.TagModSelectActivity;
import com.music.star.tag.adapter.song.SongBaseAdapter;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.StarConfig;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.impl.SongAdapterImpl;
import com.music.star.tag.impl.SongTabImpl;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.listener.OnActionBarEditModeListener;
import com.music.star.tag.listener.OnBackPressedListener;
import com.music.star.tag.quickaction.ActionItem;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.QuickAction;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.music.star.tag.utils.StarProgressDialog;
import com.music.star.tag.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class never assigns listView or adapter and never fills songList; subclasses must do so
 * before any list, selection or mode method is used.
 */
public abstract class MusicSongBaseFragment extends Fragment implements
		SongTabImpl, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnBackPressedListener, OnActionBarEditModeListener, ActionItemCont,
		PopupMenu.OnItemSelectedListener {
	public static ArrayList<Integer> selectedItemPosition;
	private static final int MSG_SEARCH = 0;
	/**
	 * Ids of the add popup items; they reuse the values 0 and 1 of the select-all pair, and each
	 * set lives in its own QuickAction.
	 */
	private static final int QUICK_ADD_PLAYER = 0;
	private static final int QUICK_ADD_PLAYLIST = 1;
	/**
	 * These ids serve both as ActionItem ids and as the argument of doAllSelectSong, so a popup
	 * click maps straight to select-all or clear-all.
	 */
	private static final int QUICK_ALL_SELECT = 0;
	private static final int QUICK_ALL_RESTORE = 1;
	/**
	 * Passed to setAdapterCheckView: SHOW_ANIMATION when entering check mode, NOT_SHOW_ANIMATION
	 * when leaving it.
	 */
	protected final boolean SHOW_ANIMATION = true;
	protected final boolean NOT_SHOW_ANIMATION = false;
	/**
	 * Mode types for doActionModeIntro: ACTION restores the normal bar, EDIT shows the check bar
	 * with the selected count.
	 */
	public static final int TYPE_ACTIONMODE_ACTION = 0;
	public static final int TYPE_ACTIONMODE_EDIT = 1;
	// control layout !! (visibility gone & visible)
	// ==========================================================
	private RelativeLayout actionBarLayout = null;
	private LinearLayout actionBarSearchLayout = null;
	private LinearLayout actionBarCheckLayout = null;
	private LinearLayout ll_action_order = null;
	/**
	 * Shows the number of checked songs and is only written through setActionBarEditSelectNum.
	 */
	private TextView tv_action_edit_num;
	private View v_underline;
	private LinearLayout actionbar_underline;
	// ==========================================================
	public EditText et_search_edit; // search keyword input

	/**
	 * Reset to false every time check mode is entered, so the button always starts on the
	 * select-all icon.
	 */
	boolean isSelectAll = false; // All selected icon
	/**
	 * Read from the IS_SEARCH_UI argument in onCreate; when true, onActivityCreated swaps the
	 * normal bar for the search bar.
	 */
	private boolean isSearchUi = false; // Custom controls for search UI

	protected ListView listView; // ListView View
	protected BaseAdapter adapter; // ListView Adapter
	public MyApplication myApp;

	public boolean isPlaylistSongs = false; // Whether the list shows the songs of a playlist
	public boolean isExistHeader = true;

	/**
	 * Checked positions index straight into this list, so the adapter must show the songs in the
	 * same order.
	 */
	protected ArrayList<SongData> songList = new ArrayList<SongData>();
	protected ArrayList<String> mLikeKeys = new ArrayList<String>();

	protected String mTabTag = ""; // tag of current tab 
	protected boolean isTab = false; // Tab Check 

	/**
	 * Decides whether a row click toggles a selection or opens the tag editor.
	 */
	protected boolean isActionMode = false;
	/**
	 * Created in onCreate and shown or hidden only through mRunOpenDialog and mRunCloseDialog.
	 */
	protected StarProgressDialog mDialog = null;
	/**
	 * Check mode swaps in a transparent selector; this one is put back on leaving it, and the
	 * restore is skipped while it is null.
	 */
	protected Drawable listSelectorDrawable = null;

	protected String mSongListName = "";

	/**
	 * handler
	 */
	protected final Handler mHandler = new Handler() {

		// The Handler is built without a Looper, so this runs on the looper of the thread that
		// constructed the fragment, as do the runnables posted to it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEARCH:
				try {
					// msg.obj holds the keyword set by runMessageDelayed; a failing search is
					// logged so the handler keeps running.
					doSearchMusic((String) msg.obj);
				} catch (Exception e) {
					Logger.error(e);
				}
				break;
			}
		}

	};

	/**
	 * Posted through mHandler so the dialog is touched on the handler's thread rather than on the
	 * removal worker.
	 */
	final Runnable mRunOpenDialog = new Runnable() {
		public void run() {
			openDialog();
		}
	};

	final Runnable mRunCloseDialog = new Runnable() {
		public void run() {
			closeDialog();
		}
	};

	/**
	 * The order matters: removeSongsFromSelectedView reads the checked positions, which
	 * restoreActionBarFromSelectMode then clears.
	 */
	final Runnable mRunPlaylistSongRemoveDialog = new Runnable() {
		public void run() {
			removeSongsFromSelectedView();
			restoreActionBarFromSelectMode();
		}
	};
	/**
	 * Fragments need a public constructor without parameters so that they can be re-created.
	 */
	public MusicSongBaseFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is cast to MyApplication, so the host app must use that class or
		// this throws.
		myApp = (MyApplication) this.getActivity().getApplicationContext();
		Bundle args = getArguments();
		if (args != null) {
			// Both flags must be in the arguments before the fragment is created;
			// onActivityCreated relies on them when it wires the bar.
			isPlaylistSongs = args.getBoolean("IS_PLAYLIST_SONGS", false);
			isSearchUi = args.getBoolean("IS_SEARCH_UI", false);
		}

		// Quick Action (  plus arrow menu list)
		mAddQuickAction = setAddQuickAction(setAddActionItem(), this.getActivity());
		// The select-all popup passes each clicked item's id to doAllSelectSong; the add popup on
		// the line above is built the same way from its own items.
		mSelectQuickAction = setSelectQuickAction(setAllSelectActionItem(), this.getActivity());

		// Shown while songs are removed from a playlist in runRemoveSongsFromPlaylist.
		mDialog = new StarProgressDialog(this.getActivity());
	}

	/**
	 * Shows the overflow button of the action bar and opens its popup menu on click
	 */
	public void setActionBarOverflowLayout() {
		// The button comes from the host activity's layout; each click builds a fresh PopupMenu
		// whose selection returns to onItemSelected.
		ImageButton actionOverflowButton = (ImageButton) getActivity().findViewById(
				R.id.ib_actionbar_overflow);
		actionOverflowButton.setVisibility(View.VISIBLE);
		actionOverflowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PopupMenu p = new PopupMenu(getActivity());
					p.setOnItemSelectedListener(MusicSongBaseFragment.this);
					p.showForActionbar(v);
				} catch (Exception e) {
					Logger.error(e);
				}

			}
		});
	}

	/**
	 * Current tab check
	 */
	@Override
	public boolean isTab() {
		return isTab;
	}

	/**
	 * Set to the current tab setIsTab
	 */
	@Override
	public void setIsTab(boolean isTab) {
		this.isTab = isTab;
	}

	/**
	 * Get the tag of the current tab
	 */
	@Override
	public String getTabTag() {
		return mTabTag;
	}

	/**
	 * Setting the tag of the current tab
	 */
	@Override
	public void setTabTag(String tag) {
		mTabTag = tag;
	}

	/**
	 * Whether the list has a header
	 */
	public boolean getExistHeader() {
		return isExistHeader;
	}

	/**
	 * Sets whether the list has a header
	 */
	public void setExistHeader(boolean isExist) {
		isExistHeader = isExist;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The bar views belong to the activity layout, not the fragment's view, so they are looked
		// up once the activity exists; doActionModeIntro and setActionBarEditSelectNum need this
		// to have run first.
		actionBarLayout = (RelativeLayout) getActivity().findViewById(
				R.id.action_bar_default_layout);
		actionBarSearchLayout = (LinearLayout) getActivity().findViewById(
				R.id.action_bar_search_mode_layout);
		actionBarCheckLayout = (LinearLayout) getActivity().findViewById(
				R.id.action_bar_check_mode_layout);
		tv_action_edit_num = (TextView) getActivity().findViewById(R.id.tv_action_edit_num);
		v_underline = (View) getActivity().findViewById(R.id.action_mode_underline);
		actionbar_underline = (LinearLayout) getActivity().findViewById(R.id.actionbar_underline);

		// Both wirings are independent; the search one only acts when isSearchUi is set.
		setActionBarCheckModeLayout();
		setActionBarSearchModeLayout();
	}

	/**
	 * Shows the front ad unless ads were removed
	 */
	private void checkAds(){
		// Called right after an editor activity is started; the host must be a MainActivity or the
		// cast throws ClassCastException.
		if(!Utils.isRemoveAds(this.getActivity())){
			((MainActivity)this.getActivity()).loadFrontView();
		}
	}
	
	
	// Opens the folder song title dialog
	private void doActionFolderTitle() {
		// The listener stores the user's choice in preferences and asks for a reload.
		BaseDialogFragment fragment = BaseDialogFragment.newInstance();
		fragment.setType(BaseDialogFragment.FOLDER_SONGTITLE_SELECT);
		fragment.setListener(new FolderSongMessageListener());
		fragment.show(getFragmentManager(), "folder_song");
	}

	/**
	 * Empty here; FolderSongMessageListener calls it after saving a changed title setting, so an
	 * override can reload the list.
	 */
	public void folderSongLoad() {

	}

	/**
	 * Opens the tag editor for the song at the given position
	 * 
	 * @param idx
	 */
	private void doActionTag(int idx) {
		// An out-of-range position throws inside the try and is only logged, so no editor opens.
		try {
            goTagEdit(songList.get(idx).getId() + "");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * On a search screen hides the normal bar, shows the search bar and wires its exit, clear and
	 * keyboard behaviour; otherwise does nothing.
	 */
	private void setActionBarSearchModeLayout() {
		// When you want to implement the method on the search screen from anywhere isSearchUi = true; you add
		if (isSearchUi == true) {
			actionBarLayout.setVisibility(View.GONE);
			actionBarSearchLayout.setVisibility(View.VISIBLE);
			LinearLayout exitLayout = (LinearLayout) getActivity().findViewById(
					R.id.action_bar_search_mode_icon);
			et_search_edit = (EditText) getActivity().findViewById(
					R.id.action_bar_search_mode_search_bar);
			ImageView ivRemoveIcon = (ImageView) getActivity().findViewById(
					R.id.iv_action_bar_search_txt_remove);

			// When the search bar is viewed is focused with the keyboard holding
			et_search_edit.requestFocus();
			// Every edit passes through watcher, which debounces the keyword into a MSG_SEARCH
			// message.
			et_search_edit.addTextChangedListener(watcher);

			exitLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Hide the keyboard, then close the screen
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search_edit.getWindowToken(), 0);
						// The activity is finished even when hiding the keyboard throws, so the
						// exit button always closes the screen.
						getActivity().finish();
					} catch (Exception e) {
						Logger.error(e);
						getActivity().finish();
					}
				}
			});

			ivRemoveIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setText also fires the watcher, which queues a delayed empty search after
					// this immediate one.
					et_search_edit.setText("");
					doSearchMusic("");
				}
			});

			// keyboard pop-up process.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Run 500 ms after requestFocus above rather than at once; a failure only
						// logs and leaves the keyboard hidden.
						imm.showSoftInput(et_search_edit, InputMethodManager.SHOW_FORCED);
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}, 500);
		}
	}

	public void doKeyboardDown() {
		// Keyboard opened to search Search Keyboard Down
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus; the resulting exception is
			// caught and logged.
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Wires the check-bar buttons each time the activity is created; the remove button is shown
	 * and wired only for playlist songs, whose entries carry playlist ids.
	 */
	private void setActionBarCheckModeLayout() {
		ImageButton exitButton = (ImageButton) getActivity().findViewById(
				R.id.action_mode_cancel);// Cancel
		ImageButton okButton = (ImageButton) getActivity().findViewById(
				R.id.action_mode_play);// Confirm
		ImageButton addButton = (ImageButton) getActivity().findViewById(
				R.id.action_mode_add);// Add
		final ImageButton ib_selectall = (ImageButton) getActivity().findViewById(
				R.id.action_mode_selectall);// Select all
		ImageButton ib_remove = (ImageButton) getActivity().findViewById(
				R.id.action_mode_remove);// remove


		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears all checks and returns to the normal bar.
				initActionBar();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* go Edit tag! */
				doSelectEdit();
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		/**
		 * Select All / Release All
		 */
		ib_selectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles: when all are selected it shows the select-all icon again and clears,
				// otherwise it shows the undo icon and checks every row. Icons are resolved from
				// theme attributes so they follow the current theme.
				if (isSelectAll){
					isSelectAll = false;
                    TypedValue arrowValue = new TypedValue();
                    MusicSongBaseFragment.this.getActivity()
                            .getTheme().resolveAttribute(R.attr.actionModeSelectallDrawable, arrowValue, true);
					ib_selectall.setImageResource(arrowValue.resourceId);
					doAllSelectSong(QUICK_ALL_RESTORE);
				}else{
					isSelectAll = true;
                    TypedValue arrowValue = new TypedValue();
                    MusicSongBaseFragment.this.getActivity()
                            .getTheme().resolveAttribute(R.attr.actionModeUndoDrawable, arrowValue, true);
					ib_selectall.setImageResource(arrowValue.resourceId);
					doAllSelectSong(QUICK_ALL_SELECT);
				}
			}
		});


		if(isPlaylistSongs){
			ib_remove.setVisibility(View.VISIBLE);
			ib_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runRemoveSongsFromPlaylist();
				}
			});
		}
	}

	/**
	 * Opens the tag editor for the checked songs and leaves the check mode
	 */
	private void doSelectEdit() {
		// The checked positions are collected as the argument before
		// restoreActionBarFromSelectMode clears them.
		startCheckEdit(getCheckedIdList());
		restoreActionBarFromSelectMode();
	}

	/**
	 * Play list song remove BG thread
	 */
	public void runRemoveSongsFromPlaylist(){
		// Removal runs on a new thread while UI steps are posted to mHandler in order: open the
		// dialog, then close it, then update the list and leave check mode.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.post(mRunOpenDialog);
				try{
					// Positions become SongData entries; each entry's playlist id and playlist
					// song id are passed to MusicUtils.removeSongFromPlaylist.
					ArrayList<SongData> list = getCheckSongList(getCheckedIdList());
					int size = list.size();
					for(int i=0; i<size; i++){
						MusicUtils.removeSongFromPlaylist(getActivity(), list.get(i).getPlaylist_id(), list.get(i).getPlaylist_song_id());
					}
				}catch (Exception e){
					Logger.error(e);
				}
				// These posts sit outside the try, so they run even after a removal throws and
				// stops the loop.
				mHandler.post(mRunCloseDialog);
				mHandler.post(mRunPlaylistSongRemoveDialog);
			}
		});
		thread.start();
	}

	/**
	 * Open dialog
	 */
	public void openDialog(){
		mDialog.viewDialog();
	}

	/**
	 * Close dialog
	 */
	public void closeDialog(){
		mDialog.closeDialog();
	}

	/**
	 * remove songs from view
	 */
	void removeSongsFromSelectedView(){
		// Does nothing until a subclass has set the adapter.
		if(adapter == null || songList == null){
			return;
		}
		try {
			ArrayList<SongData> list = getCheckSongList(getCheckedIdList());
			// removeAll matches elements by equals; only a SongBaseAdapter receives the shortened
			// list, any other adapter keeps its old data.
			songList.removeAll(list);
			if (adapter instanceof SongBaseAdapter) {
				SongBaseAdapter adapter = (SongBaseAdapter) MusicSongBaseFragment.this.adapter;
				adapter.setSongDataList(songList);
				adapter.notifyDataSetChanged();
			}
		}catch (Exception e){
			Logger.error(e);
		}
	}

	/**
	 * Reset the action bar from the edit mode
	 */
	void restoreActionBarFromSelectMode(){
		// Clears the checks first so the count reads zero, then switches to the normal bar.
		doAllListCheck(false);
		doActionModeIntro(MusicSongBaseFragment.TYPE_ACTIONMODE_ACTION);
	}

	private void doAllSelectSong(int position) {
		// position is an action id: QUICK_ALL_SELECT checks every row, QUICK_ALL_RESTORE clears
		// them, any other value does nothing.
		if (position == QUICK_ALL_SELECT) {
			doAllListCheck(true);
		} else if (position == QUICK_ALL_RESTORE) {
			doAllListCheck(false);
		}
	}

	/**
	 * Checks or unchecks every song in the list
	 */
	protected void doAllListCheck(boolean isCheck) {
		// Only acts when the adapter implements SongAdapterImpl. It calls removeSelection, then
		// for each row sets the ListView check and, when checking, calls toggleSelection once, so
		// each row is toggled exactly once from the cleared state; with 3 songs and isCheck true
		// rows 0, 1 and 2 are toggled.
		if (this.adapter != null && songList != null) {
			if (adapter instanceof SongAdapterImpl) {
				SongAdapterImpl adapter = (SongAdapterImpl) this.adapter;
				adapter.removeSelection();
				for (int i = 0; i < songList.size(); i++) {
					listView.setItemChecked(i, isCheck);
					if (isCheck) {
						adapter.toggleSelection(i);
					}
				}
				setActionBarEditSelectNum(getCheckedSize());
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Set the action bar up the number added to the select song
	 */
	private void setActionBarEditSelectNum(int addNum) {
		// Concatenation makes a String; setText(int) would instead look up a resource id.
		tv_action_edit_num.setText(addNum + "");
	}

	public void isViewMusicHomeSpinner(boolean isView) {
		LinearLayout quickLayout = (LinearLayout) getActivity().findViewById(
				R.id.ll_action_quick);
		TextView actionTextTitleView = (TextView) getActivity().findViewById(
				R.id.tv_action_title);

		// true shows the quick layout and hides the title; false does the reverse and sets the
		// home title text.
		if (isView) {
			quickLayout.setVisibility(View.VISIBLE);
			actionTextTitleView.setVisibility(View.GONE);
		} else {
			quickLayout.setVisibility(View.GONE);
			actionTextTitleView.setVisibility(View.VISIBLE);
			actionTextTitleView.setText("" + getString(R.string.title_musichome));
		}
	}

	public void isViewCheckButton(boolean isView) {
		ImageButton checkBtn = (ImageButton) getActivity().findViewById(
				R.id.ib_actionbar_check);

		if (isView) {
			checkBtn.setVisibility(View.VISIBLE);
		} else {
			checkBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets up the playlist order change button
	 */
	private void setActionBarOrderChangeLayout() {
		// The order button is made visible only for playlist songs.
		ll_action_order = (LinearLayout) getActivity().findViewById(R.id.ll_action_order);

		if (isPlaylistSongs) { // If you playlist in need of order!
			ll_action_order.setVisibility(View.VISIBLE);
		}

		// Each click flips isPlaylistOrderMode and passes the new value to changeOrderAdapter.
		ll_action_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isPlaylistOrderMode) {
					isPlaylistOrderMode = true;
				} else {
					isPlaylistOrderMode = false;
				}
				changeOrderAdapter(isPlaylistOrderMode);
			}
		});
	}

	/**
	 * Flipped by the order button; starts false.
	 */
	public boolean isPlaylistOrderMode = false;

	/**
	 * Empty here; receives the new order mode from the order button.
	 */
	public void changeOrderAdapter(boolean isOrderMode) {

	}

	/**
	 * Searches with the typed keyword after a short delay
	 */
	public final TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Each edit reschedules the search, so fast typing leads to a single search 500 ms
			// after the last keystroke.
			String searchWord = et_search_edit.getText().toString();
			runMessageDelayed(MSG_SEARCH, searchWord);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
		}
	};

	/**
	 * Sends the message after 500 ms, replacing one still pending.
	 */
	void runMessageDelayed(int msg, String str) {
		// The message is obtained before removeMessages, which only drops queued ones, so the new
		// message survives; typing "a" then "ab" within 500 ms cancels the "a" search and only
		// "ab" is searched.
		Message m = mHandler.obtainMessage(msg);
		mHandler.removeMessages(msg);
		m.obj = str;
		mHandler.sendMessageDelayed(m, 500);
	}

	/**
	 * Searches songs by keyword; overridden by subclasses
	 */
	public void doSearchMusic(String word) {

	}

	/**
	 * Set the ListView Adapter
	 */
	protected abstract void setListViewAdapter();
	
	/**
	 * ListViewAdapter reset call
	 */
    protected abstract void refreshListView();

	/**
	 * Returns the songs at the checked positions
	 */
	public ArrayList<SongData> getCheckSongList(ArrayList<String> checked) {
		// Each string is parsed back to a position in songList; the first unparsable or
		// out-of-range entry ends the loop and the songs found so far are returned, so ["0", "9"]
		// on a 5-song list returns one song.
		ArrayList<SongData> list = new ArrayList<SongData>();
		try {
			for (int i = 0; i < checked.size(); i++) {
				list.add(songList.get(Integer.parseInt(checked.get(i))));// Set the list of checked information!
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return list;
	}

	private void goTagEdit(String checkSongId) {
        // The song id travels as the string extra TAG_MUSIC_ID; the ad check runs after the editor
        // is started.
        Intent intent = new Intent(this.getActivity(), TagModActivity.class);
        intent.putExtra("TAG_MUSIC_ID", checkSongId);
        this.getActivity().startActivity(intent);
        checkAds();
	}

	/**
	 * Selected song information
	 */
	protected ArrayList<String> getCheckedIdList() {
		SparseBooleanArray checked;
		// Walks the songList positions and keeps each one set true in the adapter's
		// SparseBooleanArray, as decimal strings; selections {1: true, 3: true} over 5 songs give
		// ["1", "3"]. Missing keys read as false, keys at or beyond songList.size() are ignored,
		// and an adapter that is not a SongAdapterImpl throws on the cast and yields an empty
		// list.
		ArrayList<String> checkedSongList = new ArrayList<String>();
		try {
			checked = ((SongAdapterImpl) adapter).getSelectedIds();
			if (checked.size() > 0) {
				for (int i = 0; i < songList.size(); i++) {
					if (checked.get(i)) {
						checkedSongList.add(i + "");
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return checkedSongList;
	}

	/**
	 * How many songs do you verified?
	 */
	protected int getCheckedSize() {
		int count = 0;
		try {
			// Falls back to 0 when the adapter is null or not a SongAdapterImpl.
			count = ((SongAdapterImpl) adapter).getSelectedCount();
		} catch (Exception e) {
			Logger.error(e);
		}
		return count;
	}

	/**
	 * In check mode a click toggles the row, refreshes the count and redraws; outside it the click
	 * opens the tag editor for that song.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In action mode a click toggles the selection
		if (getActionMode()) {
            // A transparent selector hides the press highlight while rows show checks.
            listView.setSelector(android.R.color.transparent);
			SongAdapterImpl adapter = (SongAdapterImpl) MusicSongBaseFragment.this.adapter;
			adapter.toggleSelection(position);
			setActionBarEditSelectNum(getCheckedSize());
			MusicSongBaseFragment.this.adapter.notifyDataSetChanged();
			if (adapter.getSelectedCount() > 0 && !getActionMode()) {
				doActionModeIntro(TYPE_ACTIONMODE_EDIT);
			}
		} else {
			doActionTag(position);
		}

	}

	/**
	 * A long click toggles the row in any mode; the first selection enters check mode, and
	 * removing the last one leaves it and restores the selector.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        listView.setSelector(android.R.color.transparent);
        SongAdapterImpl adapter = (SongAdapterImpl) MusicSongBaseFragment.this.adapter;
		adapter.toggleSelection(position);
		setActionBarEditSelectNum(getCheckedSize());
		MusicSongBaseFragment.this.adapter.notifyDataSetChanged();
		if (adapter.getSelectedCount() > 0 && !getActionMode()) {
			doActionModeIntro(TYPE_ACTIONMODE_EDIT);
		}else if(adapter.getSelectedCount() == 0 && getActionMode()){
			doActionModeIntro(TYPE_ACTIONMODE_ACTION);
            if (listSelectorDrawable != null) {
                listView.setSelector(listSelectorDrawable);
            }
		}

		// Returning true consumes the event so no item click follows.
		return true;
	}

	// Quick add play list
	private QuickAction mAddQuickAction = null;
	private QuickAction mSelectQuickAction = null;

	/**
	 * Builds the quick action popup from the given items
	 */
	protected QuickAction setAddQuickAction(List<ActionItem> actionItemList, Context context) {
		// Each item except the last gets a separator. The popup is stored in the field and also
		// returned, and onCreate assigns the return value to the same field.
		mAddQuickAction = new QuickAction(context, 1);
		mAddQuickAction.setAnimStyle(3);
		mAddQuickAction.setPopupType(1);
		mAddQuickAction.removeActionItem();
		for (int i = 0; i < actionItemList.size(); i++) {
			boolean isSeparator = true;
			if (i == actionItemList.size() - 1) {
				isSeparator = false;
			}
			mAddQuickAction.addActionItem(actionItemList.get(i), isSeparator);
		}
		mAddQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
			}

		});
		mAddQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		return mAddQuickAction;
	}

	/**
	 * The main menu for selecting and deselecting all items were set QuickAction
	 */
	protected QuickAction setSelectQuickAction(List<ActionItem> actionItemList, Context context) {
		// Built like the add popup, but item clicks pass the action id on, so items must use the
		// QUICK_ALL ids.
		mSelectQuickAction = new QuickAction(context, 1);
		mSelectQuickAction.setAnimStyle(3);
		mSelectQuickAction.setPopupType(1);
		mSelectQuickAction.removeActionItem();
		for (int i = 0; i < actionItemList.size(); i++) {
			boolean isSeparator = true;
			if (i == actionItemList.size() - 1) {
				isSeparator = false;
			}
			mSelectQuickAction.addActionItem(actionItemList.get(i), isSeparator);
		}
		mSelectQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				doAllSelectSong(actionId);
			}

		});
		mSelectQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		return mSelectQuickAction;
	}

	
	
	
	/**
	 * Action List ArrayList for setting.
	 */
	private List<ActionItem> setAddActionItem() {

		// Item ids are the QUICK_ADD constants; the labels are fixed strings, not resources.
		List<ActionItem> actionItemList = new ArrayList<ActionItem>();
		ActionItem actionItem = new ActionItem(QUICK_ADD_PLAYER, "재생목록에 추가");
		ActionItem actionItem2 = new ActionItem(QUICK_ADD_PLAYLIST, "플레이리스트에 추가");

		actionItemList.add(actionItem);
		actionItemList.add(actionItem2);
		return actionItemList;
	}

	private List<ActionItem> setAllSelectActionItem() {

		List<ActionItem> actionItemList = new ArrayList<ActionItem>();
		// These ids must match the values doAllSelectSong checks.
		ActionItem actionItem = new ActionItem(QUICK_ALL_SELECT, "전체선택");
		ActionItem actionItem2 = new ActionItem(QUICK_ALL_RESTORE, "전체해제");

		actionItemList.add(actionItem);
		actionItemList.add(actionItem2);
		return actionItemList;
	}

	/**
	 * Both callbacks leave check mode once loading or adding finishes.
	 */
	class PlaylistSongsAddMessageListener implements BaseMessageListener.PlaylistAddMessageListener {
		@Override
		public void loadCompleate() {
			restoreActionBarFromSelectMode();
		}

		@Override
		public void nowPlayligListAddComplete() {
			restoreActionBarFromSelectMode();
		}
	}

	public boolean getActionMode() {
		return isActionMode;
	}
	public void setActionMode(boolean isMode) {
		isActionMode = isMode;
	}

	/**
	 * Leaves the check mode and restores the action bar
	 */
	public void initActionBar(){
		// Skipped when the fragment is detached, since all bar views come from the activity.
		if(this.getActivity() != null){
			doAllListCheck(false);
			doActionModeIntro(MusicSongBaseFragment.TYPE_ACTIONMODE_ACTION);
		}
	}

	/**
	 * Switches between the normal and the check mode
	 */
	public void doActionModeIntro(int type) {
		// ACTION clears the mode flag, hides the check views and check bar and restores the
		// selector; EDIT resets the select-all button, sets the flag and shows the check views
		// with the current count. Any other type only changes the choice mode.
		if (type == TYPE_ACTIONMODE_ACTION) {
			setActionMode(false);
			setAdapterCheckView(NOT_SHOW_ANIMATION);

			actionbar_underline.setVisibility(View.VISIBLE);
			actionBarCheckLayout.setVisibility(View.GONE);
			v_underline.setVisibility(View.GONE);

            try {
                if (listSelectorDrawable != null) {
                    listView.setSelector(listSelectorDrawable);
                }
            }catch (Exception e){
                Logger.error(e);
            }

		} else if (type == TYPE_ACTIONMODE_EDIT) {
            // Entering check mode always starts from the select-all icon, matching isSelectAll set
            // to false below.
            TypedValue arrowValue = new TypedValue();
            this.getActivity().getTheme().resolveAttribute(R.attr.actionModeSelectallDrawable, arrowValue, true);
            ImageButton ib_selectall = (ImageButton)this.getActivity().findViewById(R.id.action_mode_selectall);
            ib_selectall.setImageResource(arrowValue.resourceId);
            isSelectAll = false;
			setActionMode(true);
			setAdapterCheckView(SHOW_ANIMATION);
			setActionBarEditSelectNum(getCheckedSize());
			actionBarCheckLayout.setVisibility(View.VISIBLE);
			v_underline.setVisibility(View.VISIBLE);
			actionbar_underline.setVisibility(View.GONE);
		}
		// Set in every case; multiple choice lets setItemChecked in doAllListCheck keep a check
		// per row.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}


	/**
	 * Shows or hides the check views of the adapter
	 */
	public void setAdapterCheckView(boolean showAnimation) {
		Logger.i("frzmind", "isView : " + showAnimation);
		// The flag goes to setCheckView, and setShowAnimation is reset to NOT_SHOW_ANIMATION on
		// each call; a failed cast is logged and leaves the list as it was.
		try {
			SongAdapterImpl sai = (SongAdapterImpl) adapter;
			sai.setCheckView(showAnimation);
			sai.setShowAnimation(NOT_SHOW_ANIMATION);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Shows a toast for the select mode
	 */
	public void doActionModePlay() {
		Toast.makeText(this.getActivity(), "선택모드 실행", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onChangeEditMode(boolean isEdit) {
		doActionModeIntro(TYPE_ACTIONMODE_EDIT);
	}

	// overflow menu item selected
	public void onItemSelected(MenuItem item) {
		// Only the folder title item is handled; other ids are ignored.
		if (item.getItemId() == ID_ACTION_FOLDER_TITLE) {
			doActionFolderTitle();
		}
	}

	public void onSetSelectNum(int len) {
		setActionBarEditSelectNum(len);
	}

	/**
	 * Handles the select mode and refresh broadcasts
	 */
	private BroadcastReceiver actionModeReceiver = new BroadcastReceiver() {
		public void onReceive(Context aContext, Intent aIntent) {
			// The extra may be missing; comparing with the literal first makes a null callback
			// simply match nothing.
			String action = aIntent.getAction();
			final String act_callback = aIntent.getStringExtra("callback");
			Logger.i("frzmind","BroadcastReceiver :::::::::::::::::::::::::::::: action : "+ action);
			Logger.i("frzmind","BroadcastReceiver :::::::::::::::::::::::::::::: callback : " + act_callback);
			if ("com.music.star.player.selectmode".equals(action)
					&& "SELECT_MODE_PLAY".equals(act_callback)) {
				doActionModePlay();
			} else if ("com.music.star.player.selectmode".equals(action)
					&& "SELECT_MODE_INTRO".equals(act_callback)) {
				// only the current tab, or a fragment that is not a tab
				if ((isTab() && StarConfig.curruntTabTag.equals(getTabTag()))
						|| !isTab()) {
					// Limited to the fragment whose tab tag equals StarConfig.curruntTabTag, or to
					// one not in a tab, so other tab fragments do not switch mode.
					doActionModeIntro(MusicSongBaseFragment.TYPE_ACTIONMODE_EDIT);
				}
			}else if("com.music.star.tag.refresh".equals(action)){
                refreshListView();
            }
		}
	};

	@Override
	public void onStart() {
		// Registered in onStart and removed in onStop, so broadcasts reach the fragment only while
		// it is started and registration stays balanced.
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.star.player.selectmode");
        filter.addAction("com.music.star.tag.refresh");
		getActivity().registerReceiver(actionModeReceiver, filter);
		super.onStart();
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(actionModeReceiver);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
        //If the state of the action mode once you press
        Logger.d("treejsh","fragment back");
        // Same reset as initActionBar: clear the checks and show the normal bar, skipped when
        // detached.
        if(this.getActivity() != null){
            Logger.d("treejsh","fragment back 2");
            doAllListCheck(false);
            doActionModeIntro(MusicSongBaseFragment.TYPE_ACTIONMODE_ACTION);
        }
	}

    /**
     * Selected song process
     */
    public void startCheckEdit(ArrayList<String> checkedIdList) {
        // An empty selection only shows a toast.
        if (checkedIdList.size() == 0) {
            Toast.makeText(this.getActivity(),
                    getResources().getText(R.string.no_select_song),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // One song opens the single-song editor with its id; two or more go to
            // TagModSelectActivity.
            ArrayList<SongData> datas = getCheckSongList(checkedIdList);
            if(datas.size() == 1){
                goTagEdit(datas.get(0).getId()+"");
            }else{
                // The intent carries no extras, so the list travels through the application
                // object.
                myApp.setEditSongList(datas);
                Intent i = new Intent(this.getActivity(), TagModSelectActivity.class);
                this.startActivity(i);
                checkAds();
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }

    /**
     * Stores the dialog's choice under folder_song_title in the SETTING preferences: type 0 saves
     * FOLDER_FILENAME, any other type saves FOLDER_SONGTITLE.
     */
    class FolderSongMessageListener implements
            BaseMessageListener.ThemeSelectMessageListener {

        @Override
        public void loadCompleate() {
            // do noghing
        }

        @Override
        public void select(int type) {
            // folder_song_title holds 0 or 1.
            SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
            // A missing key counts as FOLDER_FILENAME, so choosing type 0 before anything was
            // saved writes and reloads nothing.
            int title = pref.getInt("folder_song_title", SharedPreferencesConstants.FOLDER_FILENAME);

            // An unchanged choice returns early, skipping both the write and folderSongLoad.
            if (type == 0) {
                if (title == SharedPreferencesConstants.FOLDER_FILENAME) {
                    return;
                }
                SharedPreferences.Editor ed = pref.edit(); // 설정값을 저장하겠다.
                ed.putInt("folder_song_title", SharedPreferencesConstants.FOLDER_FILENAME); // edit로 값을 선언한다.
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the reload below already sees the new value.
                ed.apply(); // 설정 값의 저장이 끝났다면 어플라이를 적용한다.
                folderSongLoad();
            } else {
                if (title == SharedPreferencesConstants.FOLDER_SONGTITLE) {
                    return;
                }

                SharedPreferences.Editor ed = pref.edit(); // 설정값을 저장하겠다.
                ed.putInt("folder_song_title", SharedPreferencesConstants.FOLDER_SONGTITLE); // edit로 값을 선언한다.
                ed.apply(); // 설정 값의 저장이 끝났다면 어플라이를 적용한다.
                folderSongLoad();
            }
        }

        @Override
        public void select(Context context, int type) {
            // do noghing
        }

    }
}
