/*
 * Shows one banner inside a host RelativeLayout, using either an Adam view or an AdMob smart
 * banner. addAd records which networks are enabled and their ids, start builds and attaches the
 * views, and destroy tears them down. When both networks are enabled, start shows Adam first, and
 * Adam's failure listener swaps in AdMob. Call addAd before start, because start only reads the
 * flags and ids addAd has set.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class PRAd {
	/**
	 * These are the only type codes addAd accepts; any other value is ignored.
	 */
	public static final int ADAM_TYPE = 2;
	public static final int ADMOB_TYPE = 3;
		
	private Activity mParent = null;
	private AdView adamView = null;
	private com.google.android.gms.ads.AdView adMobView = null;
	private String ADAM = null;
	private String ADMOB = null;
		
	private RelativeLayout mAdView = null;
	
	private boolean mIsAdam = false;
	private boolean mIsAdMob = false;
	
	public PRAd(Activity parent, RelativeLayout adView) {
		mParent = parent;
		mAdView = adView;
	}

	/**
	 * Calling this again with the same type replaces that network's id. Enabling both types makes
	 * start prefer Adam.
	 */
	public void addAd(int nAdType, String sChannelID) {
		if( nAdType == ADAM_TYPE ) {
			mIsAdam = true;
			ADAM = sChannelID;
		} else if( nAdType == ADMOB_TYPE ) {
			mIsAdMob = true;
			ADMOB = sChannelID;
		}
	}
	
	/**
	 * Each view is destroyed, detached and nulled, so a second call does nothing and start can
	 * build fresh views.
	 */
	public void destroy() {
		if( adamView != null ) {
			adamView.destroy();
			mAdView.removeView(adamView);
			adamView = null;
		}
		
		if( adMobView != null ) {
			adMobView.destroy();
			mAdView.removeView(adMobView);
			adMobView = null;
		}
	}
	
	/**
	 * Adam takes priority when both are enabled. In that case AdMob is only built from Adam's
	 * failure callback, not here.
	 */
	public void start() {
		if( mIsAdam ) {
			adamView = new AdView( mParent );
			if( adamView != null ) {
				// Fall back to AdMob when the Adam ad fails
				adamView.setOnAdFailedListener( new AdView.OnAdFailedListener() {

					@Override
					public void OnAdFailed(AdError arg0, String arg1) {
						// The failed Adam view is destroyed and its reference cleared, so
						// destroy() skips it later.
						if( adamView != null ) {
							adamView.destroy();
							adamView = null;
						}
						
						// The adMobView null check stops repeated failure callbacks from attaching
						// a second banner.
						if( mIsAdMob && adMobView == null ) {
							WindowManager wm = (WindowManager)mParent.getSystemService(Context.WINDOW_SERVICE);
							Display display = wm.getDefaultDisplay();
							display.getWidth();
							
							adMobView = new com.google.android.gms.ads.AdView(mParent);
							adMobView.setAdSize(AdSize.SMART_BANNER);
							adMobView.setAdUnitId(ADMOB);
							mAdView.addView(adMobView);
							AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
							.build();
							adMobView.loadAd(adRequest);
						}
						
					}
					
				});
				adamView.setClientId(ADAM);
				adamView.setRequestInterval(60);
				adamView.setAnimationType(AdView.AnimationType.NONE);
				adamView.setVisibility(AdView.VISIBLE);
				
				mAdView.addView(adamView);
			}
		} else if( mIsAdMob ) {
			WindowManager wm = (WindowManager)mParent.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getWidth();
			
			adMobView = new com.google.android.gms.ads.AdView(mParent);
			adMobView.setAdSize(AdSize.SMART_BANNER);
			adMobView.setAdUnitId(ADMOB);
			mAdView.addView(adMobView);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
			.build();
			adMobView.loadAd(adRequest);
		}
	}
}
