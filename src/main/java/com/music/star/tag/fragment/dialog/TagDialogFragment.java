/*
 * Builds one of five dialogs, chosen by the type given to setType, which must be called before
 * showing; the default type 0 is the SD card hint. The hint dialogs pass button taps to the
 * listener from setListener, the help dialogs only show text with a close button, and the image
 * setting dialog reads and writes the image display mode in the SETTING preferences.
 * onCreateDialog returns null for any other type.
 */
package com.music.star.tag.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.music.star.startag.R;
import com.music.star.tag.adapter.SettingRadioAdapter;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.data.SettingData;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

/**
* Dialog Class
*/

public class TagDialogFragment extends DialogFragment {
	/**
	 * Values for setType; each selects one branch of onCreateDialog.
	 */
	public static final int SDCARD_HINT = 0;
	public static final int IMAGE_SETTING = 1;
	public static final int LYRICS_HELP = 2;
	public static final int SDCARD_SELECT_HINT = 3;
	public static final int ALBUM_ARTIST_HELP = 4;

	private int dialogType;
	private static BaseMessageListener.MessageListener listener = new BaseMessageListener.MessageListener() {
		@Override
		public void loadCompleate() {
		}
	};
	
	/**
	 * Starts as the shared no-op listener, so the hint buttons can call it when no listener was
	 * set.
	 */
	private BaseMessageListener.MessageListener msgListener = listener;
	
	public static TagDialogFragment newInstance() {
		return new TagDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system, it has lost what the setters gave it, its listener included.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		if ( dialogType == SDCARD_HINT ) {
			View v = inflater.inflate(R.layout.dialog_sdcard_hint, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.tag_hint));
			builder.setView(v);
			
			builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.tag_hint_selet, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Notifies the listener; AlertDialog closes itself after a button tap.
						msgListener.loadCompleate();
					} catch (Exception ex) {
						Logger.error(ex);
					}
				}
			});
			return builder.create();
		} else if ( dialogType == SDCARD_SELECT_HINT ) {
			// Same layout and title as SDCARD_HINT, but the select action moves to the neutral
			// button and the positive button offers ignore instead.
			View v = inflater.inflate(R.layout.dialog_sdcard_hint, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.tag_hint));
			builder.setView(v);
			
			builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNeutralButton(R.string.tag_hint_selet, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						msgListener.loadCompleate();
					} catch (Exception ex) {
						Logger.error(ex);
					}
				}
			});
			builder.setPositiveButton(R.string.tag_hint_ignore, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This branch needs a TagSelectHintMessageListener; any other listener, the
					// default no-op one included, fails the cast, and the exception is only
					// logged.
					try {
						((BaseMessageListener.TagSelectHintMessageListener)msgListener).ignore();
					} catch (Exception ex) {
						Logger.error(ex);
					}
				}
			});
			return builder.create();
		} else if (dialogType == LYRICS_HELP) {
			View v = inflater.inflate(R.layout.dialog_tag_lyrics_help, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.dialog_tag_help_title));
			builder.setView(v);
			
			builder.setPositiveButton(R.string.close, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			return builder.create();
		} else if (dialogType == ALBUM_ARTIST_HELP) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.dialog_tag_help_title));
			builder.setMessage(R.string.tag_album_artist_help);
			
			builder.setPositiveButton(R.string.close, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			return builder.create();
		} else if (dialogType == IMAGE_SETTING) {
			View v2 = inflater.inflate(R.layout.dialog_playlist_select, null);
			ListView lv = (ListView) v2.findViewById(R.id.lv_dialog_playlist);
			
			// The array must hold at least three entries; rows 0, 1 and 2 stand for IMAGE_BASE,
			// IMAGE_CENTER_CROP and IMAGE_CENTER_INSIDE, matching the flags and the click mapping
			// below.
			String [] listEntrie = getResources().getStringArray(R.array.tag_image_setting);
			final SharedPreferences mSettingPref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
			
			// With nothing stored, IMAGE_BASE is selected; a stored value equal to none of the
			// three constants leaves every row unselected.
			int imageSetting =  mSettingPref.getInt("tag_image_setting", SharedPreferencesConstants.IMAGE_BASE);
			
			ArrayList<SettingData> settingList = new ArrayList<SettingData>();
			
			SettingData data = new SettingData();
			data.setName(listEntrie[0]);
			
			if (imageSetting == SharedPreferencesConstants.IMAGE_BASE) {
				data.setSelect(true);
			}
			
			SettingData data2 = new SettingData();
			data2.setName(listEntrie[1]);
			
			if (imageSetting == SharedPreferencesConstants.IMAGE_CENTER_CROP) {
				data2.setSelect(true);
			}
			
			SettingData data3 = new SettingData();
			data3.setName(listEntrie[2]);
			
			if (imageSetting == SharedPreferencesConstants.IMAGE_CENTER_INSIDE) {
				data3.setSelect(true);
			}
			
			settingList.add(data);
			settingList.add(data2);
			settingList.add(data3);
			
			final SettingRadioAdapter adapter = new SettingRadioAdapter(getActivity(), R.layout.adapter_radio_dialog, settingList);
			
			lv.setScrollingCacheEnabled(false);
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions 0, 1 and 2 map to the three modes in list order, so tapping row 2
					// stores IMAGE_CENTER_INSIDE. The write still runs after dismiss, and apply()
					// saves it in the background.
					int setting = SharedPreferencesConstants.IMAGE_BASE;
					dismiss();
					
					switch (position) {
					case 0 :
						setting = SharedPreferencesConstants.IMAGE_BASE;
						break;
					case 1 :
						setting = SharedPreferencesConstants.IMAGE_CENTER_CROP;
						break;
					case 2 :
						setting = SharedPreferencesConstants.IMAGE_CENTER_INSIDE;
						break;
					default :
						break;
					}
					
					SharedPreferences.Editor editor = mSettingPref.edit();
					editor.putInt("tag_image_setting", setting);
					editor.apply();
			}
			});
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(v2);
			builder.setTitle(getResources().getString(R.string.dialog_theme));
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			return builder.create();
		}
		
		// Reached only for a type other than the five constants.
		return null;
	}
	
	public void setListener(BaseMessageListener.MessageListener listener) {
		msgListener = listener;
	}
	
	public void setType (int type) {
		dialogType = type;
	}
}
