/*
 * Widget drawing rules checked in isolation. style stores a WidgetData row for a pet before its
 * widget is placed. WidgetTest's place and drawn create the widget and run the services it starts,
 * and background reports the resource id the drawn background was created from. The last two tests
 * call BabyMCDataMgr and BabyMCService directly.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pr.lifestyle.animalwidget.Pets.text;
import static pr.lifestyle.animalwidget.WidgetTest.app;
import static pr.lifestyle.animalwidget.WidgetTest.background;
import static pr.lifestyle.animalwidget.WidgetTest.drawn;
import static pr.lifestyle.animalwidget.WidgetTest.place;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
	@Before
	public void deliverExplicitBroadcastsAsAndroidDoes() {
		Pets.explicitBroadcastsOnly();
	}

	static void style(MyBabyData pet, int color, int alpha) {
		WidgetData setting = new WidgetData(pet.nChildId);
		setting.nBackColor = color;
		setting.nBackAlpha = alpha;
		new BabyDataMgrEX(app()).addWidgetSetting(setting);
	}

	@Test
	public void theBackgroundFollowsColourAndOpacity() throws Exception {
		// Each case is {colour index, opacity, expected drawable}; -1 stores no setting and
		// expects the default b65, while colour 4 expects no resource, reported as 0.
		int[][] cases = { { 2, 35, R.drawable.widget_back_g35 }, { 1, 40, R.drawable.widget_back_w80 },
				{ 3, 20, R.drawable.widget_back_o20 }, { 4, 50, 0 }, { -1, 0, R.drawable.widget_back_b65 } };
		for (int[] c : cases) {
			MyBabyData pet = Pets.add("Bori", 30);
			if (c[0] >= 0) {
				style(pet, c[0], c[1]);
			}
			// Both widget sizes are checked against the same expected background for each setting.
			int big = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, pet);
			assertEquals(c[2], background(drawn(big)));
			int small = place(BabyMCWidget22.class, R.layout.widget_22_b65, pet);
			assertEquals(c[2], background(drawn(small)));
		}
	}

	@Test
	public void aWidgetWithoutAPetIsLeftAsPlaced() throws Exception {
		Pets.add("Bori", 30);
		// An unlinked widget keeps its empty name text, and no pet is found for its id.
		int id = place(BabyMCWidget.class, R.layout.baby_widget_layout_b65, null);
		assertEquals("", text(drawn(id), R.id.textView3));
		assertNull(new BabyMCDataMgr(app()).getBabyData(id, new BabyDataMgrEX(app())));
	}

	@Test
	public void theWidgetReadsThePicturesWidgetCopy() {
		MyBabyData pet = new MyBabyData();
		pet.sName = "Bori";
		pet.sImgPath = "/x/PetW/mybaby_3.jpg";
		pet.bmPicture = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
		BabyMCDataMgr mgr = new BabyMCDataMgr(app());
		mgr.addBaby(new ArrayList<MyBabyData>(), pet);
		mgr.addWidgetId(7, pet.nChildId);
		// The widget is given the picture's widget copy: "w" is added to the base name and the
		// extension becomes png, so mybaby_3.jpg gives mybaby_3w.png.
		assertEquals("/x/PetW/mybaby_3w.png", mgr.getBabyData(7, new BabyDataMgrEX(app())).sImgPath);
	}

	@Test
	public void theWidgetCountsTheDaysPastWholeMonths() {
		BabyMCService service = new BabyMCService();
		Calendar today = new GregorianCalendar(2024, Calendar.MARCH, 15);
		// The service's month arithmetic gives the activity's results: 15 − 10 = 5 days past two
		// whole months, and 0 from the 15th.
		assertEquals(5, service.getMonthDays(today, new GregorianCalendar(2024, Calendar.JANUARY, 10), 2, 0));
		assertEquals(0, service.getMonthDays(today, new GregorianCalendar(2024, Calendar.JANUARY, 15), 2, 0));
	}
}
