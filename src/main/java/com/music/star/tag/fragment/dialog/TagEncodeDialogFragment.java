/*
 * Lists a song's title and artist re-read under every charset the JVM provides, so the user can
 * pick the one that shows the text correctly. The caller sets the type, title, artist and a
 * TagEncodeListMessageListener before showing. onCreateDialog joins title and artist as "title |
 * artist", and getCharset builds one row per charset. A tap hands that row's Charset to the
 * listener and closes the dialog.
 */
package com.music.star.tag.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.music.star.startag.R;
import com.music.star.tag.adapter.etc.TagEncodeListDialogAdapter;
import com.music.star.tag.data.TagEncodeData;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

public class TagEncodeDialogFragment extends DialogFragment {

	private int dialogType;
	private String songTitle = "";
	private String artist = "";
	public static final int TAG_ENCODE_SELECT = 0;
	
	/**
	 * Turns str back into bytes with ISO-8859-1, one byte per char up to U+00FF, then decodes
	 * those bytes with each available charset, in the map's order by name. For example, "é"
	 * becomes byte 0xE9, which decodes under ISO-8859-1 to "é" again. An exception stops the loop,
	 * and the rows built so far are returned.
	 */
	private ArrayList<TagEncodeData> getCharset(String str) {
		ArrayList<TagEncodeData> list = new ArrayList<TagEncodeData>();
		
		try {
			String convertStr = "";
			
			for (Map.Entry<String, Charset> charset : Charset.availableCharsets().entrySet()) {
				convertStr = new String(str.getBytes("ISO-8859-1"), charset.getValue());
				TagEncodeData data = new TagEncodeData();
				data.setTitle(convertStr);
				data.setCharSet(charset.getValue());
				list.add(data);
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}
		return list;
	}
	
	private static BaseMessageListener.MessageListener listener = new BaseMessageListener.MessageListener() {
		@Override
		public void loadCompleate() {
		}
	};
	
	private BaseMessageListener.MessageListener msgListener = listener;
	
	public static TagEncodeDialogFragment newInstance() {
		return new TagEncodeDialogFragment();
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

		if ( dialogType == TAG_ENCODE_SELECT ) {
			final View v = inflater.inflate(R.layout.dialog_preset_select, null);
			
			try {
				ListView lv = (ListView) v.findViewById(R.id.lv_dialog_presets);
				// When neither title nor artist was set, both stay empty and every row shows only
				// the decoded " | " separator.
				ArrayList<TagEncodeData> list = getCharset(songTitle + " | " + artist);
				
				final BaseAdapter adapter = new TagEncodeListDialogAdapter(getActivity(), R.layout.adapter_preset_dialog, list);
				
				lv.setScrollingCacheEnabled(false);
				lv.setAdapter(adapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						if (msgListener != null) {
							// Needs a TagEncodeListMessageListener; the default no-op listener
							// fails the cast, which is logged, and the dialog still closes.
							try {
								((BaseMessageListener.TagEncodeListMessageListener)msgListener).setEncode(((TagEncodeData)adapter.getItem(position)).getCharSet());
							} catch (Exception e) {
								Logger.error(e);
							}	
						}
						dismiss();
					}
				});
			} catch (Exception e) {
				Logger.error(e);
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(v);
			builder.setTitle(getString(R.string.tag_encoding_title));
			
			builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return builder.create();
		} 
		// Only TAG_ENCODE_SELECT builds a dialog; other types return null.
		return null;
	}
	
	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}
	
	public void setListener(BaseMessageListener.MessageListener listener) {
		msgListener = listener;
	}
	
	public void setType (int type) {
		dialogType = type;
	}
	
	public void setArtist(String artist) {
		this.artist = artist;
	}
}
