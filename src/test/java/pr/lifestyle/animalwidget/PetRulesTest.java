/*
 * Robolectric tests of the pet date and age rules, checked both in storage and on the main screen.
 * Pets are stored through the Pets helper, then either read back through BabyMCDataMgr or shown by
 * MyBabyWidgetActivity. On that screen, rightBtn moves from the first pet added to the second, so
 * one screen checks two pets.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pr.lifestyle.animalwidget.Pets.text;

import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PetRulesTest {

	@Test
	public void datesAreStoredUnpaddedAndReadBack() {
		MyBabyData pet = Pets.add("Bori", "Jindo", 0, new GregorianCalendar(2015, Calendar.MARCH, 7));
		BabyMCDataMgr mgr = new BabyMCDataMgr(RuntimeEnvironment.getApplication());
		// Reads the raw column to show the storage format: year/month/day with a 1-based month and
		// no zero padding, so 2015 March 7 is "2015/3/7".
		Cursor cursor = mgr.getReadableDatabase().rawQuery("SELECT date FROM Child", null);
		cursor.moveToFirst();
		assertEquals("2015/3/7", cursor.getString(0));
		cursor.close();

		// getBabyData parses that string back into the same calendar date.
		Calendar read = mgr.getBabyData(pet.nChildId).dBirthDate;
		assertEquals(2015, read.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, read.get(Calendar.MONTH));
		assertEquals(7, read.get(Calendar.DAY_OF_MONTH));
		// setDateFromDB overwrites the given Calendar in place from the same slash format.
		mgr.setDateFromDB("1999/12/31", read);
		assertEquals(Calendar.DECEMBER, read.get(Calendar.MONTH));
		assertEquals(31, read.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void getMonthDaysCountsTheDaysPastWholeMonths() {
		MyBabyWidgetActivity act = new MyBabyWidgetActivity();
		Calendar today = new GregorianCalendar(2024, Calendar.MARCH, 15);
		// From January 10 to March 15, the days left past two whole months are 15 − 10 = 5; from
		// January 15 they are 0.
		assertEquals(5, act.getMonthDays(today, new GregorianCalendar(2024, Calendar.JANUARY, 10), 2, 0));
		assertEquals(0, act.getMonthDays(today, new GregorianCalendar(2024, Calendar.JANUARY, 15), 2, 0));
	}

	@Test
	public void monthTextOfBothCalMethods() {
		Calendar twoMonths = Calendar.getInstance();
		twoMonths.add(Calendar.MONTH, -2);
		Pets.add("Calendar", "Jindo", 0, twoMonths);
		Pets.add("Thirty", 75);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// Under the default CalMethod, a pet born exactly two months ago shows months only.
		assertEquals("2 months ", text(act, R.id.textView7));

		RuntimeEnvironment.getApplication().getSharedPreferences("babywidget", Context.MODE_PRIVATE)
				.edit().putInt("CalMethod", 0).commit();
		act.findViewById(R.id.rightBtn).performClick();
		assertEquals("2 months  16 days", text(act, R.id.textView7));
	}

	@Test
	public void theAgeTurnsOnTheBirthday() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.YEAR, -3);
		tomorrow.add(Calendar.DATE, 1);
		Calendar today = Calendar.getInstance();
		today.add(Calendar.YEAR, -3);
		Pets.add("Before", "Jindo", 0, tomorrow);
		Pets.add("On", "Jindo", 0, today);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// The first pet's third birthday is tomorrow, so it is still 2; the second pet's is today,
		// so it is 3.
		assertEquals("2 years old", text(act, R.id.TextView01));
		act.findViewById(R.id.rightBtn).performClick();
		assertEquals("3 years old", text(act, R.id.TextView01));
	}

	@Test
	public void anAnniversaryPassesTheDayAfter() {
		// The birth day counts as day 1, so the first pet is on day 100 and the second on day 101;
		// the fifth entry is struck only for the second.
		Pets.add("Day100", 99);
		Pets.add("Day101", 100);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		assertFalse(MainScreenTest.struck(act, 5));
		act.findViewById(R.id.rightBtn).performClick();
		assertTrue(MainScreenTest.struck(act, 5));
	}
}
