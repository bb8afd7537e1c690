/*
 * Shows a list of candidate values for one tag field, taken from every song in a supplied list,
 * and hands the tapped entry to a listener. onCreateDialog reads the values given through
 * setSelectType, setSongList and setListener, so they are set after newInstance and before the
 * dialog is shown. getTexts builds the rows, the adapter renders them with the same selectType,
 * and a tap calls setText on the listener with the type and the row's string before dismissing.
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
import com.music.star.tag.adapter.etc.TagSelectButtonDialogAdapter;
import com.music.star.tag.data.SongData;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TagSelectButtonDialogFragment extends DialogFragment {

    /**
     * Each constant picks which SongData getter fills the list in getTexts; ARTWORK (13) skips the
     * song values and offers only a change-artwork row.
     */
    public static final int TAG_SELECT_TYPE_TITLE           = 0;
    public static final int TAG_SELECT_TYPE_ARTIST          = 1;
    public static final int TAG_SELECT_TYPE_ALBUM           = 2;
    public static final int TAG_SELECT_TYPE_ALBUM_ARTIST    = 3;
    public static final int TAG_SELECT_TYPE_YEAR            = 4;
    public static final int TAG_SELECT_TYPE_GENRE           = 5;
    public static final int TAG_SELECT_TYPE_DISK            = 6;
    public static final int TAG_SELECT_TYPE_TRACK           = 7;
    public static final int TAG_SELECT_TYPE_COMMENT         = 8;
    public static final int TAG_SELECT_TYPE_COMPOSER        = 9;
    public static final int TAG_SELECT_TYPE_LYRICS          = 10;
    public static final int TAG_SELECT_TYPE_ENCODE          = 11;
    public static final int TAG_SELECT_TYPE_LANG            = 12;
    public static final int TAG_SELECT_TYPE_ARTWORK         = 13;


    /**
     * No-op default shared by all instances, so msgListener starts non-null until setListener
     * replaces it.
     */
    private static BaseMessageListener.MessageListener listener = new BaseMessageListener.MessageListener() {

        @Override
        public void loadCompleate() {
        }
    };
    private BaseMessageListener.MessageListener msgListener = listener;

    private int selectType;
    private ArrayList<SongData> arrSongList = null;

    /**
     * Builds the rows in order: a fixed "-1" entry at index 0, then either an input row plus one
     * value per song, or a single artwork row. Values are neither de-duplicated nor null-filtered,
     * so three songs with type ARTIST give ["-1", "_input_", a1, a2, a3]. If arrSongList is null,
     * the loop throws, the exception is logged, and only the first two entries remain.
     */
    private ArrayList<String> getTexts() {

        ArrayList<String> items = new ArrayList<String>();
        items.add("-1");
        // Because of this test, the else-if below is always true when reached.
        if(selectType != TAG_SELECT_TYPE_ARTWORK){
            items.add("_" + getString(R.string.tag_button_input) + "_");

            try {

                for (int i = 0 ; i < arrSongList.size() ; ++i) {
                    switch (selectType) {
                        case TAG_SELECT_TYPE_TITLE: {
                            items.add(arrSongList.get(i).getTitle());
                        }break;
                        case TAG_SELECT_TYPE_ARTIST: {
                            items.add(arrSongList.get(i).getArtist());
                        }break;
                        case TAG_SELECT_TYPE_ALBUM: {
                            items.add(arrSongList.get(i).getAlbum());
                        }break;
                        case TAG_SELECT_TYPE_ALBUM_ARTIST: {
                            items.add(arrSongList.get(i).getAlbum_artist());
                        }break;
                        case TAG_SELECT_TYPE_YEAR: {
                            items.add(arrSongList.get(i).getYear());
                        }break;
                        case TAG_SELECT_TYPE_GENRE: {
                            items.add(arrSongList.get(i).getGenre());
                        }break;
                        case TAG_SELECT_TYPE_DISK: {
                            items.add(arrSongList.get(i).getDisk_num());
                        }break;
                        case TAG_SELECT_TYPE_TRACK: {
                            items.add(arrSongList.get(i).getTrack());
                        }break;
                        case TAG_SELECT_TYPE_COMMENT: {
                            items.add(arrSongList.get(i).getComment());
                        }break;
                        case TAG_SELECT_TYPE_COMPOSER: {
                            items.add(arrSongList.get(i).getComposer());
                        }break;
                        case TAG_SELECT_TYPE_LYRICS: {
                            items.add(arrSongList.get(i).getLyric());
                        }break;
                        case TAG_SELECT_TYPE_ENCODE: {
                            items.add(arrSongList.get(i).getEncoder());
                        }break;
                        case TAG_SELECT_TYPE_LANG: {
                            items.add(arrSongList.get(i).getLang());
                        }break;
                        // An unlisted type, for example 14, adds nothing per song and leaves just
                        // the two leading rows.
                        default : break;
                    }
                }
            } catch (Exception e) {
                // A failure partway through keeps the values already added.
                Logger.error(e);
            }
        }
        else if(selectType == TAG_SELECT_TYPE_ARTWORK){
            items.add("(" + getString(R.string.tag_button_change_artwork) + ")");
        }
        return items;
    }

    public static TagSelectButtonDialogFragment newInstance() {
        return new TagSelectButtonDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system, it has lost what the setters gave it, its listener included.
        if (savedInstanceState != null) {
            // Turning off showsDialog keeps the restored fragment from building a dialog from the
            // default selectType and null song list before dismiss removes it.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout;
        BaseAdapter adapter;
        layout = inflater.inflate(R.layout.dialog_preset_select, null);
        // If finding the list or building the adapter throws, the error is logged and the dialog
        // still opens with the inflated layout but no working list.
        try {
            ListView mListView = (ListView) layout.findViewById(R.id.lv_dialog_presets);
            // getTexts runs once per dialog build, so later changes to the song list show only in
            // a newly created dialog.
            adapter = new TagSelectButtonDialogAdapter(getActivity(), R.layout.adapter_select_item, getTexts(), selectType);
            mListView.setScrollingCacheEnabled(false);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // This null check covers a caller passing null to setListener; a tap then just
                    // dismisses.
                    if (msgListener != null) {
                        // The cast requires the listener to be a TagSelectButtonMessageListener;
                        // otherwise the exception is caught and logged.
                        try {
                            ((BaseMessageListener.TagSelectButtonMessageListener)msgListener).setText(selectType, (String)adapter.getItem(position));
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    // This runs whether or not the value was delivered.
                    dismiss();
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        // Close dismisses without calling the listener.
        builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        return builder.create();
    }

    public void setListener(BaseMessageListener.MessageListener lis) {
        this.msgListener = lis;
    }

    public void setSelectType(int type) {
        this.selectType = type;
    }

    /**
     * Stores the caller's list reference; its contents are read only when the dialog is built.
     */
    public void setSongList(ArrayList<SongData> songList) {
        this.arrSongList = songList;
    }
}
