/*
 * Edits one memo chosen by the ID extra: 0 starts a blank memo, a positive id loads its subject
 * and body from BabyDataMgrEX, and a missing extra closes the screen. Focus, click and done
 * listeners on the two text fields set mEdited, and the share button sends the subject and body as
 * plain text without saving. Saving happens only on the back key, which stamps the current date
 * and time, adds or modifies the memo and returns RESULT_OK so MemoActivity reloads its list.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class MemoWriteActivity extends Activity
{
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	/**
	 * -1 means the ID extra was absent, 0 means a new memo, and any other value is the stored memo
	 * id.
	 */
	private int mId = 0;
	
	BabyDataMgrEX dataMgrEX = null;
	
	private MemoData mData = null;
	/**
	 * Set to 1 by any focus change, click or done action on the fields, whether or not the text
	 * changed; while it is 0, onKeyDown skips modifyMemo for an existing memo.
	 */
	private int mEdited = 0;
	
	PRAd prAd = null;
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if(prAd != null)
		{
			prAd.destroy();
			prAd = null;
		}
	}
	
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
		
		setContentView(R.layout.memo_write);
		
		AddAdam();
		
		// A missing extra yields -1 and takes the finish branch below.
		mId = getIntent().getIntExtra("ID", -1);
		if(mId == -1)
		{
			finish();
		}
		else
		{
			dataMgrEX = new BabyDataMgrEX(this);
			if(mId == 0)
			{
				// A new MemoData keeps nId 0, which onKeyDown uses to choose addMemo over
				// modifyMemo.
				mData = new MemoData();
			}
			else
			{
				mData = dataMgrEX.getMemoSubject(mId);
				dataMgrEX.getMemoBody(mData);
				
				final EditText et1 = (EditText)findViewById(R.id.editText1);
				et1.setText(mData.sSubject);
				
				final EditText et2 = (EditText)findViewById(R.id.editText2);
				et2.setText(mData.sBody);
			}
			
			final EditText et1 = (EditText)findViewById(R.id.editText1);
			et1.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					// Both gaining and losing focus mark the memo as edited.
					mEdited = 1;
					
					if(hasFocus)
					{
						et1.setCursorVisible(true);
					}
					else
					{
						et1.setCursorVisible(false);
					}
				}
			});
			et1.setOnClickListener(new View.OnClickListener(){
				 public void onClick(View v) 
				 {
					 mEdited = 1;
				     et1.setCursorVisible(true);
				 }
			});
			et1.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					if(actionId == EditorInfo.IME_ACTION_DONE)
					{
						mEdited = 1;
						et1.setCursorVisible(false);
					}
					// Returning false lets the editor still run its default done handling.
					return false;
				}
			});
			
			final EditText et2 = (EditText)findViewById(R.id.editText2);
			et2.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					mEdited = 1;
					
					if(hasFocus)
					{
						et2.setCursorVisible(true);
					}
					else
					{
						et2.setCursorVisible(false);
					}
				}
			});
			et2.setOnClickListener(new View.OnClickListener(){
				 public void onClick(View v) 
				 {
					 mEdited = 1;
				     et2.setCursorVisible(true);
				 }
			});
			
			Button shareBtn = (Button)findViewById(R.id.button2);
			shareBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0) 
				{
					final EditText et1 = (EditText)findViewById(R.id.editText1);
					final EditText et2 = (EditText)findViewById(R.id.editText2);
					
					String sTemp1 = et1.getText().toString();
					String sTemp2 = et2.getText().toString();
					
					// Both fields empty: a toast in Korean or English, depending on the locale,
					// and nothing is shared.
					if( (sTemp1 == null || sTemp1.length() <= 0) && (sTemp2 == null || sTemp2.length() <= 0) )
					{
						if(languages.equals(KOREAN) == false)
						{
							Toast.makeText(MemoWriteActivity.this, "Input memo.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(MemoWriteActivity.this, "메모를 먼저 입력해주세요.", Toast.LENGTH_SHORT).show();
						}
						
						return;
					}
					
					if(sTemp1 != null && sTemp1.length() > 0)
					{
						mData.sSubject = sTemp1;
					}
					else
					{
						mData.sSubject = "";
					}
					
					if(sTemp2 != null && sTemp2.length() > 0)
					{
						mData.sBody = sTemp2;
					}
					else
					{
						mData.sBody = "";
					}
					
					// Plain Text 를 전달하는 예
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
					sendIntent.setType("text/plain");
					// The subject and body are joined by a blank line; this path stores nothing.
					sendIntent.putExtra(Intent.EXTRA_TEXT, mData.sSubject + "\n\n" + mData.sBody);
					
					if(languages.equals(KOREAN) == false)
		    		{
						startActivity(Intent.createChooser(sendIntent, "Share"));
		    		}
					else
					{
						startActivity(Intent.createChooser(sendIntent, "공유"));
					}
					
				}
			});
			
			TextView tempTV = (TextView) findViewById(R.id.textView1);
			tempTV.setFocusable(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only the back key is handled here, and every key still reaches the superclass
		// afterwards.
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_BACK:
			final EditText et1 = (EditText)findViewById(R.id.editText1);
			final EditText et2 = (EditText)findViewById(R.id.editText2);
			
			String sTemp1 = et1.getText().toString();
			String sTemp2 = et2.getText().toString();
			
			// Both fields empty: the screen finishes with no save and no result, so an empty new
			// memo is never stored and an existing memo is left unchanged.
			if( (sTemp1 == null || sTemp1.length() <= 0) && (sTemp2 == null || sTemp2.length() <= 0) )
			{
				finish();
				break;
			}
			
			if(sTemp1 != null && sTemp1.length() > 0)
			{
				mData.sSubject = sTemp1;
			}
			else
			{
				mData.sSubject = "";
			}
			
			if(sTemp2 != null && sTemp2.length() > 0)
			{
				mData.sBody = sTemp2;
			}
			else
			{
				mData.sBody = "";
			}
			
			// The timestamp is reset to now on every save. sDate uses the 1-based month, and sTime
			// is not zero-padded, so 9:05 is stored as "9:5".
			mData.cDate = Calendar.getInstance();
			mData.sDate = mData.cDate.get(Calendar.YEAR) + ". " + (mData.cDate.get(Calendar.MONTH)+1) + ". " + mData.cDate.get(Calendar.DATE);
			mData.sTime = mData.cDate.get(Calendar.HOUR_OF_DAY) + ":" + mData.cDate.get(Calendar.MINUTE);
			
			if(mData.nId == 0)
			{
				dataMgrEX.addMemo(mData);
			}
			else
			{
				// An existing memo that was never touched: break skips setResult, the superclass
				// back handling closes the screen, and MemoActivity does not reload.
				if(mEdited == 0)
				{
					break;
				}
				
				dataMgrEX.modifyMemo(mData);
			}
			setResult(RESULT_OK);
			finish();
			break;
		}
		return super.onKeyDown( keyCode, event );
	}
}
