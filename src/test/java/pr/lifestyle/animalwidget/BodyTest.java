/*
 * Tests the body-measurement flow under a Korean locale. The main screen's body button first asks
 * for a first measurement through an alert and an entry dialog, then starts BodyActivity with the
 * pet's sex in SEX. The body screen shows the latest height, weight and BMI against an average row
 * chosen by age and sex, and it lists stored records. Further records are added through the
 * screen's own dialog and deleted from the list. Records are counted from the database through
 * BabyDataMgrEX, so each check reads what was really stored.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pr.lifestyle.animalwidget.Pets.text;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class BodyTest {

	/**
	 * Reads the records fresh on every call, so a count made after a click reflects that click.
	 */
	private static int records(int childId) {
		return new BabyDataMgrEX(RuntimeEnvironment.getApplication()).getBodyData(childId).size();
	}

	/**
	 * The same field and button ids serve both the first-entry dialog and the body screen's add
	 * dialog, so one helper fills either.
	 */
	private static void enter(Dialog dialog, String tall, String weight) {
		((EditText) dialog.findViewById(R.id.childEditText1)).setText(tall);
		((EditText) dialog.findViewById(R.id.childEditText2)).setText(weight);
		dialog.findViewById(R.id.childAddBtn).performClick();
	}

	/**
	 * Goes body button, then the alert's positive button. Idling lets the entry dialog come up
	 * before it is taken as the latest dialog.
	 */
	private static Dialog openFirstEntry(MyBabyWidgetActivity act) {
		act.findViewById(R.id.bodyBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstMeasurementThenBodyScreen() {
		MyBabyData pet = Pets.add("Bori", 300);
		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bodyBtn).getVisibility());
		enter(openFirstEntry(main), "70", "8.5");
		assertEquals(1, records(pet.nChildId));

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(BodyActivity.class.getName(), started.getComponent().getClassName());
		// The started intent carries SEX 0 for this pet.
		assertEquals(0, started.getIntExtra("SEX", -1));
		BodyActivity body = Robolectric.buildActivity(BodyActivity.class, started).setup().get();
		assertEquals("74.85 ㎝", text(body, R.id.textView4));
		assertEquals("9.63 ㎏", text(body, R.id.TextView03));
		assertEquals("10\n개월", text(body, R.id.textView5));
		assertEquals("70 ㎝", text(body, R.id.TextView05));
		assertEquals("8.5 ㎏", text(body, R.id.TextView07));
		// BMI is weight over height in metres squared: 8.5 / (0.70 × 0.70) = 17.35, shown to two
		// places.
		assertEquals("BMI\n17.35", text(body, R.id.textView6));

		body.findViewById(R.id.addBtn).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// A record dated thirty days back is added through the body screen's dialog, so the store
		// then holds two.
		Pets.pickDate(add.findViewById(R.id.EditText01), Pets.daysAgo(30));
		enter(add, "65", "8");
		assertEquals(2, records(pet.nChildId));

		ListView list = (ListView) body.findViewById(R.id.ListView01);
		// Row 1 holds the older 65 cm record, and clicking it puts that record's values in the top
		// fields.
		list.performItemClick(null, 1, 1);
		assertEquals("65 ㎝", text(body, R.id.TextView05));
		// Row 1's delete image is hidden while row 0's can be clicked. Deleting row 0 leaves one
		// record, and the row left in its place has its image hidden too.
		assertEquals(View.INVISIBLE, body.m_adapter.getView(1, null, list).findViewById(R.id.imageView1).getVisibility());
		body.m_adapter.getView(0, null, list).findViewById(R.id.imageView1).performClick();
		assertEquals(1, records(pet.nChildId));
		assertEquals(View.INVISIBLE, body.m_adapter.getView(0, null, list).findViewById(R.id.imageView1).getVisibility());
	}

	@Test
	public void emptyOrNonNumericInputSavesNothing() {
		MyBabyData pet = Pets.add("Bori", 300);
		Dialog dialog = openFirstEntry(Robolectric.setupActivity(MyBabyWidgetActivity.class));
		// Each case is height, weight and the expected toast: an empty or unparsable height, then
		// an empty or unparsable weight. "8kg" shows that a unit after the number is refused.
		String[][] cases = { { "", "8", "키를 입력하세요." }, { "abc", "8", "키가 잘못입력되었습니다." },
				{ "70", "", "몸무게를 입력하세요." }, { "70", "8kg", "몸무게가 잘못입력되었습니다." } };
		for (String[] c : cases) {
			enter(dialog, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		((EditText) dialog.findViewById(R.id.EditText01)).setText("");
		// With valid values and an empty date, only the date check can refuse. The dialog stays
		// open and nothing is saved.
		enter(dialog, "70", "8");
		assertEquals("날짜를 입력하세요.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, records(pet.nChildId));

		// The same cases run against the body screen's add dialog, where the one record stored
		// beforehand stays the only one.
		Pets.addBody(pet, "70", "8");
		BodyActivity body = Robolectric.buildActivity(BodyActivity.class,
				new Intent().putExtra("SEX", 0).putExtra("CHILD_ID", pet.nChildId)).setup().get();
		body.findViewById(R.id.addBtn).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		for (String[] c : cases) {
			enter(add, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, records(pet.nChildId));
	}

	@Test
	public void theAverageRowFollowsAgeAndSex() {
		MyBabyData pet = Pets.add("Bori", 300);
		Pets.addBody(pet, "50", "5");
		BodyActivity body = Robolectric.buildActivity(BodyActivity.class,
				new Intent().putExtra("SEX", 0).putExtra("CHILD_ID", pet.nChildId)).setup().get();
		// 5 kg at 50 cm gives 5 / (0.5 × 0.5) = 20.00.
		assertEquals("BMI\n20.00", text(body, R.id.textView6));

		// Each row is sex, age in days, expected average height and month label. 330 and 360 days
		// read as 11 and 12 months, and 540 days falls in the 18~21 band. Sex 1 gets a lower
		// height than sex 0 at each age.
		Object[][] rows = { { 0, 330, "76.03 ㎝", "11\n개월" }, { 0, 360, "78.22 ㎝", "12\n개월" },
				{ 0, 540, "83.77 ㎝", "18~21\n개월" }, { 1, 330, "74.76 ㎝", "11\n개월" },
				{ 1, 360, "76.96 ㎝", "12\n개월" }, { 1, 540, "82.55 ㎝", "18~21\n개월" } };
		for (Object[] row : rows) {
			// The fields are set directly and setAverageText is called again, so only the average
			// row is recomputed, without rebuilding the screen.
			body.mSex = (Integer) row[0];
			body.mData.nDay = (Integer) row[1];
			body.setAverageText();
			assertEquals(row[2], text(body, R.id.textView4));
			assertEquals(row[3], text(body, R.id.textView5));
		}
	}

	@Test
	public void theBirthDayIsDayOne() {
		// GregorianCalendar months count from zero, so month 4 is May. getPassDay takes one-based
		// months, so (2020, 5, 10) is the birth day itself and counts as day 1.
		MyBabyData pet = Pets.add("Bori", "Jindo", 0, new GregorianCalendar(2020, 4, 10));
		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// The body screen is built but not created. Setting mChildId is enough for its getPassDay
		// here.
		BodyActivity body = Robolectric.buildActivity(BodyActivity.class).get();
		body.mChildId = pet.nChildId;
		assertEquals(1, main.getPassDay(2020, 5, 10));
		assertEquals(2, main.getPassDay(2020, 5, 11));
		assertEquals(1, body.getPassDay(2020, 5, 10));
		assertEquals(2, body.getPassDay(2020, 5, 11));
	}
}
