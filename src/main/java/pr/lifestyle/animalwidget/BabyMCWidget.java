/*
 * Widget provider that keeps the widgets current each day. On the first update broadcast in a
 * process, and again after boot, it schedules a repeating alarm that re-sends the update broadcast
 * just after midnight. Each update registers this provider's widget IDs with BabyMCService and
 * starts it, then forwards update broadcasts to BabyMCWidget22 and BabyMCWidget52 so they redraw
 * as well. Deleted widget IDs are removed through BabyMCDataMgr.
 */
package pr.lifestyle.animalwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

public class BabyMCWidget extends AppWidgetProvider {
	/**
	 * Per-process flag; after the process restarts, the alarm is scheduled again, and AlarmManager
	 * replaces the earlier alarm for an equal PendingIntent.
	 */
	static boolean bFirst = true;
	static AlarmManager mManager = null;
	static PendingIntent pending = null;
	private static BabyMCDataMgr dataMgr = null;		
	static int alramCallCnt = 0;
	static boolean DEBUG = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
			if(bFirst){
				bFirst = false;
				// Schedule a daily update just after midnight
				intent.setAction("android.appwidget.action.APPWIDGET_UPDATE" );
				// The received update intent itself is wrapped, so the alarm later delivers the
				// same action back to this onReceive.
				pending = PendingIntent.getBroadcast(context, 0, intent, 0);
				mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Calendar cal = Calendar.getInstance();
				// The calendar is set to 23:59:59 today and then 1000 ms is added: at 15:00 the
				// first alarm fires at about 00:00:00 the next day, then every 24 hours.
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);								
				mManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+1000, AlarmManager.INTERVAL_DAY, pending);
			}
			
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// getClass() limits the redraw to widgets of this provider class.
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
		}else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){	
			// Alarms do not survive a reboot, so only the alarm is re-created here; the widgets
			// are redrawn when the alarm or the next update arrives.
			intent.setAction("android.appwidget.action.APPWIDGET_UPDATE" );
			pending = PendingIntent.getBroadcast(context, 0, intent, 0);
			mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Calendar cal = Calendar.getInstance();						
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);		
			mManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+1000, AlarmManager.INTERVAL_DAY, pending);
		}else{
			super.onReceive(context, intent);
		}		
	}
	
	/**
	 * Shows the toast now and then again every 2 seconds, up to 100 more times (about 200
	 * seconds), stopping early if the thread is interrupted.
	 */
	public void debugToast(Context context, String text){
	    final Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG);
	    t.show();
	    new Thread(new Runnable(){
	        public void run(){
	            for (int i=0; i<100; i++) {
	                try {
	                    Thread.sleep(2000);
	                } catch (InterruptedException e) { break; }
	                t.show();
	            }
	        }
	    }).start();		
	}  
		
	@Override
	public void onEnabled(Context context) {
	}
	
	@Override
	public void onDisabled(Context context) {
	}			
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		dataMgr = new BabyMCDataMgr(context);				
		for (int i=0; i<N; i++) {
    		int appWidgetId = appWidgetIds[i];
    		// Removes the stored data for each deleted ID so later lookups for that ID no longer
    		// find it.
    		dataMgr.deleteWidgetId(appWidgetId);
    	}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		dataMgr = new BabyMCDataMgr(context);		

		// The IDs are registered before the service starts, because the service needs them when it
		// begins its draw.
		BabyMCService.regAppWidget(context, appWidgetManager, appWidgetIds);
		
		if(appWidgetIds!=null){					
			Intent intent = new Intent(context, BabyMCService.class);
			context.startService(intent);	
			
	    	AppWidgetManager mgr2 = AppWidgetManager.getInstance(context);
	    	// Sends update broadcasts naming each sibling provider's own widget IDs, so one daily
	    	// alarm refreshes all three widget sizes.
	    	Intent update2 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	    	update2.setClass(context, BabyMCWidget22.class);
	    	update2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr2.getAppWidgetIds(
	    			new ComponentName(context, BabyMCWidget22.class)));
	    	context.sendBroadcast(update2);					
			
	    	AppWidgetManager mgr3 = AppWidgetManager.getInstance(context);
	    	Intent update3 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	    	update3.setClass(context, BabyMCWidget52.class);
	    	update3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr3.getAppWidgetIds(
	    			new ComponentName(context, BabyMCWidget52.class)));
	    	context.sendBroadcast(update3);				    	 
		}			
	}
}
