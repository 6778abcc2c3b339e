package pr.lib.prapp;

import android.app.Activity;

/**
 * Keeps the screen density of the activity given to init, so that dp values can be turned into
 * pixels anywhere afterwards.
 */
public class DPIUtil {
	private static DPIUtil mInstance = null;
	private float mDensity = 1.0f;

	public static DPIUtil getInstance() {
		if( mInstance == null ) {
			mInstance = new DPIUtil();
		}
		return mInstance;
	}

	public void init(Activity act) {
		mDensity = act.getResources().getDisplayMetrics().density;
	}

	public float dp2px(float dp) {
		return dp * mDensity;
	}
}
