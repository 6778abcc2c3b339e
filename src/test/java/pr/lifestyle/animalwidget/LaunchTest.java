package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void withNoPetTheLauncherAsksToRegisterOne() {
		Robolectric.setupActivity(MyBabyWidgetActivity.class);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Register your pet to start.", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Dialog add = ShadowDialog.getLatestDialog();
		assertTrue(add.isShowing());
		assertEquals("Register pet", ((TextView) add.findViewById(R.id.textView4)).getText().toString());
	}

	@Test
	public void aStoredPetIsShownWithItsDayCount() {
		BabyMCDataMgr mgr = new BabyMCDataMgr(RuntimeEnvironment.getApplication());
		MyBabyData pet = new MyBabyData();
		pet.sName = "Bori";
		pet.dBirthDate.add(Calendar.DATE, -11);
		mgr.addBaby(new ArrayList<MyBabyData>(), pet);
		new BabyDataMgrEX(RuntimeEnvironment.getApplication()).addBabyEX(pet.nChildId, "Jindo", 1);

		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);

		assertEquals("Bori", ((TextView) act.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("12 days since birth", ((TextView) act.findViewById(R.id.textView6)).getText().toString());
		assertEquals("Jindo, ♀", ((TextView) act.findViewById(R.id.textView8)).getText().toString());
	}
}
