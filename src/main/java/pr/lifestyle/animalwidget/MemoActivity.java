/*
 * Shows the stored memos in a list under a banner ad, opens MemoWriteActivity to create or edit a
 * memo, and asks before deleting one on a long press. The list callbacks and the adapter share
 * dataList, which is reloaded from BabyDataMgrEX after each delete and after the write screen
 * returns RESULT_OK, and the adapter is then told to redraw. Each row shows the subject, a
 * relative age label and the stored date and time.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class MemoActivity extends Activity
{
	/**
	 * Memo storage; every reload of dataList goes through getMemoSubject on this instance.
	 */
	BabyDataMgrEX dataMgrEX;
	
	Locale lo = Locale.getDefault();
	/**
	 * Language code of the default locale, read once; getView compares it with KOREAN to hide the
	 * Korean-only relative-time label.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	/**
	 * Rows behind the list; reloads replace the whole list, and the adapter reads this field on
	 * each call, so it always sees the current list.
	 */
	ArrayList<MemoData> dataList = null;
	MyButtonListAdapter m_adapter = null;
	
	/**
	 * Reference time for the relative labels, taken once when the activity is built rather than
	 * for each row.
	 */
	Calendar mCurCal = Calendar.getInstance();
	
	PRAd prAd = null;
	
	@Override
	public void onDestroy()
	{
		// Releases the banner after the superclass teardown and clears the field, so destroy runs
		// at most once.
		super.onDestroy();
		
		if(prAd != null)
		{
			prAd.destroy();
			prAd = null;
		}
	}
	
	/**
	 * Attaches an AdMob banner to the ad container; it looks up R.id.ad, so it must run after
	 * setContentView.
	 */
	public void AddAdam()
	{
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.ad);
		prAd = new PRAd(this, ll);
		prAd.addAd(PRAd.ADMOB_TYPE, PR.AD_ADMOB);
		prAd.start();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_main);
        
        AddAdam();
        
        dataMgrEX = new BabyDataMgrEX(this);
    	dataList = dataMgrEX.getMemoSubject();
		
    	Button writeBtn = (Button)findViewById(R.id.addBtn);
    	writeBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent(MemoActivity.this, MemoWriteActivity.class);
				// ID 0 tells MemoWriteActivity to start a blank memo; request code 10 comes back
				// through onActivityResult.
				intent.putExtra("TYPE", 0);
				intent.putExtra("ID", 0);
				startActivityForResult(intent, 10);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
			}
		});
    	
    	ListView bt = (ListView)findViewById(R.id.ListView01);
    	// Transparent cache hint, so the list background shows through while scrolling.
    	bt.setCacheColorHint(Color.parseColor("#00000000"));
    	
    	TextView tempTV = (TextView) findViewById(R.id.list_empty);
    	// The ListView shows this text instead of rows whenever getCount returns 0.
    	bt.setEmptyView(tempTV);

    	m_adapter = new MyButtonListAdapter(this, 0);
        bt.setAdapter(m_adapter);
        
        TextView tv = (TextView)findViewById(R.id.list_empty);
		tv.setText("메모를 작성해주세요.");
            
        bt.setOnItemClickListener(mListListener);
        bt.setOnItemLongClickListener(mLongListener);
    }
	
	private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The position indexes dataList directly, which holds because getCount and getView
			// read the same list.
			MemoData data = dataList.get(position);
			
			Intent intent = new Intent(MemoActivity.this, MemoWriteActivity.class);
			intent.putExtra("ID", data.nId);
			startActivityForResult(intent, 10);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
		}
	};
	
	private AdapterView.OnItemLongClickListener mLongListener = new AdapterView.OnItemLongClickListener() 
	{
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The position is copied into a final local so the dialog callback can still use it
			// after this method returns.
			final int nItemIdx = position;
			AlertDialog.Builder dlg = new AlertDialog.Builder(MemoActivity.this);
			dlg.setTitle(getString(R.string.app_name));
			dlg.setMessage("정말 삭제 하시겠습니까?");
			
			dlg.setPositiveButton("네", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) 
				{
					MemoData data = dataList.get(nItemIdx);
					dataMgrEX.deleteMemo(data.nId);
					// Reloading and then notifying keeps rows and positions in step with storage
					// after the delete.
					dataList = dataMgrEX.getMemoSubject();      	
					m_adapter.notifyDataSetChanged();
				}
			});
			
			dlg.setNegativeButton("아니오", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) 
				{
					return;
				}
			});
			dlg.show();
			// Returning true consumes the long press, so the item click does not also open the
			// memo.
			return true;
		}
	};
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Only RESULT_OK reloads; the write screen sets it after an add or modify, so backing out
        // without saving leaves the list as it is.
        if(resultCode == RESULT_OK) 
        {
        	dataList = dataMgrEX.getMemoSubject();      	
        	m_adapter.notifyDataSetChanged();
        }
	}

	/**
	 * Adapter that reads the enclosing dataList on every call instead of holding its own copy.
	 */
	public class MyButtonListAdapter extends BaseAdapter
	{
		Context maincon;
		LayoutInflater Inflater;
		int memoMode;
		
		public MyButtonListAdapter(Context context, int nMemoMode)
		{
			maincon = context;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			memoMode = nMemoMode;
		}
		
		public int getCount()
		{	
			return dataList.size();
		}
		
		public Object getItem(int arg0)
		{
			return null;
		}

		public long getItemId(int position)
		{
			// The row id is just the position.
			return position;
		}
		
		public View getView(int pos, View vw, ViewGroup parent)
		{
			if (vw == null)
			{
				// Inflates only when no recycled row is handed in; otherwise the old row's views
				// are overwritten.
				vw = Inflater.inflate(R.layout.memo_list_item, parent, false);
			}
			
			TextView tv3 = (TextView) vw.findViewById(R.id.textView3);
			TextView tv2 = (TextView) vw.findViewById(R.id.textView2);
			TextView tv1 = (TextView) vw.findViewById(R.id.textView1);
			
			MemoData data = dataList.get(pos);
			tv3.setText(data.sSubject);
			
			int nDiff;
			// Same calendar day as mCurCal: the same hour gives a minute count, and otherwise the
			// hour difference is shown, e.g. 14:50 against a memo saved at 13:10 gives 1 hour;
			// negative differences are clamped to 0.
			if(mCurCal.get(Calendar.YEAR) == data.cDate.get(Calendar.YEAR) && mCurCal.get(Calendar.MONTH) == data.cDate.get(Calendar.MONTH) && mCurCal.get(Calendar.DATE) == data.cDate.get(Calendar.DATE))
			{
				if(mCurCal.get(Calendar.HOUR_OF_DAY) == data.cDate.get(Calendar.HOUR_OF_DAY))
				{
					nDiff = mCurCal.get(Calendar.MINUTE)-data.cDate.get(Calendar.MINUTE);
					if(nDiff <= 0) nDiff = 0;
					tv2.setText(nDiff + "분전");
				}
				else
				{
					nDiff = mCurCal.get(Calendar.HOUR_OF_DAY)-data.cDate.get(Calendar.HOUR_OF_DAY);
					if(nDiff <= 0) nDiff = 0;
					tv2.setText(nDiff + "시간전");
				}
			}
			else
			{
				// Older memos count whole days through PR.getPassDay, which expects a 1-based
				// month, hence the +1 on the zero-based Calendar.MONTH.
				nDiff = PR.getPassDay(data.cDate.get(Calendar.YEAR), data.cDate.get(Calendar.MONTH)+1, data.cDate.get(Calendar.DATE));
				tv2.setText(nDiff + "일전");
			}
			
			if(languages.equals(KOREAN) == false)
			{
				// INVISIBLE rather than GONE keeps the label's space, so the row layout stays the
				// same in every language.
				tv2.setVisibility(View.INVISIBLE);
			}
			
			tv1.setText(data.sDate + "  " + data.sTime);
			
			return vw;
		}
	}
}
