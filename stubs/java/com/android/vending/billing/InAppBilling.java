// Stand-in for the app store's billing service (not rebuilt here): always answers unpaid.
package com.android.vending.billing;

import android.app.Activity;

public class InAppBilling {

	public interface PurchaseListener {
		void onPurchaseResult(String sku, boolean paid);
	}

	// Only test code in this package may set it.
	static boolean paid;

	public static void purchase(Activity activity, String sku, PurchaseListener listener) {
		listener.onPurchaseResult(sku, paid);
	}
}
