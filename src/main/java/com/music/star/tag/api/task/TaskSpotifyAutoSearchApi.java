/*
 * Runs an album search for the query on a background thread and shows a cancelable progress dialog
 * while it runs. The JSON reply is parsed with Gson, and the first image URL of each album is
 * collected into an array. AsyncTask fixes the call order: onPreExecute opens the dialog,
 * doInBackground fetches the raw string, and onPostExecute closes the dialog. If the array is
 * non-empty, it goes to a result dialog fragment wired to the listener; otherwise a toast reports
 * no result.
 */
package com.music.star.tag.api.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.music.star.startag.R;
import com.music.star.tag.TagModActivity;
import com.music.star.tag.api.ApiPool;
import com.music.star.tag.api.AutoImageSearchApi;
import com.music.star.tag.api.data.spotify.SpotifyItemsData;
import com.music.star.tag.api.data.spotify.SpotifyResponesData;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TaskSpotifyAutoSearchApi extends AsyncTask<Void, Void, String> {
    Context mContext;
    TagModActivity.AutoSearchListener mListener;

    String q;
    /**
     * Stays null until openDialog succeeds, which is why closeDialog checks for null before
     * dismissing.
     */
    ProgressDialog dialog = null;
    FragmentActivity mActivity;

    /**
     * The context supplies the dialog and string resources, and the activity supplies the fragment
     * manager for the result dialog, so both must still be alive when onPostExecute runs.
     */
    public TaskSpotifyAutoSearchApi(Context context, String query, TagModActivity.AutoSearchListener listener, FragmentActivity activity) {
        this.mContext = context;
        this.q = query;
        this.mListener = listener;
        this.mActivity = activity;
    }

    private void closeDialog() {
        // Dismissing can throw if the window the dialog belongs to is gone, so errors are logged
        // rather than allowed to abort onPostExecute.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void openDialog() {
        try {
            // The two trailing true arguments make the dialog indeterminate and cancelable by the
            // user. If show fails, dialog stays null.
            dialog = ProgressDialog.show(mContext, mContext.getString(R.string.auto_search), mContext.getString(R.string.wait), true, true);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        // 重い処理はここに書きます
        String respones = null;
        try {
            // Any failure here is logged and leaves respones null, and that null is passed on to
            // onPostExecute.
            respones = ApiPool.get().getApi(AutoImageSearchApi.class).getSpotifySearch(q);
        } catch (Exception e) {
            Logger.error(e);
        }
        return respones;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // 取得結果の処理を書く
        closeDialog();
        try {
            // Gson returns null for a null input string, so a failed fetch leads to data == null
            // and the no-result toast.
            SpotifyResponesData data = new Gson().fromJson(s, SpotifyResponesData.class);
            String[] url = null;
            if (data != null) {
                if (data.getAlbums() != null && data.getAlbums().getItems() != null) {
                    ArrayList<SpotifyItemsData> items = data.getAlbums().getItems();
                    // The array is sized to the album count, and a slot stays null when its album
                    // has no images; three albums with one lacking images give length 3 with one
                    // null entry.
                    url = new String[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getImages() != null && items.get(i).getImages().size() > 0) {
                            // Only the first image in each album's list is used.
                            url[i] = items.get(i).getImages().get(0).getUrl();
                        }
                    }
                }
            }
            // This is reached with url null when data, albums or items is missing, and with length
            // 0 when items is an empty list.
            if (url == null || url.length == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.no_result), Toast.LENGTH_LONG).show();
            } else {
                BaseDialogFragment f = BaseDialogFragment.newInstance();
                f.setType(BaseDialogFragment.TAG_IMG_AUTOSEARCH_RESULT);
                f.setListener(mListener);
                f.setTagGoogleImg(url);
                f.show(mActivity.getSupportFragmentManager(), "autoSearch_result");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is opened on the UI thread before doInBackground starts, so it covers the
        // whole request.
        openDialog();
        super.onPreExecute();
    }
}
