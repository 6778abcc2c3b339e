/*
 * Robolectric tests of the home-screen widgets: configuring, drawing, updating, the midnight
 * refresh and removal. place creates a widget on the shadow AppWidgetManager and may link it to a
 * pet in BabyMCDataMgr. drawn runs every started service through Pets.idleRunningServices and then
 * returns the view the shadow manager holds for the id, so assertions read what the services
 * pushed. Explicit broadcasts reach only their named receiver, matching how updates are forwarded
 * between providers. petWithPicture writes a real PNG so the widget has a picture file to load.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pr.lifestyle.animalwidget.Pets.text;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	@Before
	public void deliverExplicitBroadcastsAsAndroidDoes() {
		Pets.explicitBroadcastsOnly();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The shadow of the app's AppWidgetManager stands in for the home screen that hosts the
	 * widgets.
	 */
	static ShadowAppWidgetManager home() {
		return shadowOf(AppWidgetManager.getInstance(app()));
	}

	static BabyMCDataMgr dataMgr() {
		return new BabyMCDataMgr(app());
	}

	/** Places a widget as the home screen does and links it to the pet. */
	static int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout, MyBabyData pet) {
		int id = home().createWidget(provider, layout);
		// A null pet leaves the widget unlinked, as it is before its configure screen has run.
		if (pet != null) {
			dataMgr().addWidgetId(id, pet.nChildId);
		}
		return id;
	}

	/** What the home screen shows for the widget once the started services have run. */
	static View drawn(int id) throws Exception {
		// Services must run first; otherwise the view still holds whatever was last pushed, or the
		// placed layout.
		Pets.idleRunningServices();
		return home().getViewFor(id);
	}

	static int background(View widget) {
		// Returns 0 when the widget has no background; otherwise it returns the resource id the
		// drawable came from.
		return widget.getBackground() == null ? 0 : shadowOf(widget.getBackground()).getCreatedFromResId();
	}

	/**
	 * A pet whose picture was saved as the main screen saves it, with its widget copy. The model
	 * is one the services hand a decoded bitmap to (Robolectric's ImageView can't open a file uri).
	 */
	static MyBabyData petWithPicture() throws Exception {
		ShadowBuild.setModel("SM-G720N0");
		File dir = new File(Environment.getExternalStorageDirectory(), "PetW");
		dir.mkdirs();
		// Only the widget copy is written as a 4×4 PNG; the jpg path is stored as the picture path
		// and the widget reads the copy that shares its base name.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "mybaby_1w.png"));
		MyBabyData pet = new MyBabyData();
		pet.sName = "Bori";
		// The birth date is moved 11 days before its initial value; the widget shows this as day
		// 12.
		pet.dBirthDate.add(Calendar.DATE, -11);
		pet.sImgPath = new File(dir, "mybaby_1.jpg").getPath();
		pet.bmPicture = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		dataMgr().addBaby(new ArrayList<MyBabyData>(), pet);
		new BabyDataMgrEX(app()).addBabyEX(pet.nChildId, "Jindo", 0);
		return pet;
	}

	static String picture(View widget, int id) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
		// Reads the bitmap the ImageView holds and, through its shadow, the file path it was
		// decoded from.
		return shadowOf(shown).getCreatedFromPath();
	}

	@Test
	public void configureLinksThePickedPetAndAsksForAnUpdate() {
		Pets.add("Bori", 30);
		MyBabyData nabi = Pets.add("Nabi", 60);
		// Each case pairs a configure activity with its provider class and layout, so both widget
		// sizes go through the same steps.
		Object[][] cases = { { BabyMCConfigure.class, BabyMCWidget.class, R.layout.baby_widget_layout_b65 },
				{ BabyMCConfigure22.class, BabyMCWidget22.class, R.layout.widget_22_b65 } };
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			int id = place((Class<? extends android.appwidget.AppWidgetProvider>) c[1], (Integer) c[2], null);
			@SuppressWarnings("unchecked")
			Activity act = Robolectric.buildActivity((Class<? extends Activity>) c[0],
					new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
			ListView list = (ListView) act.findViewById(R.id.listView1);
			// Both stored pets are listed in the order they were added, so row 1 is Nabi.
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("Nabi", text(list.getAdapter().getView(1, null, list), R.id.textView3));
			list.performItemClick(null, 1, 1);

			// Picking a pet links it to the widget id, returns RESULT_OK with that id, finishes,
			// and sends an update aimed at the matching provider class as the last broadcast.
			assertEquals(nabi.nChildId, dataMgr().getWidgetChildId(id));
			assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
			assertEquals(id, shadowOf(act).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
			assertTrue(act.isFinishing());
			java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			Intent update = sent.get(sent.size() - 1);
			assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
			assertEquals(((Class<?>) c[1]).getName(), update.getComponent().getClassName());
		}
	}

	@Test
	public void configureRefusesWithoutAWidgetIdOrAPet() {
		Activity act = Robolectric.buildActivity(BabyMCConfigure.class, new Intent()).setup().get();
		// With no widget id extra the screen shows a toast, cancels and finishes.
		assertEquals("The widget could not be registered.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());

		int id = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, null);
		act = Robolectric.buildActivity(BabyMCConfigure22.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		// With a widget id but no stored pet, a different toast is shown and the screen also
		// cancels and finishes.
		assertEquals("Register a pet in the app first.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
	}

	/** The home screen's side of AppWidgetHost: records the ids the app gives back. */
	@Implements(AppWidgetHost.class)
	public static class Host extends ShadowAppWidgetHost {
		/**
		 * Static, so it survives between tests in the same process; each test clears it just
		 * before it starts counting.
		 */
		static ArrayList<Integer> deleted = new ArrayList<Integer>();

		@Implementation
		protected void deleteAppWidgetId(int appWidgetId) {
			deleted.add(appWidgetId);
		}
	}

	@Test
	@Config(shadows = Host.class)
	public void leavingTheConfigureScreenRemovesWidgetsWithoutAPetButKeepsTheOneBeingPlaced() {
		// Three widgets: one linked to the pet, one left unlinked, and one that the configure
		// screen is placing.
		MyBabyData pet = Pets.add("Bori", 30);
		place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, pet);
		int unlinked = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, null);
		int placing = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, null);
		ActivityController<BabyMCConfigure> screen = Robolectric.buildActivity(BabyMCConfigure.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, placing)).setup();
		Host.deleted.clear();
		screen.pause().resume();
		// Resuming deletes the unlinked widget but keeps the one being placed, though it has no
		// pet yet either.
		assertEquals(Arrays.asList(unlinked), Host.deleted);
		ListView list = (ListView) screen.get().findViewById(R.id.listView1);
		list.performItemClick(null, 0, 0);
		assertEquals(pet.nChildId, dataMgr().getWidgetChildId(placing));
		screen.pause().stop().destroy();
		// After the pet is picked for the placed widget, leaving through pause, stop and destroy
		// deletes the unlinked widget twice more and never the now-linked one.
		assertEquals(Arrays.asList(unlinked, unlinked, unlinked), Host.deleted);

		screen = Robolectric.buildActivity(BabyMCConfigure.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, unlinked)).setup();
		Host.deleted.clear();
		// Configuring the unlinked widget itself and backing out deletes it exactly once, counting
		// both the back press and the teardown.
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
		assertEquals(Arrays.asList(unlinked), Host.deleted);
	}

	@Test
	public void theFourByTwoWidgetShowsItsPetAndOpensTheApp() throws Exception {
		MyBabyData pet = petWithPicture();
		int id = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, pet);
		// Placing a linked BabyMCWidget already queues BabyMCService before anything is drawn.
		assertEquals(BabyMCService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.peekNextStartedService().getComponent().getClassName());
		View widget = drawn(id);
		assertEquals("Bori", text(widget, R.id.textView3));
		assertEquals("12 days since birth", text(widget, R.id.TextView04));
		assertEquals("0 years old", text(widget, R.id.TextView05));
		// Breed and sex are shown together; sex 0 shows as ♂.
		assertEquals("Jindo, ♂", text(widget, R.id.TextView07));
		assertEquals(R.drawable.widget_back_b65, background(widget));
		assertTrue(picture(widget, R.id.imageView1).endsWith("/PetW/mybaby_1w.png"));

		// A click on the widget's root opens the main activity.
		widget.findViewById(R.id.widget).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyBabyWidgetActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void updatesReachTheTwoByTwoAndFiveByTwoWidgets() throws Exception {
		// The widgets are placed before any pet exists, and the 2x2 widget is drawn once while
		// still unlinked.
		int small = place(BabyMCWidget22.class, R.layout.widget_22_b65, null);
		int wide = place(BabyMCWidget52.class, R.layout.baby_widget_layout_b65, null);
		drawn(small);
		MyBabyData pet = petWithPicture();
		dataMgr().addWidgetId(small, pet.nChildId);
		dataMgr().addWidgetId(wide, pet.nChildId);
		// A single update is sent to BabyMCWidget alone; the redrawn 2x2 and 5x2 widgets show it
		// is forwarded to the other providers.
		app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), BabyMCWidget.class));

		View widget = drawn(small);
		// The 2x2 layout shows the day count with two spaces before "days".
		assertEquals("12  days", text(widget, R.id.TextView26));
		assertTrue(picture(widget, R.id.ImageView01).endsWith("/PetW/mybaby_1w.png"));
		widget.findViewById(R.id.RelativeLayout01).performClick();
		assertEquals(MyBabyWidgetActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());

		assertEquals("Bori", text(drawn(wide), R.id.textView3));
	}

	@Test
	public void updatesScheduleMidnightAndRedrawAndRemovedWidgetsLoseTheirPet() throws Exception {
		// bFirst is a static field of the provider, so it is set again here rather than relying on
		// the value left by another test.
		BabyMCWidget.bFirst = true;
		MyBabyData pet = Pets.add("Bori", 30);
		int id = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, pet);
		drawn(id);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// The expected trigger is the next local midnight; it is compared in whole seconds below.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// An update and a boot-completed broadcast each schedule a repeating alarm with a one-day
		// interval at the next midnight.
		for (String action : new String[] { AppWidgetManager.ACTION_APPWIDGET_UPDATE, Intent.ACTION_BOOT_COMPLETED }) {
			app().sendBroadcast(new Intent(action).setClass(app(), BabyMCWidget.class));
			Pets.idleRunningServices();
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			assertEquals(midnight.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		}

		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// The name is changed straight in the Child table, so only a redraw can show it; backing
		// out of the main screen causes one.
		new BabyMCDataMgr(app()).getWritableDatabase().execSQL("UPDATE Child SET name = 'Nabi'");
		main.onBackPressed();
		assertEquals("Nabi", text(drawn(id), R.id.textView3));

		app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app(), BabyMCWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// Deletion needs no service, so idling the looper suffices; the unlinked id then reads -1.
		Pets.idle();
		assertEquals(-1, dataMgr().getWidgetChildId(id));
	}
}
