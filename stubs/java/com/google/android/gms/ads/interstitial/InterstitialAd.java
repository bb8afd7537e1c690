// Stand-in for the ad SDK's InterstitialAd (no ad service here): load hands an ad to the callback at
// once; show reports shown, then dismissed. No network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

	private FullScreenContentCallback contentCallback;

	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
		callback.onAdLoaded(new InterstitialAd() {
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		contentCallback = callback;
	}

	public void show(Activity activity) {
		if (contentCallback != null) {
			contentCallback.onAdShowedFullScreenContent();
			contentCallback.onAdDismissedFullScreenContent();
		}
	}
}
