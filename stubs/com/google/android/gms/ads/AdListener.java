/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): the listener the
 * app overrides. Nothing is ever loaded, so only onAdFailedToLoad is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
