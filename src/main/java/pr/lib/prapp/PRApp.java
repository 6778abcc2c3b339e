/*
 * Static entry points that open the recommended-app screen and hand full-screen and exit-popup ads
 * to PRBackPopupDialog. createFullPopup must run first, because it stores the activity and unit
 * ids that fullPopup() and admobExitPopup depend on.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.content.Intent;

public class PRApp {
	public static final int PLAY_STORE 		= 0;
	public static final int T_STORE 			= 1;
	public static final int OLLE_STORE 	= 2;
	public static final int SAMSUNG_STORE 	= 3;
	public static final int N_STORE 			= 4;
	
	/**
	 * Overwritten by each excuteRecommandApp call before the activity starts, so it holds the
	 * store most recently requested.
	 */
	public static int MarketType = PLAY_STORE;
	public static void excuteRecommandApp(Activity parent, int nMarketType) {
		MarketType = nMarketType;
		Intent intent = new Intent(parent,PRRecommandActivity.class);
        parent.startActivity(intent);
        parent.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public interface OnExitListener {
		public void onExit();
	}
	
	public static void fullPopup(Activity act) {
		PRBackPopupDialog.reFullAd(act);
	}
	public static void fullPopup() {
		PRBackPopupDialog.reFullAd();
	}
	public static void createFullPopup(Activity act,String adUnitId, String adFullUnitId) {
		PRBackPopupDialog.fullAd(act,adUnitId,adFullUnitId);
		
	}
	public static void admobExitPopup(OnExitListener listener) {
		PRBackPopupDialog.createAdmob(listener);
	}
}
