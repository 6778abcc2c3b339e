/*
 * Drives the biorhythm screen through Robolectric. A stored pet is opened from the main screen's
 * bio button, and the test reads the three rhythm values, their colour, the face image and the
 * day's title from the views. Picking other dates moves the shown rhythms. The class and title
 * helpers of BioActivity are also called directly at their boundaries. Under a German locale the
 * bio button is hidden.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pr.lifestyle.animalwidget.Pets.text;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BioTest {

	/**
	 * Clicks the main screen's bio button and builds BioActivity from the intent that click
	 * started, so the screen gets exactly the extras the main screen puts in it.
	 */
	static BioActivity openBio() {
		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		main.findViewById(R.id.bioBtn).performClick();
		return Robolectric.buildActivity(BioActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the drawable resource id the image view was filled from, read through Robolectric's
	 * shadow, so images compare as R.drawable ids.
	 */
	static int image(BioActivity act, int id) {
		return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void todaysRhythmsAndAnotherDay() {
		Pets.add("Bori", 7);
		BioActivity act = openBio();
		assertEquals("Bori", text(act, R.id.textView1));
		assertEquals("94", text(act, R.id.textView3));
		assertEquals("99", text(act, R.id.textView3_2));
		assertEquals("97", text(act, R.id.textView3_3));
		assertEquals(R.drawable.s1, image(act, R.id.imageView1));
		assertEquals(Color.parseColor("#0095fe"), ((TextView) act.findViewById(R.id.textView3)).getCurrentTextColor());
		assertEquals("Best day", text(act, R.id.textView14));
		assertEquals("99", text(act, R.id.textView13));
		assertEquals("90", text(act, R.id.TextView04));
		assertEquals("81", text(act, R.id.TextView07));
		assertEquals("99", text(act, R.id.TextView08));

		String today = text(act, R.id.textView6);
		// A date nine days back leaves the shown date and the visible textView5 as they were.
		Pets.pickDate(act.findViewById(R.id.button1), Pets.daysAgo(9));
		assertEquals(today, text(act, R.id.textView6));
		assertEquals(View.VISIBLE, act.findViewById(R.id.textView5).getVisibility());

		// daysAgo(-11) lies eleven days ahead. The shown date then follows year.month.day with a
		// zero-padded month and day, textView5 hides, and the value, its colour and the image all
		// change.
		Calendar day = Pets.daysAgo(-11);
		Pets.pickDate(act.findViewById(R.id.button1), day);
		assertEquals(String.format("%d.%02d.%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH)), text(act, R.id.textView6));
		assertEquals(View.INVISIBLE, act.findViewById(R.id.textView5).getVisibility());
		assertEquals("97", text(act, R.id.textView3));
		assertEquals(Color.parseColor("#e73723"), ((TextView) act.findViewById(R.id.textView3)).getCurrentTextColor());
		assertEquals(R.drawable.s4, image(act, R.id.imageView1));
	}

	@Test
	@Config(qualifiers = "de")
	public void noBiorhythmInGerman() {
		Pets.add("Bori", 7);
		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.bioBtn).getVisibility());
	}

	@Test
	public void classBoundariesAndTheTitleOfAMix() {
		Pets.add("Bori", 7);
		BioActivity act = openBio();
		// Each pair is a value and the class getBioClass must give it, so the bands are 90 and up
		// 5, 50 to 89 4, 21 to 49 3, -20 to 20 2, and -21 or below 1.
		int[][] classes = { { 90, 5 }, { 89, 4 }, { 50, 4 }, { 49, 3 }, { 21, 3 }, { 20, 2 }, { -20, 2 }, { -21, 1 } };
		for (int[] c : classes) {
			assertEquals("value " + c[0], c[1], act.getBioClass(c[0]));
		}
		// A high, a low and a middling value give one title for the day, and textView15 gets one
		// line per rhythm in body, mood, mind order.
		act.setTitle(95, -50, 30);
		assertEquals("Full of energy", text(act, R.id.textView14));
		assertEquals("Body: in top form.\nMood: gloomy.\nMind: clear.", text(act, R.id.textView15));
		act.setTitle(0, 10, -10);
		assertEquals("Be careful", text(act, R.id.textView14));
	}
}
