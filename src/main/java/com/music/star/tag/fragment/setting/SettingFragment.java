/*
 * Settings screen that shows stored preferences, lets the user change them, and starts outside
 * actions such as sharing, mail, the store page and a media rescan. onCreate loads the "SETTING"
 * shared preferences. onCreateView inflates the layout, and setViews fills the labels from those
 * preferences and routes row clicks to onClick, which dispatches on the view id. A theme change
 * writes the "theme" key and MyApplication.MY_THEME, then restarts MainActivity; a folder-title
 * choice writes "folder_song_title" and updates its label. The rescan shares startCount, endCount
 * and isSubmitting between a worker thread and scanner callbacks, guarded by a lock on the
 * fragment, and closes its progress dialog through diaHandler once every submitted file has
 * completed.
 */
package com.music.star.tag.fragment.setting;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.music.star.startag.R;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Acts as the click listener for the theme button and for every row that setViews wires, so one
 * onClick handles them all.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; setViews finds every child through it, so it must be assigned
     * before setViews runs.
     */
    private View v;
    private TextView tv_setting_nowadd_detail,
            tv_setting_playmode_detail,
            tv_setting_theme_detail,
            tv_setting_folder_song_detail;

    /**
     * Loaded in onCreate and read in setViews and onClick; the dialog listeners reopen the same
     * "SETTING" file by name, so they see the same values.
     */
    private SharedPreferences mSettingPref;
    private RelativeLayout rl_setting_theme, rl_setting_suggestion, rl_setting_translation, rl_setting_scan, rl_setting_review, rl_setting_recommend,
            rl_setting_folder_song, rl_setting_blog;
    private TextView tv_version_info;
    private Button bt_setting_theme;
    /**
     * Theme shown on screen; any stored value other than THEME_DARK is labelled as light and, when
     * the button is pressed, turns into dark.
     */
    private int mTheme;

    /**
     * Created in onCreateView with mScanClient as its client; a scan click connects it and
     * onDestroy disconnects it.
     */
    MediaScannerConnection msc;

    /**
     * Stays null until the first scan opens it, which is why the close runnable checks for null.
     */
    ProgressDialog dialog = null;
    /**
     * Files handed to the scanner in the current scan; endCount counts their completions. Both
     * reset on each scan click and are otherwise changed only while holding the fragment's lock.
     */
    int startCount = 0;
    int endCount = 0;
    /**
     * True from the scan click until the worker has submitted its last file; while true, matching
     * counts do not close the dialog. For example, after the first completion both counts are 1
     * even though more files may follow.
     */
    boolean isSubmitting = false;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * fragment, so both dialog runnables run there rather than on the worker or callback threads.
     */
    Handler diaHandler = new Handler();

    /**
     * Shows the start toast and an indeterminate progress dialog that cannot be cancelled; any
     * failure, such as no longer having an activity, is logged instead of thrown.
     */
    final Runnable mRunOpenDialog = new Runnable() {
        @Override
        public void run() {
            try {
                Toast.makeText(getActivity(), getString(R.string.setting_scan_toast_start), Toast.LENGTH_SHORT).show();
                dialog = ProgressDialog.show(getActivity(), getString(R.string.setting_title_scan), getString(R.string.setting_scan_dialog_detail), true, false);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    };

    /**
     * Dismisses the dialog only if one was ever opened, then shows the finish toast.
     */
    final Runnable mRunColseDialog = new Runnable() {
        @Override
        public void run() {
            try {
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.setting_scan_toast_finish), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    };

    /**
     * Opens the folder-title choice dialog; the user's pick comes back through
     * FolderSongMessageListener.select(int).
     */
    private void doActionFolderTitle() {
        BaseDialogFragment baseDialogFragment = BaseDialogFragment.newInstance();
        baseDialogFragment.setType(BaseDialogFragment.FOLDER_SONGTITLE_SELECT);
        baseDialogFragment.setListener(new FolderSongMessageListener());
        baseDialogFragment.show(getFragmentManager(), "folder_song");
    }

    /**
     * Only select(int) does anything; the other two callbacks are empty.
     */
    class FolderSongMessageListener implements BaseMessageListener.ThemeSelectMessageListener {

        @Override
        public void select(Context context, int depth) {

        }

        @Override
        public void select(int pos) {

            // Reads the stored value first so that picking the current choice writes nothing and
            // leaves the label alone.
            SharedPreferences sharedPref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
            int isTitle = sharedPref.getInt("folder_song_title", 0);

            // pos 0 stores 0 and any other pos stores 1; the label is taken from
            // setting_folder_songtitle at that same index.
            if (pos == 0) {//아티스트&앨범
                if (isTitle == 0) {
                    //동일한 값이라 아무 행동도 할필요 없음
                } else {
                    //다른값 이라 변경해야함
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("folder_song_title", 0);
                    // apply() updates the in-memory preferences immediately, so setViews reads the
                    // new value on the next build even before it is written to disk.
                    editor.apply();

                    String[] nameArr = getResources().getStringArray(R.array.setting_folder_songtitle);
                    try {
                        // A failure to set the label is logged; the stored value has already
                        // changed at this point.
                        tv_setting_folder_song_detail.setText(nameArr[0]);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

            } else {//폴더이름
                if (isTitle == 1) {
                    //동일한값 이라 아무 행동도 할필요 없음
                } else {
                    //다른 값이라 변경해야함
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("folder_song_title", 1);
                    editor.apply();

                    String[] nameArr = getResources().getStringArray(R.array.setting_folder_songtitle);
                    try {
                        tv_setting_folder_song_detail.setText(nameArr[1]);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

            }
        }

        @Override
        public void loadCompleate() {

        }
    }

    /**
     * Shares a fixed recommendation subject and text through whatever app the user picks.
     */
    private void doActionRecommend() {
        try {

            String strShareText = getString(R.string.share_recommend_content);

            Intent i = new Intent(Intent.ACTION_SEND);
            i.addCategory(Intent.CATEGORY_DEFAULT);

            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_recommend_title));
            i.putExtra(Intent.EXTRA_TEXT, strShareText);
            i.setType("text/plain");

            // The chooser lists every app that accepts text/plain; a failure to start it is
            // logged.
            startActivity(Intent.createChooser(i, getString(R.string.share_recommend_title)));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Needs mSettingPref from onCreate and the inflated root, so it runs inside onCreateView after
     * inflation.
     */
    private void setViews() {
        rl_setting_theme = (RelativeLayout) v
                .findViewById(R.id.rl_setting_theme);
        rl_setting_theme.setOnClickListener(this);

        bt_setting_theme = (Button) v.findViewById(R.id.bt_setting_theme);
        tv_setting_theme_detail = (TextView) v
                .findViewById(R.id.tv_setting_theme_detail);

        bt_setting_theme.setOnClickListener(this);

        // THEME_LIGHT is the default when no theme has been saved yet.
        mTheme = mSettingPref.getInt("theme", SharedPreferencesConstants.THEME_LIGHT);
        if (mTheme == SharedPreferencesConstants.THEME_DARK) {
            tv_setting_theme_detail.setText(R.string.theme_dark);
        } else {
            tv_setting_theme_detail.setText(R.string.theme_light);
        }

        rl_setting_review = (RelativeLayout) v
                .findViewById(R.id.rl_setting_review);
        rl_setting_review.setOnClickListener(this);

        tv_version_info = (TextView) v.findViewById(R.id.tv_version_info);
        try {
            // Shows the installed version name with a "v" prefix, so "1.2" becomes "v1.2"; if the
            // lookup fails, the error is logged and the text keeps its layout value.
            PackageInfo pi = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(),
                            0);
            String verRawData = pi.versionName;
            tv_version_info.setText("v" + verRawData);

        } catch (Exception e) {
            Logger.error(e);
        }
        rl_setting_suggestion = (RelativeLayout) v.findViewById(R.id.rl_setting_suggestion);
        rl_setting_suggestion.setOnClickListener(this);

        rl_setting_translation = (RelativeLayout) v.findViewById(R.id.rl_setting_translation);
        rl_setting_translation.setOnClickListener(this);

        rl_setting_scan = (RelativeLayout) v.findViewById(R.id.rl_setting_scan);
        rl_setting_scan.setOnClickListener(this);

        rl_setting_recommend = (RelativeLayout) v.findViewById(R.id.rl_setting_recommend);
        rl_setting_recommend.setOnClickListener(this);

        rl_setting_folder_song = (RelativeLayout) v.findViewById(R.id.rl_setting_folder_song);
        rl_setting_folder_song.setOnClickListener(this);

        tv_setting_folder_song_detail = (TextView) v.findViewById(R.id.tv_setting_folder_song_detail);

        // 0 selects the first label and any other stored value the second.
        int isTitle = mSettingPref.getInt("folder_song_title", 0);

        String[] nameArr = getResources().getStringArray(R.array.setting_folder_songtitle);
        try {
            if (isTitle == 0) {
                tv_setting_folder_song_detail.setText(nameArr[0]);
            } else {
                tv_setting_folder_song_detail.setText(nameArr[1]);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        rl_setting_blog = (RelativeLayout) v.findViewById(R.id.rl_setting_blog);

        // The blog row is made visible and clickable only when the language is Korean ("ko");
        // otherwise it keeps its layout visibility and has no listener, so clicks on it do
        // nothing.
        String strLocal = getResources().getConfiguration().locale
                .getLanguage();
        Logger.i("frzmind" , "strLocal : " + strLocal);
        if ("ko".equals(strLocal)) {
            rl_setting_blog.setVisibility(View.VISIBLE);
            rl_setting_blog.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The button flips the theme directly, with no dialog: it saves the new value, updates the
        // label and the global MY_THEME, then restarts the activity.
        if (v.getId() == R.id.bt_setting_theme) {
            if (mTheme == SharedPreferencesConstants.THEME_DARK) {
                mTheme = SharedPreferencesConstants.THEME_LIGHT;
                MyApplication.MY_THEME = SharedPreferencesConstants.THEME_LIGHT;
                tv_setting_theme_detail.setText(R.string.theme_light);
                SharedPreferences.Editor editor = mSettingPref.edit();
                editor.putInt("theme", mTheme);
                editor.apply();
                // The save comes before the restart, so the rebuilt screen reads the new theme.
                changeThemeActivity();

            } else {
                mTheme = SharedPreferencesConstants.THEME_DARK;
                MyApplication.MY_THEME = SharedPreferencesConstants.THEME_DARK;
                tv_setting_theme_detail.setText(R.string.theme_dark);

                SharedPreferences.Editor editor = mSettingPref.edit();
                editor.putInt("theme", mTheme);
                editor.apply();
                changeThemeActivity();
            }
        } else if (v.getId() == R.id.rl_setting_theme) {
            // The row opens a choice dialog instead; ThemeMessageListener applies the pick.
            BaseDialogFragment baseDialogFragment = BaseDialogFragment.newInstance();
            baseDialogFragment.setType(BaseDialogFragment.THEME_CHANGE);
            baseDialogFragment.setListener(new ThemeMessageListener());
            baseDialogFragment.show(getFragmentManager(), "theme");
        } else if (v.getId() == R.id.rl_setting_review) {
            String appPackageName = getActivity().getPackageName();
            try {
                // Tries the store app's link first and falls back to the store's web page when no
                // app can handle the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (v.getId() == R.id.rl_setting_suggestion) {// 문의하기
            try {
                // Fills in the recipient and subject for a feedback mail and lets the user choose
                // the mail app; failures are logged.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.suggestion_email_title));
                emailIntent.setType("plain/text");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.select_email)));
            } catch (Exception e) {
                Logger.error(e);
            }
        } else if (v.getId() == R.id.rl_setting_translation) {// 번역하기
            try {
                // No listener is set, so nothing comes back to this fragment from the translation
                // dialog.
                BaseDialogFragment baseDialogFragment = BaseDialogFragment.newInstance();
                baseDialogFragment.setType(BaseDialogFragment.TRANSLATION);
                baseDialogFragment.show(getFragmentManager(), "translation");
            } catch (Exception e) {
                Logger.error(e);
            }
        } else if (v.getId() == R.id.rl_setting_scan) {
            // Scan order: the dialog is posted first, the counters reset and isSubmitting raised,
            // and after a 1000 ms delay the scanner reconnects; connecting leads to
            // onMediaScannerConnected, which does the actual work.
            diaHandler.post(mRunOpenDialog);
            startCount = 0;
            endCount = 0;
            isSubmitting = true;

            diaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A connection left over from an earlier scan is dropped before connecting
                        // again.
                        if (msc.isConnected())
                            msc.disconnect();
                        msc.connect();
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }, 1000);

        } else if (v.getId() == R.id.rl_setting_recommend) {
            doActionRecommend();
        } else if (v.getId() == R.id.rl_setting_folder_song) {
            doActionFolderTitle();
        } else if (v.getId() == R.id.rl_setting_blog) {// 앱블로그 이동
            // Opens a fixed web page in a browser, with a fade transition on the current activity.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-blog.example/220138230148"));
            startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because onCreate runs before onCreateView, and setViews reads these
        // preferences.
        mSettingPref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        v = inflater.inflate(R.layout.fragment_setting, null);

        setViews();

        // Created after setViews and before the view is returned, so it exists by the time any
        // scan click can arrive.
        msc = new MediaScannerConnection(getActivity(), mScanClient);

        return v;

    }

    /**
     * Applies a pick from the theme dialog; it changes anything only when the pick differs from
     * the stored theme.
     */
    class ThemeMessageListener implements BaseMessageListener.ThemeSelectMessageListener {
        @Override
        public void loadCompleate() {

        }

        @Override
        public void select(Context context, int depth) {

        }

        @Override
        public void select(int pos) {
            SharedPreferences sharedPref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;

            // 0 dark, 1 light
            int theme = sharedPref.getInt("theme", SharedPreferencesConstants.THEME_LIGHT);

            // Position 0 means dark; any other position means light.
            if (pos == 0) {
                if (theme != SharedPreferencesConstants.THEME_DARK) {
                    //테마를 다크테마로 만들어야함
                    MyApplication.MY_THEME = SharedPreferencesConstants.THEME_DARK;
                    editor = sharedPref.edit();
                    editor.putInt("theme", SharedPreferencesConstants.THEME_DARK);
                    editor.apply();
                    changeThemeActivity();
                } else {
                    //이미 다크테마 이므로 아무일도 할필요 없음.
                }
            } else {
                if (theme != SharedPreferencesConstants.THEME_LIGHT) {
                    //테마를 라이트테마로 만들어야함
                    MyApplication.MY_THEME = SharedPreferencesConstants.THEME_LIGHT;

                    editor = sharedPref.edit();
                    editor.putInt("theme", SharedPreferencesConstants.THEME_LIGHT);
                    editor.apply();
                    changeThemeActivity();
                } else {
                    //이미 라이트테마이므로 아무 일도 할필요 없음.
                }
            }
        }
    }

    /**
     * Finishes the current activity and starts MainActivity with CLEAR_TOP and the list
     * home-button extra, so the screens are rebuilt under the newly saved theme.
     */
    private void changeThemeActivity() {
        getActivity().finish();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("homebutton", UIConstants.HOMEBUTTON_LIST);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // A scan leaves the scanner connected; the connection goes with the screen.
        if (msc != null && msc.isConnected())
            msc.disconnect();
        super.onDestroy();
    }

    /**
     * Scanner callbacks: the connect callback submits the files and the completion callback counts
     * results; together they decide when the progress dialog closes.
     */
    private MediaScannerConnection.MediaScannerConnectionClient mScanClient = new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {
            // The directory walk and the submissions run on a new thread, so the callback itself
            // returns at once.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Logger.i("treejsh", "onMediaScannerConnected");

                    ArrayList<String> arraySongDir = new ArrayList<String>();
                    try {
                        // A null or empty directory list submits nothing; startCount then stays 0,
                        // equal to endCount, and the dialog closes right after submission ends.
                        arraySongDir = MusicUtils.getSongDirListForDB(getActivity());

                        if (arraySongDir != null && arraySongDir.size() > 0) {

                            int songDirCnt = arraySongDir.size();

                            for (int i = 0; i < songDirCnt; i++) {
                                File songDir = new File(arraySongDir.get(i));
                                // Paths that no longer exist or are not directories are skipped
                                // silently.
                                if (songDir.exists() && songDir.isDirectory()) {

                                    // 해당 폴더의 파일을 가져와 mp3, flac만 검색.
                                    File[] files = songDir.listFiles(new FilenameFilter() {
                                        @Override
                                        public boolean accept(File dir, String filename) {
                                            // The match is case-sensitive, so "a.mp3" is scanned
                                            // but "A.MP3" is not.
                                            return filename.endsWith(".mp3") || filename.endsWith(".flac");
                                        }
                                    });

                                    // listFiles returns null when the directory cannot be read,
                                    // and that directory then adds nothing.
                                    if (files != null) {
                                        for (int j = 0; j < files.length; j++) {
                                            // Counted before the submission, so its completion
                                            // never finds endCount ahead of startCount.
                                            synchronized (SettingFragment.this) {
                                                startCount++;
                                            }
                                            msc.scanFile(files[j].getAbsolutePath(), null);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }

                    // Reads startCount outside the lock, so the logged number is for information
                    // only.
                    Logger.i("treejsh", "onMediaScannerConnected end :: " + startCount);
                    // With every file submitted, the dialog closes here if all have completed,
                    // none at all included; else the last completion closes it.
                    synchronized (SettingFragment.this) {
                        isSubmitting = false;
                        if (startCount == endCount) {
                            diaHandler.post(mRunColseDialog);
                        }
                    }
                }

            }).start();
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            synchronized (SettingFragment.this) {
                // Example: three files are submitted and two have completed when the worker ends,
                // so the worker sees 3 against 2 and leaves the dialog open; the third completion
                // finds isSubmitting false and 3 == 3 and closes it. If all three complete first,
                // the worker closes it instead.
                endCount++;
                // uri is null when the scan of this file failed
                Logger.i("treejsh", endCount + " onScanCompleted(" + path + ", " + uri + ")");

                // The dialog closes once completions catch up with submissions after the last
                // one. It is posted through diaHandler so the dismissal runs on the handler's
                // thread, not the callback's.
                if (!isSubmitting && startCount == endCount) {
                    diaHandler.post(mRunColseDialog);
                }
            }
        }
    };
}
