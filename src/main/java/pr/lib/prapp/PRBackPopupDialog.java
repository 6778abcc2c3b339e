/*
 * Runs a full-screen interstitial and an exit dialog whose ad slot shows either an AdMob medium
 * rectangle or a server-supplied recommended-app image. fullAd resets the shared state through
 * init, stores the unit ids and loads the interstitial; a successful load then calls initAdmob to
 * preload the dialog's banner. createAdmob builds the dialog, reuses that banner if it is ready,
 * and wires the stay and exit buttons. Every method and async callback shares the static fields,
 * so order matters: fullAd or init must run before createAdmob or reFullAd().
 */
package pr.lib.prapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tnkfactory.ad.TnkSession;

import java.util.Locale;
import java.util.Random;

public class PRBackPopupDialog {
	public static int AD_POPUP_CNT = 20;
	/**
	 * Passed to getRecommendApp as the app to ask about; nothing shown here changes it from 0.
	 */
	public static int mCurId = 0;
	/**
	 * True once the dialog's ad content (banner or recommended image) is ready; createAdmob checks
	 * it to hide the spinner at show time.
	 */
	public static boolean mLoaded = false;
	public static RecommendData m_data = null;
	public static Dialog mDialog = null;
	
	public static Locale lo = Locale.getDefault();
	/**
	 * The language is read once, when the class loads, so a later locale change is not seen.
	 */
	public static String languages = lo.getLanguage();
	
	public static String KOREAN = "ko";
	public static AdView adMobView = null;
	public static String mAdId = null;
	public static String mFullAdId = null;
	/**
	 * 0 means not yet chosen, 1 the PopupServer recommended app, 2 an AdMob banner; both initAdmob
	 * and createAdmob turn 0 into 2 before branching.
	 */
	public static int mAdType = 0;
	/**
	 * Set by requestInitData so that repeated dialog openings do not start a second server
	 * request.
	 */
	public static boolean mbGetAdStarted = false;
	public static Activity mActivity = null;
	public static PopupServer mServer = null;
	public static InterstitialAd interstitial = null;

	public static int mAppId = 0;
	/**
	 * Resets the dialog and ad state but keeps mFullAdId, the interstitial and mCurId, so reFullAd
	 * can still reuse the stored full-screen unit id.
	 */
	public static void init(Activity act) {
		mServer = null;
		mActivity = act;
		mDialog = null;
		mLoaded = false;
		adMobView = null;
		mAdId = null;
		mAdType = 0;
		mbGetAdStarted = false;
		m_data = null;
	}
	 /**
	  * Loads a new interstitial with the mFullAdId stored by fullAd and shows it when ready. The
	  * Tnk interstitial replaces it if the load fails.
	  */
	 public static void reFullAd(final Activity act) {
     	 final Activity mAct = act;
    	    String interstitialUnitId = mFullAdId;
    	    // Initialize the Interstitial Ad

    	    interstitial = new InterstitialAd(act.getApplicationContext());
    	    interstitial.setAdUnitId(interstitialUnitId);
    	    // Set the AdListener.
    	    interstitial.setAdListener( new AdListener() {
                @Override
                public void onAdLoaded() {
                   // Showing is guarded by isLoaded, so show() is never called on an ad that is
                   // not ready.
                   if( interstitial.isLoaded() ) {
                	   interstitial.show();
                   }
                }
                
                @Override
                public void onAdFailedToLoad(int errorCode) {
               	 TnkSession.prepareInterstitialAd(mAct,"__tnk_cpc__");
         		 TnkSession.showInterstitialAd(mAct);
                }

    	    });
    	    AdRequest adRequest = new AdRequest.Builder().build();
    	    interstitial.loadAd(adRequest);
    }
    /**
     * Same as the overload above, but it uses mActivity, so init or fullAd must already have run.
     */
    public static void reFullAd() {
    	    String interstitialUnitId = mFullAdId;
    	    // Initialize the Interstitial Ad

    	    interstitial = new InterstitialAd(mActivity.getApplicationContext());
    	    interstitial.setAdUnitId(interstitialUnitId);
    	    // Set the AdListener.
    	    interstitial.setAdListener( new AdListener() {
                @Override
                public void onAdLoaded() {
                   if( interstitial.isLoaded() ) {
                	   interstitial.show();
                   }
                }
                
                @Override
                public void onAdFailedToLoad(int errorCode) {
               	 TnkSession.prepareInterstitialAd(mActivity,"__tnk_cpc__");
         		 TnkSession.showInterstitialAd(mActivity);
                }

    	    });
    	    AdRequest adRequest = new AdRequest.Builder().build();
    	    interstitial.loadAd(adRequest);
    }
	/**
	 * The first call in the sequence: it resets the state, stores both unit ids for later dialogs
	 * and reloads, then requests the interstitial.
	 */
	public static void fullAd(Activity act, String adUnitId, String adFullUnitId) {
		PRBackPopupDialog.init(act);
		mAdId = adUnitId;
		mFullAdId = adFullUnitId;
	    String interstitialUnitId = adFullUnitId;
	    // Initialize the Interstitial Ad

	    interstitial = new InterstitialAd(act.getApplicationContext());
	    interstitial.setAdUnitId(interstitialUnitId);
	    // Set the AdListener.
	    interstitial.setAdListener( new AdListener() {
            @Override
            public void onAdLoaded() {
               if( interstitial.isLoaded() ) {
            	   interstitial.show();
               }
               // Preloading the exit banner only on a successful interstitial load; after a
               // failure, createAdmob builds the banner itself when the dialog opens.
               initAdmob();
            }
            
            @Override
            public void onAdFailedToLoad(int errorCode) {
           	 TnkSession.prepareInterstitialAd(PRBackPopupDialog.mActivity,"__tnk_cpc__");
     		 TnkSession.showInterstitialAd(PRBackPopupDialog.mActivity);

            }

	    });
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	}
	
