/*
 * Redraws each registered home-screen widget from stored baby data, then stops. regAppWidget must
 * run before the service starts, because onStart reads the context, widget IDs and manager from
 * static fields. For each ID, updateAppWidget loads the baby and its widget settings, picks a
 * layout variant from background colour and alpha, sets the day count, picture and tap action, and
 * pushes the views to AppWidgetManager. widgetBitmapList keeps decoded bitmaps per widget so the
 * previous one can be recycled on the next draw.
 */
package pr.lifestyle.animalwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.io.File;
import java.util.ArrayList;

public class BabyMCService22 extends Service{
	/**
	 * Holds at most one entry per widget ID in practice, because updateAppWidget calls
	 * recycleOldBitmap before adding a new entry for that ID.
	 */
	public static ArrayList<WidgetBitmapData> widgetBitmapList = new ArrayList<WidgetBitmapData>();	

	/**
	 * These three statics are written only by regAppWidget; until it is called, onStart finds
	 * m_sAppIds null and draws nothing.
	 */
	private static Context m_context;
	private static int[] m_sAppIds;
	private static AppWidgetManager m_appWidgetManager;
	private BabyMCDataMgr dataMgr = null;			
	private BabyDataMgrEX dataMgrEX = null;	
	
    /**
     * The service stops after drawing the registered widgets. With none registered, no widget is
     * drawn.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    	Log.d("BabyMCService", "onStart 호출!!");
		// Both managers are built from the registered context rather than the service itself, and
		// updateAppWidget depends on dataMgr being set here first.
		dataMgr = new BabyMCDataMgr(m_context);
		dataMgrEX = new BabyDataMgrEX(m_context);			
		if(widgetBitmapList==null) widgetBitmapList = new ArrayList<WidgetBitmapData>();
		
    	if(m_sAppIds!=null){
			final int N = m_sAppIds.length;
			
	    	for (int i=0; i<N; i++) {
	            int appWidgetId = m_sAppIds[i];
	            updateAppWidget(m_context, m_appWidgetManager, appWidgetId);
	        }
    	}	    	
    	// The service stops as soon as the loop ends, so it never stays running between widget
    	// refreshes.
    	stopSelf();
    }
    
    @Override 
    public void onDestroy(){
    	Log.d("BabyMCService", "onDestroy 호출!!");
    	super.onDestroy();
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }    	
    
    /**
     * Stores the caller's array reference as is; a later call replaces all three values, so the
     * latest registration before onStart decides which widgets are drawn.
     */
    public static void regAppWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	m_sAppIds = appWidgetIds;
    	m_context = context;
    	m_appWidgetManager = appWidgetManager;
    }
    
    /**
     * Recycles and drops the first entry stored for this widget ID, if any, so its bitmap memory
     * is freed before a new one is decoded.
     */
    public void recycleOldBitmap(int appWidgetId){
    	int nCnt = widgetBitmapList.size();
    	for(int i=0;i<nCnt;i++){
    		WidgetBitmapData data = widgetBitmapList.get(i);
    		if(data!=null && data.widgetId==appWidgetId){
    			if(data.data!=null && data.data.bmPicture!=null){
    				data.data.bmPicture.recycle();
    				data.data.bmPicture = null;
    			}
    			// The break is required: nCnt was read before the removal, so continuing the loop
    			// after removing an element would index past the shrunken list.
    			widgetBitmapList.remove(data);
    			break;
    		}
    	}    		
    }        
    
    /**
     * Returns without touching the widget when no baby data exists for this ID, so the widget
     * keeps whatever it last showed.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    	
    	BabyDataMgrEX exMgr = new BabyDataMgrEX(context);
    	MyBabyData curBaby = dataMgr.getBabyData(appWidgetId, exMgr);
    	
    	if(curBaby==null) return;
		// Settings are looked up by the baby's child ID, not by the widget ID, so widgets showing
		// the same child share one look.
		WidgetData wData = dataMgrEX.getWidgetSetting(curBaby.nChildId);
        
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getWidth();									
    	
        // This default is kept only when settings exist but nBackColor is outside 0 to 3; for
        // example, nBackColor 4 leaves widget_22.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22);
        
        // With no stored settings the widget falls back to the 65 alpha variant and keeps the
        // layout's own text colour.
        if(wData==null){
        	updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_b65);
        }else{
            // Only exact alphas 20, 35, 50 and 65 get their own layout; any other value, for
            // example 40, falls through to the 80 variant.
            if(wData.nBackColor==0){
            	if(wData.nBackAlpha==20){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_b20);
            	}else if(wData.nBackAlpha==35){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_b35);
            	}else if(wData.nBackAlpha==50){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_b50);
            	}else if(wData.nBackAlpha==65){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_b65);
            	}else{
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_b80);            	
            	}
            }else if(wData.nBackColor==1){
            	if(wData.nBackAlpha==20){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_w20);
            	}else if(wData.nBackAlpha==35){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_w35);
            	}else if(wData.nBackAlpha==50){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_w50);
            	}else if(wData.nBackAlpha==65){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_w65);
            	}else{
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_w80);            	
            	}            	
            }else if(wData.nBackColor==2){
            	if(wData.nBackAlpha==20){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_g20);
            	}else if(wData.nBackAlpha==35){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_g35);
            	}else if(wData.nBackAlpha==50){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_g50);
            	}else if(wData.nBackAlpha==65){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_g65);
            	}else{
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_g80);            	
            	}                        	
            }else if(wData.nBackColor==3){
            	if(wData.nBackAlpha==20){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_o20);
            	}else if(wData.nBackAlpha==35){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_o35);
            	}else if(wData.nBackAlpha==50){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_o50);
            	}else if(wData.nBackAlpha==65){
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_o65);
            	}else{
            		updateViews = new RemoteViews(context.getPackageName(),R.layout.widget_22_o80);            	
            	}                        	            	
            }
        }
        
    	// For nBornedDay 100 the text becomes "100 " followed by the localized day string.
    	updateViews.setTextViewText(R.id.TextView26, curBaby.nBornedDay+" "+getString(R.string.day));  
    	if(wData!=null) updateViews.setTextColor(R.id.TextView26, wData.nWordColor);    	
    	
    	if(curBaby.sImgPath!=null && curBaby.sImgPath.length()>0){
    		// These models get a decoded bitmap instead of a file URI
    		String sModel = "MODEL:"+Build.MODEL;
    		if(sModel.matches(".*SHV-E3.*") || sModel.matches(".*SHV-E47.*") || sModel.matches(".*SM-G72.*")){
    			curBaby.bmPicture = BitmapFactory.decodeFile(curBaby.sImgPath);
            	updateViews.setImageViewBitmap(R.id.ImageView01, curBaby.bmPicture);	
            	
       		 	// The old entry for this widget is recycled only after the new bitmap has been
       		 	// set, so the bitmap just decoded is never the one recycled.
       		 	recycleOldBitmap(appWidgetId);
       		 	
       		 	WidgetBitmapData newData = new WidgetBitmapData();
       		 	newData.widgetId = appWidgetId;
       		 	newData.data = curBaby;
       		 	
       		 	widgetBitmapList.add(newData);    			
    		}else{
    			// Setting an empty URI first means the real URI differs from the one the ImageView
    			// last held, so an unchanged file path still makes it reload the image.
    			updateViews.setImageViewUri(R.id.ImageView01, Uri.parse(""));
    			Uri uri = Uri.fromFile(new File(curBaby.sImgPath));
    			updateViews.setImageViewUri(R.id.ImageView01, uri);    			
    		}
    	}
        
        Intent intents = new Intent(context, MyBabyWidgetActivity.class);
        // Request code 0 and flags 0 give every widget the same PendingIntent, and a tap on any
        // widget opens MyBabyWidgetActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
        updateViews.setOnClickPendingIntent(R.id.RelativeLayout01, pendingIntent);		      
        
        // Replaces the widget's whole view set with the layout and values built above.
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    	
    }    
}
