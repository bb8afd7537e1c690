// Stand-in for the ad SDK's LoadAdError: a failure to load an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

	public LoadAdError(String message) {
		super(message);
	}
}
