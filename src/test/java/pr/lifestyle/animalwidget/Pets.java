package pr.lifestyle.animalwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: stores pets as the app does, and drives the main looper and date pickers. */
final class Pets {
	static MyBabyData add(String name, String breed, int sex, Calendar birth) {
		MyBabyData pet = new MyBabyData();
		pet.sName = name;
		pet.dBirthDate = birth;
		new BabyMCDataMgr(RuntimeEnvironment.getApplication()).addBaby(new ArrayList<MyBabyData>(), pet);
		new BabyDataMgrEX(RuntimeEnvironment.getApplication()).addBabyEX(pet.nChildId, breed, sex);
		return pet;
	}

	static MyBabyData add(String name, int bornDaysAgo) {
		return add(name, "Jindo", 0, daysAgo(bornDaysAgo));
	}

	static void addBody(MyBabyData pet, String tall, String weight) {
		BodyData record = new BodyData();
		record.nChildId = pet.nChildId;
		record.sDate = "2024.1.1";
		record.sTall = tall;
		record.sWeight = weight;
		new BabyDataMgrEX(RuntimeEnvironment.getApplication()).addBodyData(record);
	}

	static Calendar daysAgo(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		return cal;
	}

	/**
	 * Robolectric hands an explicit broadcast to every receiver whose filter matches its action;
	 * Android hands it to the named class alone, which is how the app forwards widget updates.
	 * This leaves the manifest's receivers reachable by class only, as on a device.
	 */
	static void explicitBroadcastsOnly() {
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			app.unregisterReceiver(wrapper.getBroadcastReceiver());
			app.registerReceiver(wrapper.getBroadcastReceiver(), new IntentFilter());
		}
	}

	/**
	 * Idles the main looper the way Android orders it: a service started by a task is created
	 * and started before the next task, as its start is queued during startService.
	 */
	static void idleRunningServices() throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		do {
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				Service service = Robolectric.buildService(
						Class.forName(started.getComponent().getClassName()).asSubclass(Service.class)).get();
				service.onCreate();
				service.onStartCommand(started, 0, 1);
			}
			if (looper.isIdle()) {
				return;
			}
			looper.runOneTask();
		} while (true);
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a date field and confirms the picker it opens on the given day. */
	static void pickDate(View field, Calendar day) {
		field.performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
