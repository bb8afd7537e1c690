/*
 * Builds the left navigation drawer: it inflates the layout, fills a list with one home entry and
 * wires the theme, settings and purchase rows to actions. The host activity must implement
 * CallbackLeftMenu. onAttach replaces the no-op default callback with that activity, and onResume
 * asks it for the current UI type to update the selection and the settings indicator. The theme
 * row opens a dialog whose listener writes the choice to the "SETTING" preferences and the static
 * MY_THEME field, then asks MainActivity to rebuild itself with the new theme. A separate helper
 * launches a companion player app if one is installed, and otherwise opens its store page.
 */
package com.music.star.tag.fragment.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.music.star.startag.R;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.adapter.LeftMenuAdapter;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.LeftMenuModel;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Contract the host activity provides: it reports which screen is showing and opens a screen
     * for a given menu id.
     */
    public interface CallbackLeftMenu {
        public int getUiType();
        public void goLeftFragment(int menuId);
    }
    // Activity가 연결되기 전까지 사용하는 기본 콜백
    private static CallbackLeftMenu callbacks = new CallbackLeftMenu() {
        @Override
        public int getUiType() {
            return MainActivity.UI_HOME;
        }
        @Override
        public void goLeftFragment(int position) {
        }
    };

    /**
     * Starts as the placeholder and is replaced by the attached activity in onAttach.
     */
    private CallbackLeftMenu mCallback = callbacks;
    private LeftMenuAdapter adapter;
    View fragment;
    private ListView listView = null;
    private LinearLayout ll_left_menu_theme, ll_left_menu_inapp, ll_left_menu_setting;
    private View left_menu_setting_item_indicate;
    protected Handler mHandler = new Handler();


    /**
     * Returns "1.0" when the lookup throws, for example when getActivity returns null because the
     * fragment is detached, since the resulting exception is caught and logged.
     */
    private String getVersionName() {
        String version = "1.0";
        try {
            PackageInfo info;
            info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            Logger.error(e);
        }

        return version;
    }


    public void setMadBoxInit(View view) {
        Logger.d("frzmind", "madbox on~~~~ setMadBoxInit");
    }

    // 플레이어 앱이 설치되어 있으면 실행하고, 없으면 마켓으로 이동
    private void goPlayer() {
        // Scans every launcher activity on the device instead of querying the package directly;
        // any entry whose package matches the player package sets the flag.
        boolean isPlayer = false;
        Intent intent1 = new Intent(Intent.ACTION_MAIN, null);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = getActivity().getPackageManager();
        List<?> appList = pm.queryIntentActivities(intent1, 0);

        Iterator<?> it = appList.iterator();
        while (it.hasNext()) {
            ResolveInfo ret = (ResolveInfo) it.next();
            if ("com.music.star.player".equals(ret.activityInfo.packageName)) {
                isPlayer = true;
            }
        }

        if (isPlayer) {
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above the target if it is already
            // running, so the existing instance comes to the front.
            Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.music.star.player");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            // The market URI needs a store app to handle it; if none is present,
            // ActivityNotFoundException makes it fall back to the web URL.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.music.star.player")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.music.star.player")));
            }

        }
    }

    /**
     * True only when the locale language is "ko"; any exception while reading the configuration
     * yields false.
     */
    private boolean isKorea() {
        boolean b = false;
        try {
            String language = getResources().getConfiguration().locale.getLanguage();
            if ("ko".equals(language))
                b = true;
        } catch (Exception e) {
            Logger.error(e);
        }
        return b;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast so that later calls through mCallback reach the real host and not the
        // placeholder.
        if (!(activity instanceof CallbackLeftMenu)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallback = (CallbackLeftMenu) activity;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    // 테마 설정
    class ThemeMessageListener implements BaseMessageListener.ThemeSelectMessageListener {

        /**
         * Index 0 selects dark and any other index selects light. It returns early when the stored
         * theme already matches, so the activity is not rebuilt. Otherwise the preference and
         * MY_THEME are both updated before changeThemeActivity runs.
         */
        @Override
        public void select(int index) {
            SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            // A missing key counts as the light theme.
            int theme = pref.getInt("theme", SharedPreferencesConstants.THEME_LIGHT);
            switch (index) {
                case 0:
                    if (theme == SharedPreferencesConstants.THEME_DARK)
                        return;
                    MyApplication.MY_THEME = SharedPreferencesConstants.THEME_DARK;
                    editor = pref.edit();
                    editor.putInt("theme", SharedPreferencesConstants.THEME_DARK);
                    editor.apply();
                    ((MainActivity) getActivity()).changeThemeActivity();
                    break;

                default:
                    if (theme == SharedPreferencesConstants.THEME_LIGHT)
                        return;
                    MyApplication.MY_THEME = SharedPreferencesConstants.THEME_LIGHT;
                    editor = pref.edit();
                    editor.putInt("theme", SharedPreferencesConstants.THEME_LIGHT);
                    editor.apply();
                    ((MainActivity) getActivity()).changeThemeActivity();
                    break;
            }
        }

        /**
         * Only the single-argument select is used by this listener; this overload and
         * loadCompleate do nothing.
         */
        @Override
        public void select(Context context, int index) {

        }

        @Override
        public void loadCompleate() {

        }

    }



    /**
     * Takes only the first title from the string array and pairs it with the home icon resolved
     * from the current theme and row id 1. The item starts selected. An empty title array gives an
     * empty list.
     */
    private List<LeftMenuModel> setAdapterData() {
        String[] titleArray = getResources().getStringArray(R.array.left_menu_item_array);
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.leftmenuMusichomeIcon, typedValue, true);
        TypedValue typedValue1 = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.leftmenuLikeMusicIcon, typedValue1, true);

        Integer[] iconArray = {typedValue.resourceId};
        Integer[] rowIdArray = {
                1 // 음악홈
        };
        List<LeftMenuModel> dataList = new ArrayList<LeftMenuModel>();
        if (titleArray.length > 0) {
            LeftMenuModel menuModel = new LeftMenuModel();
            menuModel.setSelected(true);
            menuModel.setTitle(titleArray[0]);
            menuModel.setIconRes(iconArray[0]);
            menuModel.setRowId(rowIdArray[0]);
            if (iconArray[0] == -1) {
                menuModel.setExpand(true);
            }
            dataList.add(menuModel);
        }


        return dataList;
    }

    @Override
    public void onClick(View v) {
        // Tells the three rows apart by view id. Theme opens the dialog, settings forwards
        // TYPE_MENU_SETTING to the host, and the purchase row calls MainActivity directly, so that
        // case needs the host to be MainActivity.
        if (v.getId() == R.id.ll_left_menu_theme) {
            BaseDialogFragment dialog = BaseDialogFragment.newInstance();
            dialog.setType(BaseDialogFragment.THEME_CHANGE);
            dialog.setListener(new ThemeMessageListener());
            dialog.show(getFragmentManager(), "theme");
        } else if (v.getId() == R.id.ll_left_menu_setting) {
            mCallback.goLeftFragment(UIConstants.TYPE_MENU_SETTING);
        } else if (v.getId() == R.id.ll_left_menu_inapp) {
            ((MainActivity)getActivity()).onBuyNoadsNew();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragment = inflater.inflate(R.layout.fragment_leftmenu, container,
                false);

        View leftView = fragment.findViewById(R.id.left_drawer);

        // 메뉴 영역의 터치가 아래 화면으로 전달되지 않도록 막는다.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        listView = (ListView) fragment.findViewById(R.id.left_menu_list_view);
        // setAdapterData reads resources and the activity theme, so the fragment must already be
        // attached when the view is created.
        adapter = new LeftMenuAdapter(getActivity(), setAdapterData());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LeftMenuModel item = (LeftMenuModel) adapter.getItem(position);
                // Rows with row id -1 ignore clicks, and the selection does not change.
                if (item.getRowId() == -1) {
                    return;
                }

                List<LeftMenuModel> adapterDataList = adapter.getDataList();
                // Clears every row, then marks the tapped one, so exactly one row ends up
                // selected.
                for (int i = 0; i < adapterDataList.size(); i++) {
                    adapterDataList.get(i).setSelected(false);
                }

                adapterDataList.get(position).setSelected(true);
                // Closing the drawer casts the host to MainActivity; any failure is logged and
                // does not crash the click handler.
                try {
                    ((MainActivity) getActivity()).closeDrawerForLeftHome();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

        });

        ll_left_menu_theme = (LinearLayout) fragment.findViewById(R.id.ll_left_menu_theme);
        ll_left_menu_setting = (LinearLayout) fragment.findViewById(R.id.ll_left_menu_setting);
        left_menu_setting_item_indicate = (View) fragment.findViewById(R.id.left_menu_setting_item_indicate);
        ll_left_menu_inapp = (LinearLayout) fragment.findViewById(R.id.ll_left_menu_inapp);
        // All three rows share this fragment's onClick.
        ll_left_menu_theme.setOnClickListener(this);
        ll_left_menu_setting.setOnClickListener(this);
        ll_left_menu_inapp.setOnClickListener(this);

        return fragment;
    }

    @Override
    public void onResume() {
        // 현재 화면 타입에 따라 메뉴 선택 상태를 갱신
        int resumeUiTypeCode = mCallback.getUiType();
        // Only the home and settings screens change menu state; any other UI type leaves it as it
        // is. On home, the first row is deselected. On settings, the settings indicator is shown,
        // the adapter's indicator is switched off and the list is redrawn.
        if ((resumeUiTypeCode == MainActivity.UI_HOME) || (resumeUiTypeCode == MainActivity.UI_SETTING)) {
            if (mCallback.getUiType() == MainActivity.UI_HOME) {
                List<LeftMenuModel> adapterDataList = adapter.getDataList();
                if (adapterDataList.size() > 0) {
                    adapterDataList.get(0).setSelected(false);
                }
            } else if (mCallback.getUiType() == MainActivity.UI_SETTING) {
                left_menu_setting_item_indicate.setVisibility(View.VISIBLE);
                adapter.setIsIndicate(false);
                adapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

}
