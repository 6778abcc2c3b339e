/*
 * Robolectric tests of the widget settings screen, opened from the main screen's settings button.
 * A setting is changed by tapping its view, picking an item from the list dialog it opens and
 * idling the looper so the preview redraws. childAddBtn confirms: it stores a WidgetData row
 * through BabyDataMgrEX, sends widget updates and finishes. Explicit broadcasts reach only their
 * named receiver, so the test can see which widget providers the confirm addresses.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pr.lifestyle.animalwidget.Pets.text;
import static pr.lifestyle.animalwidget.WidgetTest.app;
import static pr.lifestyle.animalwidget.WidgetTest.background;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void deliverExplicitBroadcastsAsAndroidDoes() {
		Pets.explicitBroadcastsOnly();
	}

	/** Opens the settings screen from the main screen's button, as the user does. */
	static SettingActivity openSettings() {
		// The settings screen is built from the intent the main screen started, so it gets
		// whatever extras the main screen passes.
		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		main.findViewById(R.id.settingBtn).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingActivity.class, started).setup().get();
	}

	static void choose(SettingActivity act, int button, int item) {
		act.findViewById(button).performClick();
		// Assumes the tap opened a list dialog; the item is clicked on that latest dialog, and
		// idling lets the screen apply the choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Pets.idle();
	}

	@Test
	public void styleTheWidgetAndConfirm() {
		MyBabyData pet = Pets.add("Bori", 11);
		SettingActivity act = openSettings();
		assertEquals("Bori", text(act, R.id.textView3));
		// Defaults for a pet born 11 days ago: the birth day counts as day 1, so it reads 12 days,
		// with 65% opacity and the widget_back_b65 drawable.
		assertEquals("12 days since birth", text(act, R.id.TextView04));
		assertEquals("65%", text(act, R.id.TextView16));
		assertEquals(R.drawable.widget_back_b65, background(act.findViewById(R.id.widget)));

		// The preview drawable follows both colour and opacity: colour item 2 gives g65, then
		// opacity item 1 gives 35% and g35.
		choose(act, R.id.textView1, 2);
		assertEquals(R.drawable.widget_back_g65, background(act.findViewById(R.id.widget)));
		choose(act, R.id.TextView16, 1);
		assertEquals("35%", text(act, R.id.TextView16));
		assertEquals(R.drawable.widget_back_g35, background(act.findViewById(R.id.widget)));

		choose(act, R.id.textView1, 4);
		// Colour item 4 draws a transparent ColorDrawable, and with it the opacity tap opens no
		// new dialog, as the unchanged latest dialog shows.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) act.findViewById(R.id.widget).getBackground()).getColor());
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		act.findViewById(R.id.TextView16).performClick();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
		// Colour 2 is chosen again so the later stored setting has a drawable-backed colour.
		choose(act, R.id.textView1, 2);

		act.findViewById(R.id.TextView03).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The colour picker's view holds SeekBars at children 1 to 3; setting them to 255, 0 and 0
		// and confirming gives Color.RED for the name text.
		ViewGroup sliders = (ViewGroup) shadowOf(picker).getView();
		((SeekBar) sliders.getChildAt(1)).setProgress(255);
		((SeekBar) sliders.getChildAt(2)).setProgress(0);
		((SeekBar) sliders.getChildAt(3)).setProgress(0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();
		assertEquals(Color.RED, ((TextView) act.findViewById(R.id.textView3)).getCurrentTextColor());

		// Confirming stores the colour index, the opacity as its percent and the name colour. It
		// then sends update broadcasts to BabyMCWidget and then BabyMCWidget22, in that order, and
		// finishes.
		act.findViewById(R.id.childAddBtn).performClick();
		WidgetData stored = new BabyDataMgrEX(app()).getWidgetSetting(pet.nChildId);
		assertEquals(2, stored.nBackColor);
		assertEquals(35, stored.nBackAlpha);
		assertEquals(Color.RED, stored.nNameColor);
		List<String> targets = new ArrayList<String>();
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) {
				targets.add(sent.getComponent().getShortClassName());
			}
		}
		assertEquals("[.BabyMCWidget, .BabyMCWidget22]", targets.toString());
		assertTrue(act.isFinishing());
	}

	@Test
	@Config(qualifiers = "ko")
	public void inKoreanTheMonthMethodIsSavedAtOnceAndThePictureModeStored() {
		MyBabyData pet = Pets.add("Bori", 74);
		SettingActivity act = openSettings();
		choose(act, R.id.TextView18, 0);
		assertEquals(0, app().getSharedPreferences("babywidget", Context.MODE_PRIVATE).getInt("CalMethod", 1));
		assertEquals("0세( 2 months  15 days )", text(act, R.id.TextView06));

		// TextView12 first opens a confirm dialog; after its positive button and an idle, a list
		// opens, and item 2 is stored as nBodyFlag 2 on confirm.
		act.findViewById(R.id.TextView12).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		act.findViewById(R.id.childAddBtn).performClick();
		assertEquals(2, new BabyDataMgrEX(app()).getWidgetSetting(pet.nChildId).nBodyFlag);
	}

	@Test
	public void aSettingIsStoredThenUpdatedAndNeedsAnId() {
		MyBabyData pet = Pets.add("Bori", 11);
		SettingActivity act = openSettings();
		// Opacity item 0 is 20% and item 2 is 50%; reopening shows the stored 20%, and the second
		// confirm updates that row, so widgetSetting holds one row.
		choose(act, R.id.TextView16, 0);
		act.findViewById(R.id.childAddBtn).performClick();
		act = openSettings();
		assertEquals("20%", text(act, R.id.TextView16));
		choose(act, R.id.TextView16, 2);
		act.findViewById(R.id.childAddBtn).performClick();
		BabyDataMgrEX ex = new BabyDataMgrEX(app());
		assertEquals(50, ex.getWidgetSetting(pet.nChildId).nBackAlpha);
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(ex.getReadableDatabase(), "widgetSetting"));

		// Built with no intent extras, the settings screen finishes at once.
		assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get().isFinishing());
	}
}
