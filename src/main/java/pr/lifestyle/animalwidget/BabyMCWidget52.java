/*
 * Widget provider that redraws its widgets by registering their IDs with BabyMCService and
 * starting that service, both on update broadcasts and after boot. Deleting widgets removes their
 * IDs through BabyMCDataMgr.
 */
package pr.lifestyle.animalwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class BabyMCWidget52 extends AppWidgetProvider {
	private static BabyMCDataMgr dataMgr = null;		
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("onReceive", "onReceive 호출!!");
		// Boot is handled like an update: widgets are redrawn immediately, and no alarm is
		// scheduled here.
		if (intent.getAction().equals(
				"android.appwidget.action.APPWIDGET_UPDATE")||
				intent.getAction().equals(				
						"android.intent.action.BOOT_COMPLETED")) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// Any IDs sent in the broadcast extras are ignored; the current IDs are always queried
			// again for this provider class.
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));			
		}else{
			String sAction = intent.getAction();
			Log.d("onReceive", "Action: "+sAction);
			
			super.onReceive(context, intent);
		}
	}
	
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
    		// Removes the stored data for each deleted widget ID.
    		dataMgr.deleteWidgetId(appWidgetId);
    	}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		dataMgr = new BabyMCDataMgr(context);		

		// The IDs must be registered before startService, because the service needs them when it
		// begins its draw.
		BabyMCService.regAppWidget(context, appWidgetManager, appWidgetIds);
		
		if(appWidgetIds!=null){					
			Intent intent = new Intent(context, BabyMCService.class);
			context.startService(intent);	
		}			
	}		
}
