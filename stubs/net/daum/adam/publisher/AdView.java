/*
 * Stand-in for Daum's Ad@m SDK banner: an empty view. There is no ad server here, so once a
 * client id is set the failure listener hears AD_DOWNLOAD_ERROR_NOAD, posted to the main thread.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {
	public enum AnimationType {
		NONE
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	private OnAdFailedListener failedListener;

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void setClientId(String clientId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (failedListener != null) {
					failedListener.OnAdFailed(AdError.AD_DOWNLOAD_ERROR_NOAD, "no ad");
				}
			}
		});
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAnimationType(AnimationType type) {
	}

	/** The banner hears nothing more and leaves its parent. */
	public void destroy() {
		failedListener = null;
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
