/*
 * Robolectric tests, run under the Korean locale, that drive the memo screens as a user would. The
 * main screen's memo button opens the list. The add button or a row tap starts the editor for a
 * result, and the test hands that result back to the list so it reloads. One test takes a memo
 * through writing, sharing, editing and deleting. Another checks that an empty memo is neither
 * shared nor saved. A third checks BabyDataMgrEX's parsing of stored date and time strings into a
 * Calendar.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pr.lifestyle.animalwidget.Pets.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class MemoTest {

	/**
	 * Takes the intent the given activity last started for a result, removing it from the shadow's
	 * queue, and builds the editor from it so the editor gets the extras the app passed. Call it
	 * only after the click that starts the editor; with nothing queued, reading .intent throws.
	 */
	static MemoWriteActivity openEditor(Activity from) {
		return Robolectric.buildActivity(MemoWriteActivity.class, shadowOf(from).getNextStartedActivityForResult().intent)
				.setup().get();
	}

	static void write(MemoWriteActivity editor, String subject, String body) {
		EditText et1 = (EditText) editor.findViewById(R.id.editText1);
		et1.performClick();
		et1.setText(subject);
		((EditText) editor.findViewById(R.id.editText2)).setText(body);
	}

	static void back(MemoWriteActivity editor) {
		// Calls onKeyDown directly with a back key-down. The tests below rely on this path for the
		// editor to save, or cancel, and finish.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static int memos() {
		// Counts what the database holds through a fresh BabyDataMgrEX, apart from what the list
		// adapter shows.
		return new BabyDataMgrEX(RuntimeEnvironment.getApplication()).getMemoSubject().size();
	}

	@Test
	public void writeEditShareAndDeleteMemos() {
		Pets.add("Bori", 30);
		MyBabyWidgetActivity main = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		main.findViewById(R.id.memoBtn).performClick();
		// The memo button starts the list as a plain activity, so it is taken from
		// getNextStartedActivity rather than the for-result queue.
		MemoActivity list = Robolectric.buildActivity(MemoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.ListView01);
		// The database is fresh, so the list has no rows and its empty-text view is visible with
		// the Korean prompt.
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals("메모를 작성해주세요.", text(list, R.id.list_empty));
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_empty).getVisibility());

		list.findViewById(R.id.addBtn).performClick();
		// Peeking leaves the request queued for openEditor; the intent is kept so the same request
		// can be answered through receiveResult.
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		MemoWriteActivity editor = openEditor(list);
		write(editor, "Walk", "Park at 7");
		// button2 shares: it starts an ACTION_CHOOSER whose wrapped intent carries subject, a
		// blank line and body, so "Walk" and "Park at 7" give "Walk\n\nPark at 7".
		editor.findViewById(R.id.button2).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Walk\n\nPark at 7", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		back(editor);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Robolectric does not pass the editor's result back on its own, so it is delivered here
		// with the original request; only then does the list show the new row.
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Walk", text(row, R.id.textView3));
		// A memo saved just now shows an age of zero minutes in the Korean format.
		assertEquals("0분전", text(row, R.id.textView2));

		// A row tap reopens the editor for a result, loaded with the stored memo, as the body in
		// editText2 shows.
		rows.performItemClick(null, 0, 0);
		request = shadowOf(list).peekNextStartedActivityForResult().intent;
		editor = openEditor(list);
		assertEquals("Park at 7", text(editor, R.id.editText2));
		write(editor, "Run", "Park at 8");
		back(editor);
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
		// Saving the edited memo replaces row 0 rather than adding a row.
		assertEquals("Run", text(rows.getAdapter().getView(0, null, rows), R.id.textView3));

		// The long click is consumed and opens a confirm dialog; its positive button deletes, and
		// idling the looper runs the posted work so both the database and the adapter are empty.
		assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();
		assertEquals(0, memos());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void emptyMemosAreNeitherSavedNorShared() {
		// The editor is opened directly with an ID extra of 0 and no text typed.
		MemoWriteActivity editor = Robolectric.buildActivity(MemoWriteActivity.class, new Intent().putExtra("ID", 0))
				.setup().get();
		editor.findViewById(R.id.button2).performClick();
		assertEquals("메모를 먼저 입력해주세요.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		// On an empty memo, back still finishes the editor, but with RESULT_CANCELED and nothing
		// stored.
		back(editor);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertEquals(0, memos());
	}

	@Test
	public void storedDatesAndTimesAreReadBack() {
		BabyDataMgrEX ex = new BabyDataMgrEX(RuntimeEnvironment.getApplication());
		// Starting from 2000-01-01 00:00 makes every asserted field come from the parsers.
		Calendar cal = new GregorianCalendar(2000, 0, 1, 0, 0);
		// Dates are read as "year. month. day" and times as "hour:minute", both unpadded, so "9:5"
		// becomes 09:05.
		ex.setDateFromDB("2024. 3. 7", cal);
		ex.setDateTimeFromDB("9:5", cal);
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 7, 9, 5).getTime(), cal.getTime());
		// The same Calendar is parsed again, checking that two-digit months and hours overwrite
		// the earlier values.
		ex.setDateFromDB("2023. 12. 25", cal);
		ex.setDateTimeFromDB("14:30", cal);
		assertEquals(new GregorianCalendar(2023, Calendar.DECEMBER, 25, 14, 30).getTime(), cal.getTime());
	}
}
