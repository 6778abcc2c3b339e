/*
 * Exercises pet management on MyBabyWidgetActivity: registering through the add dialog, that
 * dialog's input checks, and browsing with the arrows. It also covers modifying and deleting
 * through the option dialog, saving picked pictures, and the anniversary list with its sliding
 * panel. Stored pets are read back through BabyMCDataMgr, so the checks compare the database with
 * what the screen shows. Pictures come from the Gallery provider, which serves jpg files the test
 * writes into the cache folder. Tests that save set external storage as mounted first.
 */
package pr.lifestyle.animalwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pr.lifestyle.animalwidget.Pets.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Reads every stored pet back through BabyMCDataMgr, with a BabyDataMgrEX and false passed as
	 * shown.
	 */
	private static ArrayList<MyBabyData> stored() {
		return new BabyMCDataMgr(RuntimeEnvironment.getApplication())
				.getBabyData(new BabyDataMgrEX(RuntimeEnvironment.getApplication()), false);
	}

	/** Opens the add dialog on an empty app, through the launch prompt. */
	private static Dialog openAddDialog() {
		Robolectric.setupActivity(MyBabyWidgetActivity.class);
		Pets.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void fill(Dialog dialog, String name, String breed) {
		((EditText) dialog.findViewById(R.id.childEditText1)).setText(name);
		((EditText) dialog.findViewById(R.id.EditText02)).setText(breed);
	}

	@Test
	public void registerAPetFromTheAddDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Dialog dialog = openAddDialog();
		fill(dialog, "Bori", "Jindo");
		// One click on the sex field turns it to Female, which is stored as nSex 1.
		dialog.findViewById(R.id.EditText03).performClick();
		assertEquals("Female", text(dialog, R.id.EditText03));
		// A birth forty days back and an adoption ten days back are stored as 41 and 11, because
		// the date itself counts as day 1.
		Pets.pickDate(dialog.findViewById(R.id.childEditText2), Pets.daysAgo(40));
		Pets.pickDate(dialog.findViewById(R.id.EditText01), Pets.daysAgo(10));
		dialog.findViewById(R.id.childAddBtn).performClick();

		MyBabyData pet = stored().get(0);
		assertEquals("Bori", pet.sName);
		assertEquals("Jindo", pet.sBreed);
		assertEquals(1, pet.nSex);
		assertEquals(41, pet.nBornedDay);
		assertEquals(11, pet.nAdoptDay);
		Activity act = (Activity) dialog.getOwnerActivity();
		assertEquals("Bori", text(act, R.id.textViewName));
		assertEquals("41 days since birth", text(act, R.id.textView6));
		// 41 days is under a year, so the age line reads 0 years old.
		assertEquals("0 years old", text(act, R.id.TextView01));
		assertEquals("Jindo, ♀", text(act, R.id.textView8));
	}

	@Test
	public void theAddDialogsChecksSaveNothing() {
		Dialog dialog = openAddDialog();
		View ok = dialog.findViewById(R.id.childAddBtn);
		ok.performClick();
		assertEquals("Please enter the name and breed.", ShadowToast.getTextOfLatestToast());
		fill(dialog, "Bori", "");
		ok.performClick();
		assertEquals("Please enter the name and breed.", ShadowToast.getTextOfLatestToast());
		fill(dialog, "Bori", "Jindo");

		// A birth date of tomorrow is refused first. A valid birth date with an adoption date of
		// tomorrow is refused too, so both dates are checked.
		Pets.pickDate(dialog.findViewById(R.id.childEditText2), Pets.daysAgo(-1));
		ok.performClick();
		assertEquals("The date must not be after today.", ShadowToast.getTextOfLatestToast());
		Pets.pickDate(dialog.findViewById(R.id.childEditText2), Pets.daysAgo(3));
		Pets.pickDate(dialog.findViewById(R.id.EditText01), Pets.daysAgo(-1));
		ok.performClick();
		assertEquals("The date must not be after today.", ShadowToast.getTextOfLatestToast());

		// With every field valid, the refusal left is the SD card, since this test leaves external
		// storage unmounted. Resetting the toasts makes sure the message read comes from this
		// click.
		Pets.pickDate(dialog.findViewById(R.id.EditText01), Pets.daysAgo(1));
		ShadowToast.reset();
		ok.performClick();
		assertEquals("The SD card is not available.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, stored().size());
	}

	@Test
	public void browseWithTheArrows() {
		Pets.add("Bori", 30);
		Pets.add("Nabi", 60);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		View left = act.findViewById(R.id.leftBtn);
		View right = act.findViewById(R.id.rightBtn);
		assertEquals("Bori", text(act, R.id.textViewName));
		// On the first pet the left arrow is hidden.
		assertEquals(View.INVISIBLE, left.getVisibility());

		right.performClick();
		assertEquals("Nabi", text(act, R.id.textViewName));
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		// Past the last pet is an empty slot for a new one: no name, a hint to tap the picture,
		// and the right arrow and setting button hidden.
		right.performClick();
		assertEquals("", text(act, R.id.textViewName));
		assertEquals("\"Tap the picture to register a pet\"", text(act, R.id.textView6));
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.settingBtn).getVisibility());

		left.performClick();
		assertEquals("Nabi", text(act, R.id.textViewName));
	}

	@Test
	public void modifyAPetFromItsOptionDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Pets.add("Bori", 30);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// ImageView01 opens the option dialog. Its button1 opens the add dialog in modify mode,
		// filled with the pet's values, and Button01 asks to delete.
		act.findViewById(R.id.ImageView01).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Modify pet", text(dialog, R.id.textView4));
		assertEquals("Bori", text(dialog, R.id.childEditText1));
		assertEquals("Jindo", text(dialog, R.id.EditText02));
		assertEquals("Modify", text(dialog, R.id.childAddBtn));

		fill(dialog, "Nabi", "Poodle");
		Calendar adopted = Pets.daysAgo(5);
		Pets.pickDate(dialog.findViewById(R.id.EditText01), adopted);
		dialog.findViewById(R.id.childAddBtn).performClick();

		assertEquals("Nabi", text(act, R.id.textViewName));
		// The sex was not edited, so it still shows ♂.
		assertEquals("Poodle, ♂", text(act, R.id.textView8));
		MyBabyData pet = stored().get(0);
		assertEquals("Nabi", pet.sName);
		assertEquals("Poodle", pet.sBreed);
		// An adoption five days back is stored as 6, counting the day itself.
		assertEquals(6, pet.nAdoptDay);

		// Opened again in the same session, the dialog shows the adoption date just saved.
		act.findViewById(R.id.ImageView01).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The date field shows year/month/day with a one-based month and no zero padding.
		assertEquals(adopted.get(Calendar.YEAR) + "/" + (adopted.get(Calendar.MONTH) + 1) + "/"
				+ adopted.get(Calendar.DAY_OF_MONTH), text(ShadowDialog.getLatestDialog(), R.id.EditText01));
	}

	@Test
	public void deleteAPetAfterYes() {
		Pets.explicitBroadcastsOnly();
		Pets.add("Bori", 30);
		Pets.add("Nabi", 60);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		act.findViewById(R.id.ImageView01).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Button01).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete this pet?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pets.idle();

		// After the first pet is deleted the screen moves to the remaining one, and only Nabi is
		// left in the store.
		assertEquals("Nabi", text(act, R.id.textViewName));
		assertEquals(1, stored().size());
		assertEquals("Nabi", stored().get(0).sName);
	}

	/** The gallery's part: one picture per uri, found through its _data path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; each query resolves files inside it.
		 */
		static File dir;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { new File(dir, uri.getLastPathSegment() + ".jpg").getPath() });
			return cursor;
		}

		/**
		 * Reports a jpeg for any uri.
		 */
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Writes change nothing here, because these tests only query the provider.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks gallery picture n in the open add dialog, crops it, and saves the pet. */
	private static void registerWithPicture(MyBabyWidgetActivity act, Dialog dialog, String name, int n) {
		ShadowActivity shadow = shadowOf(act);
		// textView1 is the dialog's picture view, and clicking it starts a pick for a result.
		dialog.findViewById(R.id.textView1).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick answers with a Gallery uri, after which the app starts a crop for a result; the
		// crop answers with an empty intent.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/" + n)));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// After the crop the picture must already sit in the dialog's view, before the pet is
		// saved.
		assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.textView1)).getDrawable()).getBitmap());
		fill(dialog, name, "Jindo");
		dialog.findViewById(R.id.childAddBtn).performClick();
	}

	@Test
	public void newPetsKeepTheirOwnPictureFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.dir = RuntimeEnvironment.getApplication().getCacheDir();
		// The two jpgs differ in shape, 40x30 and 30x40, so each pet's file comes from its own
		// picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(Gallery.dir, "1.jpg"));
		ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(Gallery.dir, "2.jpg"));
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");

		Dialog dialog = openAddDialog();
		MyBabyWidgetActivity act = (MyBabyWidgetActivity) dialog.getOwnerActivity();
		registerWithPicture(act, dialog, "Bori", 1);
		// After the first pet, the right arrow reaches the empty slot, and tapping its picture
		// opens the add dialog for the second pet.
		act.findViewById(R.id.rightBtn).performClick();
		act.findViewById(R.id.ImageView01).performClick();
		registerWithPicture(act, ShadowDialog.getLatestDialog(), "Nabi", 2);

		ArrayList<MyBabyData> pets = stored();
		assertEquals(2, pets.size());
		assertNotEquals(pets.get(0).sImgPath, pets.get(1).sImgPath);
		// Each pet gets PetW/mybaby_<id>.jpg as its picture path and a mybaby_<id>w.png beside it,
		// so the child id keeps the two pets' files apart.
		File dir = new File(Environment.getExternalStorageDirectory(), "PetW");
		for (MyBabyData pet : pets) {
			assertEquals(new File(dir, "mybaby_" + pet.nChildId + ".jpg").getPath(), pet.sImgPath);
			assertTrue(new File(pet.sImgPath).exists());
			assertTrue(new File(dir, "mybaby_" + pet.nChildId + "w.png").exists());
		}
	}

	@Test
	public void theAnniversaryListAndItsPanel() throws Exception {
		Calendar birth = Pets.daysAgo(99);
		Pets.add("Bori", "Jindo", 0, birth);
		MyBabyWidgetActivity act = Robolectric.setupActivity(MyBabyWidgetActivity.class);
		// For a pet born 99 days ago the list has 23 rows. Row 0 is the birthday with its date as
		// "year. MM. dd", row 4 is struck through, row 6 is 200 days, and row 8 is the first
		// birthday.
		assertEquals(23, act.m_adapter.getCount());
		View row = act.m_adapter.getView(0, null, act.bt);
		assertEquals("Birthday", text(row, R.id.textView3));
		assertEquals(String.format("%d. %02d. %02d", birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1,
				birth.get(Calendar.DAY_OF_MONTH)), text(row, R.id.textView7));
		assertTrue(struck(act, 4));
		row = act.m_adapter.getView(6, null, act.bt);
		assertEquals("200 days", text(row, R.id.textView3));
		assertEquals("1st birthday", text(act.m_adapter.getView(8, null, act.bt), R.id.textView3));

		View panel = act.findViewById(R.id.anniversary);
		act.findViewById(R.id.annibtn).performClick();
		slide(act);
		// The cast applies to density alone before multiplying. The panel is 460 units high after
		// the first click and 96 after the second.
		assertEquals((int) act.getResources().getDisplayMetrics().density * 460, panel.getLayoutParams().height);
		act.findViewById(R.id.annibtn).performClick();
		slide(act);
		assertEquals((int) act.getResources().getDisplayMetrics().density * 96, panel.getLayoutParams().height);
	}

	/**
	 * True when the row's title text carries the strike-through paint flag.
	 */
	static boolean struck(MyBabyWidgetActivity act, int row) {
		TextView tv = (TextView) act.m_adapter.getView(row, null, act.bt).findViewById(R.id.textView3);
		return (tv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	private static void slide(MyBabyWidgetActivity act) throws InterruptedException {
		// The panel slides on a timer while mTimerLock stays set. The loop polls up to 2000 times,
		// 2 ms apart, or about 4 seconds, and idles the looper each time so the timer's posted
		// steps run.
		for (int i = 0; i < 2000 && act.mTimerLock; i++) {
			Thread.sleep(2);
			Pets.idle();
		}
	}
}
