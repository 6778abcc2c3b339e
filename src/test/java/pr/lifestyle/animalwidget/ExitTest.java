/*
 * Covers what the back key does on the main screen and which ads each screen carries. With no pet
 * at launch, back sends a widget update broadcast and asks for a rating. Otherwise back opens an
 * exit popup whose AdMob banner is kept in PRBackPopupDialog.adMobView and replaced each time the
 * popup closes. Leaving the app recycles the shown pet's picture. Interstitials that fail fall
 * back to Tnk, which a shadow records.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.tnkfactory.ad.TnkSession;

import pr.lib.prapp.PRApp;
import pr.lib.prapp.PRBackPopupDialog;
import pr.lib.prapp.PRRecommandActivity;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Before
	public void englishDeviceAndExplicitBroadcasts() {
		// languages is static, so it is reset to English before every test; a test that needs
		// Korean sets it again itself.
		PRBackPopupDialog.languages = "en";
		Pets.explicitBroadcastsOnly();
	}

	/** Gives the pet on screen a picture, so that freeing it can be seen. */
	static Bitmap picture(MyBabyWidgetActivity act) {
		// A 2x2 bitmap is enough, since the tests only check whether it gets recycled.
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		act.babyList.get(0).bmPicture = bitmap;
		return bitmap;
	}

	@Test
	public void backWithNoPetAtLaunchAsksForARating() {
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		Pets.idle();
		act.onBackPressed();
		// The first broadcast sent on back is the widget update, aimed at BabyMCWidget by
		// component.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(BabyMCWidget.class.getName(), update.getComponent().getClassName());
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate 5 Stars before exit", shadowOf(rate).getTitle().toString());
		// Neutral only dismisses the rating dialog. Negative, below, opens this package's market
		// page, and positive finishes the activity.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Pets.idle();
		assertFalse(rate.isShowing());

		act.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Pets.idle();
		Intent market = shadowOf(act).getNextStartedActivity();
		assertEquals("market://details?id=pr.lifestyle.animalwidget", market.getDataString());

		// The pet is added to the store and to the live babyList, so it is the one whose picture
		// must be recycled on exit.
		MyBabyData pet = Pets.add("Bori", 3);
		act.babyList.add(pet);
		Bitmap bitmap = picture(act);
		act.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();
		assertTrue(act.isFinishing());
		assertTrue(bitmap.isRecycled());
	}

	@Test
	@Config(qualifiers = "ja")
	public void theRatingDialogSpeaksTheDevicesLanguage() {
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		Pets.idle();
		act.onBackPressed();
		assertEquals("星いっぱいのレビュー投稿する", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Presses back and idles so the popup is up before the latest dialog is taken.
	 */
	static Dialog exitPopup(Activity act) {
		act.onBackPressed();
		Pets.idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The banner is the ad layout's last child, so any views the layout holds before it are
	 * skipped.
	 */
	static View banner(Dialog popup) {
		ViewGroup ad = (ViewGroup) popup.findViewById(pr.lib.prapp.R.id.adLayout);
		return ad.getChildAt(ad.getChildCount() - 1);
	}

	@Test
	public void backOtherwiseOpensTheExitPopup() {
		Pets.add("Bori", 3);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		Pets.idle();
		Dialog popup = exitPopup(act);
		assertTrue(popup.isShowing());
		View first = banner(popup);
		assertTrue(first instanceof com.google.android.gms.ads.AdView);
		assertEquals(View.VISIBLE, popup.findViewById(pr.lib.prapp.R.id.progressBar1).getVisibility());

		// In English button2 closes the popup, and a fresh banner replaces the one shown. The next
		// popup then shows that same new banner.
		popup.findViewById(pr.lib.prapp.R.id.button2).performClick();
		assertFalse(popup.isShowing());
		assertNotSame(first, PRBackPopupDialog.adMobView);
		popup = exitPopup(act);
		assertSame(PRBackPopupDialog.adMobView, banner(popup));

		View second = banner(popup);
		// Cancelling the popup replaces the banner as well.
		popup.cancel();
		Pets.idle();
		assertFalse(popup.isShowing());
		assertNotSame(second, PRBackPopupDialog.adMobView);

		Bitmap bitmap = picture(act);
		// button1 leaves: the activity finishes and the pet's picture is recycled.
		exitPopup(act).findViewById(pr.lib.prapp.R.id.button1).performClick();
		assertTrue(act.isFinishing());
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void inKoreanThePopupsOkOpensTheRecommendedApps() {
		PRBackPopupDialog.languages = "ko";
		Pets.add("Bori", 3);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		Dialog popup = exitPopup(act);
		// In Korean the same button keeps the popup open and starts PRRecommandActivity instead.
		popup.findViewById(pr.lib.prapp.R.id.button2).performClick();
		assertTrue(popup.isShowing());
		Intent started = shadowOf(act).getNextStartedActivity();
		assertEquals(PRRecommandActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<PRRecommandActivity> apps = Robolectric.buildActivity(PRRecommandActivity.class, started).setup();
		assertEquals(View.VISIBLE, apps.get().getWindow().getDecorView().getVisibility());
		apps.get().onBackPressed();
		assertTrue(apps.get().isFinishing());
	}

	@Test
	public void everyScreenHasAnAdMobBanner() {
		MyBabyData pet = Pets.add("Bori", 3);
		// Every screen is built from one intent holding the pet's id under both ID and CHILD_ID,
		// after the pet is made BabyMC.m_curBaby and given a body record.
		BabyMC.m_curBaby = new BabyMCDataMgr(RuntimeEnvironment.getApplication()).getBabyData(pet.nChildId);
		Pets.addBody(pet, "50", "5");
		Intent withIds = new Intent().putExtra("ID", pet.nChildId).putExtra("CHILD_ID", pet.nChildId);
		List<Class<? extends Activity>> screens = new ArrayList<Class<? extends Activity>>();
		screens.add(MyBabyWidgetActivity.class);
		screens.add(SettingActivity.class);
		screens.add(BioActivity.class);
		screens.add(BodyActivity.class);
		screens.add(MemoActivity.class);
		screens.add(MemoWriteActivity.class);
		for (Class<? extends Activity> screen : screens) {
			Activity act = Robolectric.buildActivity(screen, withIds).setup().get();
			Pets.idle();
			ViewGroup ad = (ViewGroup) act.findViewById(R.id.ad);
			// The container must hold exactly one view, the AdMob banner.
			assertEquals(screen.getSimpleName(), 1, ad.getChildCount());
			assertTrue(screen.getSimpleName(), ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		}
	}

	@Test
	@Config(qualifiers = "ko")
	public void inKoreanTheMainScreenTriesDaumFirst() {
		Pets.add("Bori", 3);
		// The activity is only created, so the first banner can be seen before the looper runs.
		ActivityController<MyBabyWidgetActivity> main = Robolectric.buildActivity(MyBabyWidgetActivity.class).create();
		ViewGroup ad = (ViewGroup) main.get().findViewById(R.id.ad);
		// Under Korean the first banner is Daum's. After idling it is replaced by an AdMob banner,
		// and destroy empties the container.
		assertTrue(ad.getChildAt(0) instanceof net.daum.adam.publisher.AdView);
		Pets.idle();
		assertEquals(1, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		main.destroy();
		assertEquals(0, ad.getChildCount());
	}

	/** Records what the app asks of Tnk, whose stand-in shows nothing. */
	@Implements(TnkSession.class)
	public static class TnkRecorder {
		/**
		 * Static, so it keeps calls across tests; the test that reads it clears it first.
		 */
		static List<Activity> shown = new ArrayList<Activity>();

		@Implementation
		public static void showInterstitialAd(Activity activity) {
			shown.add(activity);
		}
	}

	/**
	 * Tnk's package is instrumented so that the shadow takes the place of the real
	 * showInterstitialAd.
	 */
	@Test
	@Config(shadows = TnkRecorder.class, instrumentedPackages = "com.tnkfactory.ad")
	public void aFailedInterstitialFallsBackToTnk() {
		TnkRecorder.shown.clear();
		Pets.add("Bori", 3);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		Pets.idle();
		// Launch alone makes one Tnk call. fullPopup without and with an activity each add one
		// more, and the last call receives the activity passed in.
		assertEquals(1, TnkRecorder.shown.size());
		PRApp.fullPopup();
		Pets.idle();
		PRApp.fullPopup(act);
		Pets.idle();
		assertEquals(3, TnkRecorder.shown.size());
		assertSame(act, TnkRecorder.shown.get(2));
	}
}
