/*
 * Stand-in for the Tnk ad SDK (not served by any registry here). There is no ad server, so it
 * has no interstitial to show.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class TnkSession {
	public static void applicationStarted(Context context) {
	}

	public static void prepareInterstitialAd(Activity activity, String logicName) {
	}

	public static void showInterstitialAd(Activity activity) {
	}
}