	/**
	 * Resolves mAdType, then either starts the recommended-app request (type 1) or preloads one
	 * banner (type 2). For example, on a device whose language is "en" any type becomes 2, so a
	 * banner is created if none exists.
	 */
	public static void initAdmob() {
		if( mAdType == 0 ) {
			new Random();
			mAdType = 2;
		}
		if( !languages.equals(KOREAN) ) {
			mAdType = 2;
		}
		if( mAdType == 1 ) {
			if( !mbGetAdStarted ) {
				requestInitData();
			}
		} else {
			// An existing banner is kept, so only one view ever loads at a time.
			if( adMobView == null ) {
				adMobView = new AdView(mActivity);
				adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adMobView.setAdUnitId(mAdId);
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
				adMobView.loadAd(adRequest);
				// When the banner arrives it marks the content loaded and hides the spinner if the
				// dialog is already open.
				adMobView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						mLoaded = true;
						if( mDialog != null ) {
							ProgressBar progressBar = (ProgressBar)mDialog.findViewById(R.id.progressBar1);
							progressBar.setVisibility(View.GONE);
						}
							
					}
				});
			}
		}
	}
	/**
	 * Builds and shows the exit dialog from the shared state. mActivity and mAdId must have been
	 * set by fullAd beforehand.
	 */
	public static void createAdmob(PRApp.OnExitListener listener) {
		final Dialog dialog = new Dialog( mActivity );
		if( mAdType == 0 ) {
			new Random();
			mAdType = 2;
		}
		if( !languages.equals(KOREAN) ) {
			mAdType = 2;
		}
        View innerView = mActivity.getLayoutInflater().inflate(R.layout.pr_back_popup, null);
       
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE) ;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOwnerActivity(mActivity);
        dialog.setContentView(innerView);
        // Published so async callbacks can update the open dialog's spinner and image.
        mDialog = dialog;
        // In Korean the OK button opens the recommended-app screen and leaves the dialog up.
        // Otherwise it swaps in a fresh banner for next time and dismisses.
        Button btnOk = (Button)dialog.findViewById(R.id.button2);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if( languages.equals(KOREAN) ) {
            		Intent intent = new Intent(mActivity,PRRecommandActivity.class);
	                mActivity.startActivity(intent);
	                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            	} else {
            		if( mAdType == 2 ) {
                		mLoaded = false;
                		// With adMobView nulled, initAdmob builds and loads a new banner, so the
                		// next dialog shows a different ad.
                		adMobView.destroy();
                		adMobView = null;
                		initAdmob();
                	}
                	dialog.dismiss();
                	mDialog = null;
            	}
            	
            }
        });
        // The exit button releases the ad state, finishes the activity and then notifies the
        // caller's listener.
        Button btnRe = (Button)dialog.findViewById(R.id.button1);
        btnRe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if( mAdType == 2 ) {
            		adMobView.destroy();
            		adMobView = null;
            	}
            	dialog.dismiss();
            	mDialog = null;
            	mLoaded = false;
            	mbGetAdStarted = false;
            	mActivity.finish();
            	// The recommended bitmap is recycled only on this path, after the activity has
            	// been told to finish.
            	if( mAdType == 1 && m_data != null && m_data.bmpImg != null ) {
            		m_data.bmpImg.recycle();
            		m_data.bmpImg = null;
            		m_data = null;
            	}
            	if( mAdType == 1 ) {
            		mServer.bIsDead = true;
            	}
            	if( listener!= null) {
            		listener.onExit();
            	}
            }
        });
        // In recommended-app mode, tapping the ad area opens the app's market URL, but only once
        // the image has loaded.
        if( mAdType == 1 ) {
        	if( !mbGetAdStarted ) {
				requestInitData();
			}
        	RelativeLayout adLayout;
        	adLayout = (RelativeLayout)dialog.findViewById(R.id.adLayout);
        	
	 		adLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
			 		if( mLoaded ) {
			 			String url = m_data.sMarketUrl;
			 			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			 			mActivity.startActivity(intent);
			 		}
				}
			});
        } else {
	        RelativeLayout ll = (RelativeLayout)dialog.findViewById(R.id.adLayout);
	        // The banner preloaded by initAdmob is reused; it is only created here if preloading
	        // never happened.
	        if( adMobView == null ) {
				adMobView = new AdView(mActivity);
				adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adMobView.setAdUnitId(mAdId);
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
				adMobView.loadAd(adRequest);
				adMobView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						mLoaded = true;
						if( mDialog != null ) {
							ProgressBar progressBar = (ProgressBar)mDialog.findViewById(R.id.progressBar1);
							progressBar.setVisibility(View.GONE);
						}
							
					}
				});
			}
	        ll.addView(adMobView);
        }

        // Back or outside-touch behaves like the non-Korean OK button: the banner is replaced and
        // the dialog dropped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if( mAdType == 2 ) {
            		mLoaded = false;
            		adMobView.destroy();
            		adMobView = null;
            		initAdmob();
            	}
				dialog.dismiss();
            	mDialog = null;
			}
		});

        // If the content loaded before the dialog existed, onAdLoaded will not fire again, so the
        // spinner and image are set up here.
        if( mLoaded ) {
        	ProgressBar progressBar = (ProgressBar)mDialog.findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.GONE);
	 		if( mAdType == 1 ) {
	 			ImageView iv1;
	 			iv1 = (ImageView)mDialog.findViewById(R.id.imageView1);
	 			iv1.setImageBitmap(m_data.bmpImg);
	 		}
        }
        dialog.show();
	}
	
	/**
	 * Fetches the recommended app for mCurId. Error code 0 with an id of -1 falls back to a
	 * banner. Any other success fetches the app image. Every error is retried through
	 * initErrPopup.
	 */
	private static void requestInitData() {
		mbGetAdStarted = true;
		
		mServer = new PopupServer();
		mServer.bIsDead = false;
		mServer.getRecommendApp(mCurId,new OnRecommendAppListeners() {

			@Override
			public void onResult(int errCode, RecommendData data) {
				if( errCode == 0 ) {
					m_data = data;
					// An id of -1 means no recommended app; fall back to AdMob
					if( m_data.nId == -1 ) {
						m_data = null;
						mAdType = 2;
						initAdmob();
						if( mDialog != null ) {
							RelativeLayout ll = (RelativeLayout)mDialog.findViewById(R.id.adLayout);
							// The banner is attached at once, even before it has loaded; its
							// listener hides the spinner later.
							ll.addView(adMobView);
							
						}
						
					} else {
						mServer.getRecommendAppImg(m_data, new OnRecommendAppImgListener() {

							@Override
							public void onResult(int errCode) {
								if( errCode == 0 ) {
									mLoaded = true;
									if( mDialog != null ) {
										ImageView iv1;
										iv1 = (ImageView)mDialog.findViewById(R.id.imageView1);
										iv1.setImageBitmap(m_data.bmpImg);
										ProgressBar progressBar = (ProgressBar)mDialog.findViewById(R.id.progressBar1);
										progressBar.setVisibility(View.GONE);
									}
									
								} else {
									// An image fetch failure restarts the whole request, including
									// the app lookup, not just the image download.
									initErrPopup();
								}
							}
						});
						
					}
				} else {
					initErrPopup();
				}
			}
		});
	}
	// Retries the request after one second
	static void initErrPopup() {
		// With both values at 1000 ms the timer fires onFinish once after one second. Each failed
		// retry schedules another, so retries continue until a request succeeds.
		CountDownTimer tempTimer = new CountDownTimer(1000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				
			}

			@Override
			public void onFinish() {
				requestInitData();
			}
		};
		tempTimer.start();
	}
}
