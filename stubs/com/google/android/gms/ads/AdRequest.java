/*
 * Stand-in for the Google Mobile Ads SDK: an ad request. There is no ad server here, so every
 * load ends in ERROR_CODE_NO_FILL, told on the main thread to the listener set by then.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	static final int ERROR_CODE_NO_FILL = 3;

	interface Loader {
		AdListener listener();
	}

	static void failLater(final Loader loader) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (loader.listener() != null) {
					loader.listener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
