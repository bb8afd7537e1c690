/*
 * Sets up the main screen: the theme, the action bar buttons, the order spinner, the left menu and
 * the content fragment, then starts loading an interstitial ad and asks for audio read permission.
 * mUiType records whether the home or the settings screen is shown; menu callbacks and the back
 * key switch it and swap the content fragment through showScreen. Several actions reach the rest
 * of the app by broadcast, such as the refresh broadcast sent after a permission grant or an order
 * change. Back presses are resolved in a fixed order: drawer, check mode, settings, review prompt,
 * then the default.
 */
package com.music.star.tag;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.vending.billing.InAppBilling;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.music.star.startag.R;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.FragmentFactory;
import com.music.star.tag.fragment.dialog.BaseDialogFragment;
import com.music.star.tag.fragment.menu.LeftMenuFragment;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.listener.OnActionBarCheckListener;
import com.music.star.tag.listener.OnBackPressedListener;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.Utils;
import com.music.star.tag.view.ActionBarSpinner;

/**
 * The launcher: a custom action bar, the left menu in a drawer and the screen FragmentFactory
 * builds from the intent (the home tabs when it names none).
 */
public class MainActivity extends FragmentActivity implements LeftMenuFragment.CallbackLeftMenu,
		OnActionBarCheckListener, View.OnClickListener {

	/**
	 * Values of mUiType: UI_HOME for the home tabs, UI_SETTING for the settings screen.
	 */
	public static final int UI_HOME = 1;
	public static final int UI_SETTING = 100;

	protected DrawerLayout mDrawerLayout;
	protected int mUiType = UI_HOME;
	/**
	 * Holds one loaded ad at a time; it is null while loading, after a failed load and right after
	 * the ad is shown.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views use
		// it.
		if(MyApplication.MY_THEME == SharedPreferencesConstants.THEME_LIGHT)setTheme(R.style.appTheme_Light);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		findViewById(R.id.ib_actionbar_home).setOnClickListener(this);
		findViewById(R.id.ib_actionbar_search).setOnClickListener(this);
		findViewById(R.id.ib_actionbar_check).setOnClickListener(this);
		setOrderSpinner();
		// On recreation the fragment manager restores both fragments itself, so they are only
		// built on a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_left_menu, new LeftMenuFragment())
					.replace(R.id.fl_container, new FragmentFactory().createFragment(getIntent(), this))
					.commit();
		}
		loadFrontView();
		checkPermission();
	}

	private void checkPermission() {
		// From API 33 audio is read under READ_MEDIA_AUDIO, and below that under
		// READ_EXTERNAL_STORAGE.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only one permission is requested, so the first result decides; a grant sends refresh so
		// lists can reload the audio they could not read before.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			sendBroadcast(new Intent("com.music.star.tag.refresh"));
		}
	}

	/**
	 * The songs page's order: 0 by title, 1 by date added (PREF_UI order_type).
	 */
	private void setOrderSpinner() {
		final SharedPreferences uiPref = getSharedPreferences("PREF_UI", MODE_PRIVATE);
		ActionBarSpinner spinner = new ActionBarSpinner(this);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				new String[] { getString(R.string.action_name_order), getString(R.string.action_added_order) }));
		// The spinner position equals the stored order value, so index 0 is by title and 1 is by
		// date added.
		spinner.setSelection(uiPref.getInt("order_type", UIConstants.ORDER_NAME));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A spinner reports a selection when it is first laid out; this check stops that,
				// or re-picking the current order, from writing the preference and sending a
				// refresh.
				if (uiPref.getInt("order_type", UIConstants.ORDER_NAME) == position) {
					return;
				}
				uiPref.edit().putInt("order_type", position).apply();
				sendBroadcast(new Intent("com.music.star.tag.refresh"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		((LinearLayout) findViewById(R.id.ll_action_quick)).addView(spinner);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_actionbar_home) {
			// Screens opened with HOMEBUTTON_BACK, like the search screen below, close on the home
			// button; all others open the drawer.
			if (getIntent().getIntExtra("homebutton", UIConstants.HOMEBUTTON_LIST) == UIConstants.HOMEBUTTON_BACK) {
				finish();
			} else {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
		} else if (v.getId() == R.id.ib_actionbar_search) {
			Intent intent = new Intent(this, FrogActivity.class);
			// The search screen opens in FrogActivity with a back home button rather than the
			// drawer.
			intent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_SEARCH);
			intent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
			startActivity(intent);
		} else if (v.getId() == R.id.ib_actionbar_check) {
			// Check mode is started by broadcast, for whichever list registered for select mode to
			// answer.
			Intent intent = new Intent("com.music.star.player.selectmode");
			intent.putExtra("callback", "SELECT_MODE_INTRO");
			sendBroadcast(intent);
		}
	}

	@Override
	public void onCheckVisiable(boolean checkButton) {
		findViewById(R.id.ib_actionbar_check).setVisibility(checkButton ? View.VISIBLE : View.GONE);
	}

	/**
	 * FrogActivity overrides this to take the value from its intent's LEFT_TYPE.
	 */
	public int getLeftIndiType() {
		return mUiType;
	}

	@Override
	public int getUiType() {
		return mUiType;
	}

	@Override
	public void goLeftFragment(int menuId) {
		// Only the settings entry is handled; any other menu id leaves the screen unchanged.
		if (menuId == UIConstants.TYPE_MENU_SETTING) {
			mUiType = UI_SETTING;
			showScreen(new Intent().putExtra("UI_TYPE", UIConstants.TYPE_MENU_SETTING));
		}
	}

	/**
	 * Settings goes back to home; when home is already shown, the drawer only closes.
	 */
	public void closeDrawerForLeftHome() {
		if (mUiType != UI_HOME) {
			mUiType = UI_HOME;
			// An intent without a UI_TYPE makes FragmentFactory build the home screen.
			showScreen(new Intent());
		} else {
			mDrawerLayout.closeDrawers();
		}
	}

	/**
	 * Before the fragment swap it closes the drawer, hides the order spinner and the check button,
	 * and shows the title in their place.
	 */
	private void showScreen(Intent intent) {
		mDrawerLayout.closeDrawers();
		findViewById(R.id.ll_action_quick).setVisibility(View.GONE);
		findViewById(R.id.tv_action_title).setVisibility(View.VISIBLE);
		onCheckVisiable(false);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container, new FragmentFactory().createFragment(intent, this)).commit();
	}

	/**
	 * Restarting the activity runs onCreate again, where the newly chosen theme is applied;
	 * CLEAR_TOP drops the activities above it.
	 */
	public void changeThemeActivity() {
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("homebutton", UIConstants.HOMEBUTTON_LIST);
		startActivity(intent);
	}

	/**
	 * Ads are not loaded at all once removed; loading is asynchronous, so mInterstitialAd is set
	 * later by the callback.
	 */
	public void loadFrontView() {
		if (Utils.isRemoveAds(this)) {
			return;
		}
		InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});
	}

	/**
	 * Each loaded ad is shown once, then cleared, and the next one is loaded so a later call has
	 * one ready.
	 */
	public void displayInterstitial() {
		if (Utils.isRemoveAds(this) || mInterstitialAd == null) {
			return;
		}
		mInterstitialAd.show(this);
		mInterstitialAd = null;
		loadFrontView();
	}

	/**
	 * Buys the remove-ads item; only a paid answer turns the ads off.
	 */
	public void onBuyNoadsNew() {
		InAppBilling.purchase(this, SharedPreferencesConstants.KEY_NAME_INAPP_NOADS, new InAppBilling.PurchaseListener() {
			@Override
			public void onPurchaseResult(String sku, boolean paid) {
				// A cancelled or failed purchase leaves the stored flag as it was.
				if (paid) {
					getSharedPreferences("SETTING", MODE_PRIVATE).edit()
							.putBoolean(SharedPreferencesConstants.KEY_NAME_INAPP_NOADS, true).apply();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawers();
		} else if (findViewById(R.id.action_bar_check_mode_layout).getVisibility() == View.VISIBLE) {
			// A visible check mode bar means a list is in selection mode, so back leaves that mode
			// instead of the screen.
			backToFragments(getSupportFragmentManager());
		} else if (mUiType == UI_SETTING) {
			// From settings, back returns to home rather than leaving the app.
			closeDrawerForLeftHome();
		} else if (!(this instanceof FrogActivity)
				&& getSharedPreferences("SETTING", MODE_PRIVATE).getInt("review_new", 0) == 1) {
			// Only MainActivity itself, not FrogActivity, shows the review prompt when the
			// review_new setting is 1; the dialog's callback finishes the activity.
			BaseDialogFragment dialog = BaseDialogFragment.newInstance();
			dialog.setType(BaseDialogFragment.REVIEW_SEND);
			dialog.setListener(new BaseMessageListener.MessageListener() {
				@Override
				public void loadCompleate() {
					finish();
				}
			});
			dialog.show(getSupportFragmentManager(), "review");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Hands a back press in check mode to the resumed fragments that take it.
	 */
	private void backToFragments(FragmentManager fm) {
		// Walks the fragment tree depth first through child fragment managers; paused fragments
		// and their children are skipped.
		for (Fragment f : fm.getFragments()) {
			if (f.isResumed()) {
				if (f instanceof OnBackPressedListener) {
					((OnBackPressedListener) f).onBackPressed();
				}
				backToFragments(f.getChildFragmentManager());
			}
		}
	}
}
