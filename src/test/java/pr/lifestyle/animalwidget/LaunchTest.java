/*
 * Checks what the launcher shows first. With no stored pet it prompts the user to register one,
 * and the positive button opens the add dialog titled "Register pet". With a stored pet the screen
 * shows its name, day count, breed and sex sign.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void withNoPetTheLauncherAsksToRegisterOne() {
		Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// Idling lets the prompt posted after launch appear before it is read.
		Pets.idle();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Register your pet to start.", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();

		Dialog add = ShadowDialog.getLatestDialog();
		assertTrue(add.isShowing());
		assertEquals("Register pet", ((TextView) add.findViewById(R.id.textView4)).getText().toString());
	}

	@Test
	public void aStoredPetIsShownWithItsDayCount() {
		// Born eleven days ago with sex 1. The birth day counts as day 1, so the screen reads 12
		// days, and sex 1 shows as ♀.
		Pets.add("Bori", "Jindo", 1, Pets.daysAgo(11));

		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);

		assertEquals("Bori", ((TextView) act.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("12 days since birth", ((TextView) act.findViewById(R.id.textView6)).getText().toString());
		assertEquals("Jindo, ♀", ((TextView) act.findViewById(R.id.textView8)).getText().toString());
	}
}
