// Stand-in for the ad SDK's AdRequest (no ad service here): an opaque request built by Builder.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
