/*
 * Configuration screen that links a newly placed widget id to a chosen baby and then refreshes the
 * BabyMCWidget22 instances. onCreate marks the result as canceled, loads the baby list and the
 * widget id, and finishes with a toast when either is missing. A tap schedules a daily
 * ACTION_APPWIDGET_UPDATE alarm aimed at BabyMCWidget, saves the widget-to-child mapping, returns
 * RESULT_OK and broadcasts an update to every BabyMCWidget22 id. onPause and onDestroy both delete
 * BabyMCWidget ids that have no child mapped.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class BabyMCConfigure22 extends Activity {
	/**
	 * Widget id from the launching intent's EXTRA_APPWIDGET_ID, or INVALID_APPWIDGET_ID when
	 * absent, in which case onCreate finishes.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Loaded once in onCreate; row positions in the list index it directly.
	 */
	ArrayList<MyBabyData> babyList;
	BabyMCDataMgr dataMgr;
	BabyDataMgrEX dbEX;
	MyButtonListAdapter m_adapter=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);
        
		// Window features have to be requested before setContentView installs the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.widget_option_dialog); 
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dataMgr = new BabyMCDataMgr(this);
		dbEX = new BabyDataMgrEX(this);
		babyList = dataMgr.getBabyData(dbEX, false); 
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
		    mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
		            AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Each early exit keeps the RESULT_CANCELED set above, so the host discards the placement.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			Toast.makeText(this, this.getString(R.string.error_wiget_register), Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else if (babyList.size() == 0) {
			Toast.makeText(this, this.getString(R.string.first_register_your_baby), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

	     
	     ListView bt=(ListView)findViewById(R.id.listView1);
	     // A fully transparent cache hint avoids an opaque fill behind the rows while scrolling
	     // over the transparent window.
	     bt.setCacheColorHint(Color.parseColor("#00000000"));
	     m_adapter=new MyButtonListAdapter(this);    
	     bt.setAdapter(m_adapter);
	     bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
	       		AlarmManager mManager;
	       		mManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	    		Intent intent = new Intent( BabyMCConfigure22.this, BabyMCWidget.class);
	    		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE); 
	    		// Cancels the alarm registered for this BabyMCWidget update intent with request
	    		// code 0, and the PendingIntent itself, so the new schedule below replaces it
	    		// instead of adding to it.
	    		PendingIntent sender = PendingIntent.getBroadcast( BabyMCConfigure22.this, 0, intent, 0);
	    		mManager.cancel(sender); // 예약취소
	    		sender.cancel();
	    		
	    		PendingIntent sender2 = PendingIntent.getBroadcast(BabyMCConfigure22.this, 0, intent, 0);
	            Calendar cal = Calendar.getInstance();
	            // 매일 자정에 위젯 갱신
	            cal.set(Calendar.HOUR_OF_DAY,23);
	            cal.set(Calendar.MINUTE,59);
	            cal.set(Calendar.SECOND,59);
	            // 23:59:59 plus one second is the next midnight; the alarm then repeats every
	            // INTERVAL_DAY and wakes the device through RTC_WAKEUP.
	            mManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+1000, AlarmManager.INTERVAL_DAY, sender2);
				
				// arg2 is the clicked row, and rows are drawn one per babyList entry in order.
				MyBabyData data = babyList.get(arg2);
		        // Saved before the broadcast so the mapping is present when the update arrives.
		        dataMgr.addWidgetId(mAppWidgetId, data.nChildId);
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				// Confirms the placement to the host with the configured id.
				setResult(RESULT_OK, resultValue);
				
				AppWidgetManager mgr;
				Intent i;
				mgr = AppWidgetManager.getInstance(BabyMCConfigure22.this);
				i = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				i.setClass(BabyMCConfigure22.this, BabyMCWidget22.class);
				i.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, 
				             mgr.getAppWidgetIds(new ComponentName(BabyMCConfigure22.this, BabyMCWidget22.class)));
				BabyMCConfigure22.this.sendBroadcast(i);
		        
				BabyMCConfigure22.this.finish();
			}}
		 );
	}
	 @Override
	 public void onPause()    {  
		 // Scans BabyMCWidget ids only, so BabyMCWidget22 ids are left untouched. No id is
		 // exempted, so each unmapped BabyMCWidget id is released every time the screen pauses.
		 ComponentName cn = new ComponentName(this, BabyMCWidget.class);
		int[] mAppWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(cn);
		AppWidgetHost host = new AppWidgetHost(this, 0);
		for (int i=0; i<mAppWidgetIds.length; ++i) {
			if (dataMgr.getWidgetChildId(mAppWidgetIds[i]) == -1) {
				host.deleteAppWidgetId(mAppWidgetIds[i]);
			}
		}
		super.onPause();
	 }
	 @Override
	 public void onDestroy(){ 
		 // Runs the same release pass once more when the activity is destroyed.
		 ComponentName cn = new ComponentName(this, BabyMCWidget.class);
		int[] mAppWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(cn);
		AppWidgetHost host = new AppWidgetHost(this, 0);
		for (int i=0; i<mAppWidgetIds.length; ++i) {
			if (dataMgr.getWidgetChildId(mAppWidgetIds[i]) == -1) {
				host.deleteAppWidgetId(mAppWidgetIds[i]);
			}
		}
		
		 super.onDestroy();
	 }

	/**
	 * Lists babyList by name, one row per entry, with the row index used as the item id.
	 */
	public class MyButtonListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		public MyButtonListAdapter(Context context) {            
		      maincon = context;            
		      Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   }       
		
		public int getCount() {            
		      return  babyList.size();
		}       
		
		public Object getItem(int position) {            
		       // Returns null; selection uses babyList with the row position instead.
		       return null;
		} 
		
		public long getItemId(int position) {            
		      return  position;
		}       
		
		public View getView(int position, View convertView, ViewGroup parent) {           
		      // Inflates a row only when no recycled view is supplied; passing false for
		      // attachToRoot leaves attaching to the ListView.
		      if (convertView == null) {
		    	  convertView = Inflater.inflate(R.layout.list_item, parent, false);
		      }

		      TextView tv3=(TextView)convertView.findViewById(R.id.textView3);
		      tv3.setText(babyList.get(position).sName);
		      return convertView;
		} 
		
	}
}
