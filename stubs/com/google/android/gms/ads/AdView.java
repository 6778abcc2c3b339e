/*
 * Stand-in for the Google Mobile Ads SDK banner: an empty view that never fills (see AdRequest).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements AdRequest.Loader {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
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

	/** The banner hears nothing more and leaves its parent. */
	public void destroy() {
		adListener = null;
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
