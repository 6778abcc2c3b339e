/*
 * Stand-in for the Google Mobile Ads SDK full-screen ad: it never loads (see AdRequest), so
 * isLoaded stays false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements AdRequest.Loader {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String unitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public AdListener listener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.failLater(this);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
