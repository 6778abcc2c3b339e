/*
 * Shows the user's stored baby records one at a time, with a photo, age texts and a list of
 * anniversary rows, and lets the user add, modify or delete records, pick and crop a photo, and
 * enter a first body measurement. onCreate loads babyList through BabyMCDataMgr and calls
 * setSelection, which turns mCurPos into m_curBaby and redraws the arrows, buttons, photo,
 * setBabyText output and the mList rows that MyListAdapter draws. Photo editing runs in order:
 * gallery pick, onActivityResult, resizeImg and createTempFileFromBitmap, a crop request, then
 * decoding the crop into creatingBaby, which the add dialog's OK button writes to storage.
 * creatingBaby, m_dialog and mImageCaptureUri are shared by the dialogs, date listeners and
 * onActivityResult, and the OK and cancel buttons clear them.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tnkfactory.ad.TnkSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import pr.lib.prapp.DPIUtil;
import pr.lib.prapp.PRAd;
import pr.lib.prapp.PRApp;

public class MyBabyWidgetActivity extends Activity {

	/**
	 * Records in display order; mCurPos indexes into it, and the index equal to its size is the
	 * "register a new baby" slot.
	 */
	ArrayList<MyBabyData> babyList;		//아기 목록 data
	BabyMCDataMgr dataMgr;
	BabyDataMgrEX dataMgrEX;
	/**
	 * A fresh object is made on each add dialog, so edits to an existing record only reach
	 * babyList when OK saves them; null whenever no add dialog is open.
	 */
	MyBabyData creatingBaby = null;	//생성중이거나 변경중인 babyData
	MyBabyData m_curBaby = null;	//현재 선택되어진 babyData(셋팅버튼이나 메모버튼 등에서 사용됨.)
	/**
	 * The add or option dialog currently shown; the date-set listeners and the crop result look up
	 * views inside it, so it must be set before a date picker or crop can report back.
	 */
	Dialog m_dialog = null;
	Locale lo = Locale.getDefault();
	/**
	 * Language code read once when the activity is built; it decides which buttons are hidden and
	 * which labels, suffixes and exit texts are used.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	ImageView mPic = null;
	Button settingBtn;
	Button memoBtn;
	Button bodyBtn;
	Button bioBtn;
	//이전 화살표 및 다음 화살표 버튼
	private Button iv_left;
	private Button iv_right;
	/**
	 * 0 while the anniversary panel is collapsed and 1 while it is expanded; each finished click
	 * on the anniversary button flips it.
	 */
	int mAnniversaryOpen = 0;
	/**
	 * Set only when onCreate finds no records; onBackPressed uses it to choose between the rating
	 * dialog and the PRApp exit popup.
	 */
	boolean mNoBaby = false;
	
	public Timer mTimer = null;
	public TimerTask mTimerTask = null;
	public int mTimerCnt = 0;
	/**
	 * True while a panel animation runs, so further anniversary clicks are ignored until the tick
	 * that reaches mTimerCnt 364 clears it.
	 */
	public boolean mTimerLock = false;
	
	MyListAdapter m_adapter = null;
	ListView bt = null;
    /**
     * Rows for the anniversary list, rebuilt by setList and read by MyListAdapter by position.
     */
    ArrayList<KinumDay> mList = new ArrayList<KinumDay>();
    
    PRAd prAd = null;
    
    ArrayList<Integer> mRanNumber = null;
    
    
    /**
     * Ranges from 0 to babyList.size(); the right arrow is hidden on the last slot, so arrow
     * clicks alone keep it in that range.
     */
    private int mCurPos = 0;	//현재 아기의 위치
    
    Calendar mToday = Calendar.getInstance();
  
    /**
     * First the gallery URI of the picked image, then replaced by the temp file URI so the crop
     * writes back into that same file; cleared on cancel, on a failed result and after a save.
     */
    Uri mImageCaptureUri = null;	//이미지 캡쳐 후 저장될 uri
    /**
     * Set by createAddDialog when it gets a record to modify; the OK handler uses it to choose
     * between modifying and adding.
     */
    boolean isModifyData = false;
	
	/**
	 * Builds the banner ad into the layout's ad container; the ADAM_TYPE source is added only for
	 * Korean, ADMOB_TYPE always, and prAd is kept so onDestroy can release it.
	 */
	public void AddAdam() {
		//*** 상단 Ad 출력 *** //
		RelativeLayout ad = (RelativeLayout) findViewById(R.id.ad);
		
		prAd = new PRAd(this, ad);
		if( languages.equals(KOREAN) ) {
			prAd.addAd(PRAd.ADAM_TYPE, PR.AD_ADAM);
		}
		prAd.addAd(PRAd.ADMOB_TYPE, PR.AD_ADMOB);
		prAd.start();	//광고 출력
		
	}
	
	/**
	 * Makes mCurPos the current selection: m_curBaby is null on the add slot, then the list rows,
	 * the texts, the arrows, the photo and the button visibility are refreshed in that order.
	 */
	public void setSelection() {
		int nLen = babyList.size();
		
		// mCurPos equal to the list size means the add slot, which has no record.
		if( mCurPos >= nLen ) {
			m_curBaby = null;
		}
		else {
			m_curBaby = babyList.get(mCurPos);
		}
		
		// setList empties mList first and only refills it when m_curBaby is set.
		setList();
		
		setBabyText(mCurPos);
		
		// At index 0 the left arrow hides and the right arrow stays, since the add slot always
		// follows the records.
		if( mCurPos == 0) {
			iv_left.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.VISIBLE);
		}
		else {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
		}
		
		//등록할 아기가 있을 경우 등록되어지는 아기를 맨 오른쪽에 두어야 하므로
		if( m_curBaby == null ) {
			if( nLen == 0 ) {
				iv_left.setVisibility(View.INVISIBLE);
				iv_right.setVisibility(View.INVISIBLE);
			}
			else {	//등록할 아기가 있을 경우
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.INVISIBLE);
			}
			
		}
		
		// A record's picture is shown only when external storage is mounted; without a bitmap the
		// default drawable is used.
		if( m_curBaby != null ) {
			String ext = Environment.getExternalStorageState();
			if( ext.equals( Environment.MEDIA_MOUNTED ) == true ) {
				if( m_curBaby.bmPicture != null ) {
					mPic.setImageBitmap(m_curBaby.bmPicture);
				}
				else {
					mPic.setImageResource(R.drawable.pic_img);
				}
			}
			else {		//마운트 되어지지 않았을 경우 에러
				Toast.makeText(this, R.string.used_as_mass_storage, Toast.LENGTH_SHORT).show();
			}
			
			settingBtn.setVisibility(View.VISIBLE);
			memoBtn.setVisibility(View.VISIBLE);
			bodyBtn.setVisibility(View.VISIBLE);
			bioBtn.setVisibility(View.VISIBLE);
		}
		else {
			// On the add slot the picture and the four record buttons are cleared, since they all
			// act on m_curBaby.
			mPic.setImageBitmap(null);
			
			settingBtn.setVisibility(View.INVISIBLE);
			memoBtn.setVisibility(View.INVISIBLE);
			bodyBtn.setVisibility(View.INVISIBLE);
			bioBtn.setVisibility(View.INVISIBLE);
		}
		// Language rules run last so they override the visibility set above: body and memo buttons
		// only for Korean, bio hidden for Russian and German.
		if( languages.equals(KOREAN) == false ) {
			bodyBtn.setVisibility(View.INVISIBLE);
			memoBtn.setVisibility(View.INVISIBLE);
		}
		if( languages.equals("ru") || languages.equals("de")) {
			bioBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		// Guards a call that comes before babyList is loaded.
		if( babyList == null ) {
			super.onResume();
			return;
		}
		int nLen = babyList.size();
		// Re-renders only the current record's texts, so ages and day counts stay current after
		// returning from another screen; the add slot is left as it is.
		if( nLen > 0 && mCurPos < nLen) {
			setBabyText(mCurPos);
		}
		super.onResume();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen height from the default display sizes the two picture views below; the width
		// is read but not used for sizing.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		
		setContentView(R.layout.main);
		
		AddAdam();
		TnkSession.applicationStarted(this);
		
		
		
		// Logs the heap limit and the used and free memory in MB, for debugging only.
		long minMem = Runtime.getRuntime().maxMemory()/1024/1024; 
		Log.i("DEBUG", "Heap maxMemory Size = " + (Runtime.getRuntime().maxMemory()/1024/1024) + " MB" ); 
		Log.i("DEBUG", "사용중인 메모리 Size = " + (Runtime.getRuntime().totalMemory()/1024/1024) + " MB" ); 
		Log.i("DEBUG", "남은 메모리 Size = " + (Runtime.getRuntime().freeMemory()/1024/1024) + " MB" );
		// DPIUtil must be initialised with this context before any dp2px call, here and in the
		// panel animation.
		DPIUtil.getInstance().init(this);
		
		int size = (int)DPIUtil.getInstance().dp2px(100);
		
		// Photo frame side is half of what remains after 100dp, minus a fifth; the photo inside is
		// a further tenth smaller. Example: height 1280 and 100dp = 200px give (1280-200)/2 = 540,
		// then 540-108 = 432 for the frame and 432-43 = 389 for the photo.
		height = (height-size)/2;
		height = height - (height/5);
		
		ImageView picBack = (ImageView) findViewById(R.id.imageView8);
		ImageView picImg = (ImageView) findViewById(R.id.ImageView01);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picBack.getLayoutParams();
		params.width = height; 
		params.height = height;
		picBack.setLayoutParams(params);
		
		height = height - (height/10);
		params = (RelativeLayout.LayoutParams) picImg.getLayoutParams();
		params.width = height; 
		params.height = height;
		picImg.setLayoutParams(params);
		
		mPic = picImg;
		
		settingBtn = (Button) findViewById(R.id.settingBtn);
		memoBtn = (Button) findViewById(R.id.memoBtn);
		bodyBtn = (Button) findViewById(R.id.bodyBtn);
		bioBtn = (Button) findViewById(R.id.bioBtn);
		
		//이전 화살표 이미지
		iv_left = (Button)findViewById(R.id.leftBtn);
		//이전 화살표 클릭 리스너
		iv_left.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				// Index 0 has no previous record, so the click is ignored there.
				if( mCurPos != 0 ) {
					mCurPos--;
					setSelection();
				}
				
			}
		});
		
		// Transparent cache colour hint so the list background shows while scrolling.
		bt = (ListView) findViewById(R.id.ListView01);
		bt.setCacheColorHint(Color.parseColor("#00000000"));
        // The adapter reads mList directly, so every change to mList must be followed by
        // notifyDataSetChanged, which setList does.
        m_adapter = new MyListAdapter(this);
        
        bt.setAdapter(m_adapter);
        // Row clicks do nothing; the rows only display dates.
        bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				
			}
			});
		
		//기념일 버튼
		final Button anniversary = (Button) findViewById(R.id.annibtn);
		
		anniversary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks that arrive while an animation is running are dropped, so the two timers
				// never run at once.
				if( mTimerLock == false ) {
					
					// Expand branch: a 1 ms timer posts each tick to the UI thread, and each tick
					// grows the panel by 4dp.
					if( mAnniversaryOpen == 0 ) {
						mTimer = new Timer();
				        mTimerTask = new TimerTask() {
				        	@Override
					        public void run() {

				        		runOnUiThread(new Runnable(){
	
				        			@Override
				        			public void run() {
				        				// mTimerLock is set on the UI thread right after
				        				// scheduling, and this runnable runs on the UI thread too,
				        				// so the lock is already true when the first tick arrives.
				        				if( mTimerLock == true ) {
					        				mTimerCnt += 4;
					        				// Height goes from 100dp on the first tick (mTimerCnt
					        				// 4) to 460dp when mTimerCnt reaches 364, after 91
					        				// ticks.
					        				float fUp = DPIUtil.getInstance().dp2px(96+mTimerCnt);
					        				
					        				RelativeLayout layer  = (RelativeLayout) findViewById(R.id.anniversary);
					        				RelativeLayout.LayoutParams paramsUp = (RelativeLayout.LayoutParams) layer.getLayoutParams();
					        				paramsUp.height = (int) fUp; 
					        				layer.setLayoutParams(paramsUp);
					        				
					        				// At 364 the timer is cancelled and the counter and
					        				// lock reset, so the next click starts from zero.
					        				if(mTimerCnt >= 364) {
					        					releaseTask();
					        					mTimerCnt = 0;
					        					mTimerLock = false;
					        				}
				        				}
				        			}
				        		});
	
				        	}
				        };
				        
				        mTimer.schedule(mTimerTask, 0, 1);
				        mTimerLock = true;
						mAnniversaryOpen = 1;
						
						anniversary.setBackgroundResource(R.drawable.down_btn);
					}
					else {
						mTimer = new Timer();
				        mTimerTask = new TimerTask() {
				        	@Override
					        public void run() {
	
				        		runOnUiThread(new Runnable(){
	
				        			@Override
				        			public void run() {
				        				if( mTimerLock == true ) {
					        				mTimerCnt += 4;
					        				float fUp = DPIUtil.getInstance().dp2px(460-mTimerCnt);
					        				
					        				RelativeLayout layer  = (RelativeLayout) findViewById(R.id.anniversary);
					        				RelativeLayout.LayoutParams paramsUp = (RelativeLayout.LayoutParams) layer.getLayoutParams();
					        				paramsUp.height = (int) fUp; 
					        				layer.setLayoutParams(paramsUp);
					        				
					        				if(mTimerCnt >= 364) {
					        					releaseTask();
					        					mTimerCnt = 0;
					        					mTimerLock = false;
					        				}
					        				
					        				
				        				}
				        			}
				        		});
				        	}
				        };
				        
				        mTimer.schedule(mTimerTask, 0, 1);
						
						
				        mTimerLock = true;
						mAnniversaryOpen = 0;
						
						// The button image shows which way the next click will move the panel.
						anniversary.setBackgroundResource(R.drawable.up_btn);
					}
				}
				
				
			}
		});
		
		//다음 화살표 이미지
		iv_right = (Button)findViewById(R.id.rightBtn);
		//다음 화살표 클릭 리스너
		iv_right.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				//현재 아기의 위치값을 하나 올린다.
				mCurPos++;
				// No upper bound check here: setSelection treats mCurPos equal to the list size as
				// the add slot and hides the right arrow there.
				setSelection();		//아기의 내용을 변경해야 하므로 선택을 변경시켜 새롭게 아기의 목록을 받아온다.
			}
		});
		
		//아기 사진 클릭리스너
		picImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Tapping the photo on the add slot opens an empty add dialog; on a record it
				// opens the modify/delete choice.
				int nLen = babyList.size();
				if( mCurPos >= nLen ) {
					createAddDialog(MyBabyWidgetActivity.this, null);
				}
				else {
					createOptionDialog(MyBabyWidgetActivity.this);
				}
							
			}
		});
		
		
		//현재 sd카드의 사용여부를 확인한다.
		String ext = Environment.getExternalStorageState();
		// Only a toast is raised when storage is not mounted; the path read here is not used
		// further.
		if( ext.equals( Environment.MEDIA_MOUNTED ) == true ) {
			String strSD = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		else {		//마운트 되어지지 않았을 경우 에러
			Toast.makeText(this, R.string.used_as_mass_storage, Toast.LENGTH_SHORT).show();
		}
		
		//아기들에 대한 데이터 매니져를 얻어온다.
		dataMgr = new BabyMCDataMgr(MyBabyWidgetActivity.this);
		dataMgrEX = new BabyDataMgrEX(MyBabyWidgetActivity.this);
		//베이비 데이터를 얻어온다.
		babyList = dataMgr.getBabyData(dataMgrEX, true);
		
		int nSize = babyList.size();
		
		// With no records the arrows hide and a dialog that cannot be cancelled leads straight to
		// the add dialog.
		if( nSize == 0 ) {
			
			iv_left.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.INVISIBLE);
			
			AlertDialog.Builder dlg = new AlertDialog.Builder(MyBabyWidgetActivity.this);
			dlg.setTitle(R.string.hello);
			dlg.setMessage(R.string.register_your_baby);
			dlg.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							createAddDialog(MyBabyWidgetActivity.this, null);
							
						}
					});
			dlg.setCancelable(false);
			dlg.show();
			
			mNoBaby = true;
		}
		else {
			//아기가 있으면 첫번째로 하고, 없으면 null로두고 +(새로운 아기등록)으로 두다.
			m_curBaby = babyList.get(0);
			setList();			//리스트에 들어갈 데이터를 구성한다. 
		}
		
		//첫 화면을 설정한다.
		setSelection();
		
		settingBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( MyBabyWidgetActivity.this, SettingActivity.class );
				// Other screens read the selected record from the static BabyMC.m_curBaby, so it
				// is set before each launch; this button is only visible when m_curBaby is not
				// null.
				BabyMC.m_curBaby = m_curBaby;
				intent.putExtra("ID", m_curBaby.nChildId);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
		
		bioBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Repeats the language rule that hides this button, so the bio screen never opens
				// for Russian or German.
				if( languages.equals("ru") || languages.equals("de")) {
					return;
				}
				BabyMC.m_curBaby = m_curBaby;
				//바이오로직 세팅을 열 것
				Intent intent = new Intent( MyBabyWidgetActivity.this, BioActivity.class );
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
		
		memoBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( MyBabyWidgetActivity.this, MemoActivity.class );
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
		
		bodyBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// With no body records the user first enters one through createBodyDialog, which
				// then opens BodyActivity itself; otherwise BodyActivity opens directly with the
				// sex and id extras.
				ArrayList<BodyData> mDataList = dataMgrEX.getBodyData( m_curBaby.nChildId );
				if( mDataList.size() == 0 ) {
					AlertDialog.Builder dlg = new AlertDialog.Builder(MyBabyWidgetActivity.this);
					dlg.setTitle("신체정보 입력");
					dlg.setMessage("신체정보가 없습니다.\n신체정보를 입력하세요.");
					dlg.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									createBodyDialog(MyBabyWidgetActivity.this);
								}
							});
					dlg.setCancelable(false);
					dlg.show();
				}
				else {
					Intent intent = new Intent( MyBabyWidgetActivity.this, BodyActivity.class );
					intent.putExtra("SEX", m_curBaby.nSex);
					intent.putExtra("CHILD_ID", m_curBaby.nChildId);
					
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			}
		});
		
		
		// Hides the body button for non-Korean languages, the same rule setSelection applies.
		if( languages.equals(KOREAN) == false ) {
			bodyBtn.setVisibility(View.INVISIBLE);
		}
		
		//전면팝업설정
		PRApp.createFullPopup(this, PR.AD_ADMOB, PR.ADMOB_FULL);
			
	}
	
	/**
	 * Fills one anniversary row for m_curBaby: nDay 0 is the birth date, 1 to 9 means that many
	 * years after birth, and any other value is the nDay-th day counting the birth date as day 1.
	 * bPass tells the adapter whether the row's date has already been reached.
	 */
	public void setKinumDay( int nDay, KinumDay data ) {

		if( m_curBaby == null ) {
			return;
		}
		// Birth row: month and day get a leading "0" when below 10, so a month of 3 shows as "03".
		if( nDay == 0 ) {
			String sMonth = "";
			if( m_curBaby.dBirthDate.get(Calendar.MONTH)+1 < 10 ) {
				sMonth = "0";
			}
			String sDay = "";
			if( m_curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH) < 10 ) {
				sDay = "0";
			}
			
			data.sDay = getString(R.string.birth_day);
			
			String reDayOfWeek = "";
			if( languages.equals(KOREAN) == true ) {
				// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one to index the Korean
				// weekday labels; other languages get no weekday suffix.
				String[] dayOfWeek = { "(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)" }; 
				reDayOfWeek = dayOfWeek[m_curBaby.dBirthDate.get(Calendar.DAY_OF_WEEK)-1];
			}
			
			// The birth day counts as day 1, so it is marked passed once the record is older than
			// one day.
			if( m_curBaby.nBornedDay > 1 ) {
				data.bPass = true;
			}
			else {
				data.bPass = false;
			}
			
			
			data.sDate = m_curBaby.dBirthDate.get(Calendar.YEAR) +  ". "+sMonth + (m_curBaby.dBirthDate.get(Calendar.MONTH)+1) + ". " + sDay + m_curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH)+reDayOfWeek;
			
			data.sColor = "#4f81bd";
			data.sColor2 = "#4f81bd";
			
		}
		else if( nDay < 10 ) {
			// Year rows start from the birth date at midnight and add nDay*12 months; setList only
			// passes 1 to 6, and those six are the values that get a label.
			Calendar dCal = Calendar.getInstance();
			dCal.set(m_curBaby.dBirthDate.get(Calendar.YEAR), m_curBaby.dBirthDate.get(Calendar.MONTH),
					m_curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH),0,0,0 );
			
			dCal.add(Calendar.MONTH, nDay*12);
			
			String sMonth = "";
			if( dCal.get(Calendar.MONTH)+1 < 10 ) {
				sMonth = "0";
			}
			String sDay = "";
			if( dCal.get(Calendar.DAY_OF_MONTH) < 10 ) {
				sDay = "0";
			}
			
			if( nDay == 1 ) {
				data.sDay = getString(R.string.one_year);
			}
			else if( nDay == 2 ) {
				data.sDay = getString(R.string.two_year);
			}
			else if( nDay == 3 ) {
				data.sDay = getString(R.string.three_year);
			}
			else if( nDay == 4 ) {
				data.sDay = getString(R.string.four_year);
			}
			else if( nDay == 5 ) {
				data.sDay = getString(R.string.five_year);
			}
			else if( nDay == 6 ) {
				data.sDay = getString(R.string.six_year);
			}
			
			String[] dayOfWeek = { "(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)" }; 
			String reDayOfWeek = dayOfWeek[dCal.get(Calendar.DAY_OF_WEEK)-1];
			
			if( languages.equals(KOREAN) == false ) {
				reDayOfWeek = "";
			}
			
			// Passed when the record's day count is greater than the anniversary's own day count,
			// so the anniversary day itself is still shown as upcoming. Example: nBornedDay 400
			// against a 1-year day count of 366 or 367 marks it passed.
			int nPassDay = getPassDay((dCal.get(Calendar.YEAR)),(dCal.get(Calendar.MONTH)+1),(dCal.get(Calendar.DAY_OF_MONTH)));
			
			if( m_curBaby.nBornedDay <= nPassDay ) {
				data.bPass = false;
			}
			else {
				data.bPass = true;
			}
			
			data.sDate = dCal.get(Calendar.YEAR)+". "+sMonth+(dCal.get(Calendar.MONTH)+1) + ". " +sDay + dCal.get(Calendar.DAY_OF_MONTH)+reDayOfWeek;
			data.sColor = "#4f81bd";
			data.sColor2 = "#4f81bd";
			
		}
		else {
			Calendar dCal = Calendar.getInstance();
			
			data.sDay = (nDay)+getString(R.string.day);
			
			//날짜 계산
			long event_day = m_curBaby.dBirthDate.getTimeInMillis(); 
			// The cast to long comes before the multiplication so large day counts do not overflow
			// int: day 2000 adds 1999 * 86,400,000 ms, about 1.7e11.
			long dd_day = (long)(nDay-1)*60*60*24*1000;
			long d_day = event_day + dd_day;
			
			dCal.setTimeInMillis(d_day);
			
			
			String sMonth = "";
			if( dCal.get(Calendar.MONTH)+1 < 10 ) {
				sMonth = "0";
			}
			String sDay = "";
			if( dCal.get(Calendar.DAY_OF_MONTH) < 10 ) {
				sDay = "0";
			}
			String[] dayOfWeek = { "(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)" }; 
			String reDayOfWeek = dayOfWeek[dCal.get(Calendar.DAY_OF_WEEK)-1];
			
			if( languages.equals(KOREAN) == false ) {
				reDayOfWeek = "";
			}
			
			int nPassDay = getPassDay((dCal.get(Calendar.YEAR)),(dCal.get(Calendar.MONTH)+1),(dCal.get(Calendar.DAY_OF_MONTH)));
			
			if( m_curBaby.nBornedDay <= nPassDay ) {
				data.bPass = false;
			}
			else {
				data.bPass = true;
			}
			
			// Day rows use their own text colour pair, while the birth and year rows share
			// another.
			data.sColor = "#414040";
			data.sColor2 = "#a8a8a8";
			data.sDate = dCal.get(Calendar.YEAR)+ ". "+sMonth+(dCal.get(Calendar.MONTH)+1) + ". " + sDay + dCal.get(Calendar.DAY_OF_MONTH)+reDayOfWeek;
		}
	}
	
	//타이머 종료
	public void releaseTask() {
		
    	if( mTimer != null ) {
	    	mTimer.cancel();
	    	mTimer = null;
    	}
    	if( mTimerTask != null ) {
	    	mTimerTask.cancel();
	    	mTimerTask = null;
    	}

    }
	
	//이미지 회전 관련 시작///////////////////////////////////////////////////////////////////////////////////////////
	/** exif 회전 값을 얻어온다**/
    public static int exifOrientationToDegrees(int exifOrientation) {
        // Only the three pure rotation tags map to degrees; every other orientation value, flips
        // included, gives 0.
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;            
        } 
        return 0;    
        }
    //이미지를 회전시킨다
    public static Bitmap rotate(Bitmap bitmap,int degrees) { 
		if (degrees != 0 && bitmap != null) { 
			Matrix m = new Matrix(); 
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2); 
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true); 	                    
				// createBitmap can hand back the same bitmap, so the old one is recycled only when
				// a different object came back.
				if (converted.hashCode() != bitmap.hashCode()) { 	                     
					bitmap.recycle(); 	                           
					bitmap = converted; 	                    
				}
                
				Bitmap converted2 = bitmap.copy(Bitmap.Config.ARGB_4444, false) ;	                 
				if (converted2.hashCode() != bitmap.hashCode()) { 	                     
					bitmap.recycle(); 	                           
					bitmap = converted2; 	                    
				                    
				}
			} catch (OutOfMemoryError ex) { 
				// 메모리가 부족하여 회전을 시키지 못할 경우 null을 반환합니다.	            
				bitmap = null;
			} 
	    } 
		return bitmap; 
	} 
	
	//캡쳐된 이미지 사이즈를 조절한다.
	public boolean resizeImg(Intent data) throws FileNotFoundException, IOException {
		boolean rst = false;
		
		String sPath = BabyMCBitmap.getImagePath(MyBabyWidgetActivity.this,mImageCaptureUri);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode reads only the image size, without loading any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sPath, options);
		
		int width = options.outWidth;
		int height = options.outHeight;
		int longSide = Math.max(width, height);
		
		int sampleSize = 1;
		
        // Sample size is the long side divided by 700 with integer division: a 3000-pixel side
        // gives 4, 1400 gives 2, and 1000 gives 1, so images up to 1399 pixels are decoded at full
        // size.
        if (longSide > 700) {
        	sampleSize = longSide / 700;
		}
        
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		options.inDither = false;
		Bitmap currImageBitmap = BitmapFactory.decodeFile(sPath, options);	
		if (currImageBitmap != null) {
			// Orientation is read from the file, because the decoded bitmap does not carry the
			// EXIF rotation.
			ExifInterface exif = new ExifInterface(sPath);
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int exifDegree = exifOrientationToDegrees(exifOrientation);
			currImageBitmap = rotate(currImageBitmap,exifDegree);
			
			if( currImageBitmap != null ) {
				boolean isCreate = true;
		        isCreate = createTempFileFromBitmap(currImageBitmap);
		        // The bitmap is recycled once written, since only the file is used from here on.
		        currImageBitmap.recycle();
		        if( isCreate == true ) {
		        	rst = true;
		        }
			}
		}
		return rst;
	}
	//이미지 회전 관련 끝///////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean createTempFileFromBitmap( Bitmap bitmap ) {
		boolean rst = false;
		
    	String url = "mybaby_"+creatingBaby.nChildId+"_temp.jpg";	//변경되어질 주소
		
        String ext = Environment.getExternalStorageState();
		if( ext.equals( Environment.MEDIA_MOUNTED ) == true ) {
			//카드위치
	        String strSD = Environment.getExternalStorageDirectory().getAbsolutePath();
	        File savefile = new File(strSD, "PetW");
		    
		    // Creates the PetW folder on first use, before writing into it.
		    if( !savefile.exists() ) {
		    	savefile.mkdirs();
		    	Log.d("test", "else");
		   	}
		    
		    //만들어진 주소를 저장시킨다.
		    creatingBaby.sImgPath = strSD+"/PetW/"+url;
		    
		    File file = new File(strSD+"/PetW/"+url);
		    if( file != null ) {
		    	// Replacing the URI makes the crop step read from and write to this temp file
		    	// instead of the gallery original.
		    	mImageCaptureUri = Uri.fromFile(file);
			    rst = BabyMCBitmap.copyFile(bitmap, file);
				return rst;
	        }
		}
		return rst;
	}
	
	
	//지정된 이미지를 읽어와서 차후 작업을 한다.
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean rst = false;
		
		//만약 돌아온 결과값이 정상이 아니라면 return;
		if( resultCode != RESULT_OK ) {
			mImageCaptureUri = null;
			return;
		}

		
		switch (requestCode)
		{
			// Gallery result: the image is scaled and rotated into the temp file, then a square
			// crop is requested with request code 1 and the same file as output.
			case BabyMC.requestCode.PICK_FROM_GALLERY:			//다이얼로그에서 지정된 이미지를 불러왔을 경우
			{
				mImageCaptureUri = data.getData();
				if( mImageCaptureUri == null ) {	//이미지를 열수 없을 경우
					Toast.makeText(this, R.string.cannot_open_image, Toast.LENGTH_SHORT).show();
					return;
				}
				
				//이미지 크기를 줄여 임시파일로 저장한 뒤 크롭시켜서 적용시킨다.
				if( creatingBaby != null ) {
					rst = false;
					try {
						rst = resizeImg(data);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						break;
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}

					if( rst == true ) {
						if( mImageCaptureUri != null ) {
							Intent intent = new Intent("com.android.camera.action.CROP");
					        intent.setDataAndType(mImageCaptureUri, "image/*");
					        intent.putExtra("output", mImageCaptureUri); 	//intent로 넘김
					        intent.putExtra("aspectX", 1);		//비율 설정
					        intent.putExtra("aspectY", 1);      
							startActivityForResult(intent,1);
						}
					}
				}
				break;
			}
			
			// Crop result: the cropped temp file is decoded into creatingBaby and shown in the
			// dialog's picture view.
			case 1:		//앞에서 정상적으로 결과값을 받아왔고, 파일을 저장시켰을 경우
			{
				//크롭된 이미지를 읽어서 다이얼로그에 적용한다.
				if( m_dialog != null && creatingBaby != null ) {
					Bitmap oldBitmap = creatingBaby.bmPicture;
					creatingBaby.bmPicture = BitmapFactory.decodeFile(creatingBaby.sImgPath);	//이미지 설정
					
					//이미지도 정상적으로 만들어 냈을 시 메모리 릭 삭제를 위한 이전거는 풀어버린다.
					if( creatingBaby.bmPicture != null ) {
						ImageView iv = (ImageView)m_dialog.findViewById(R.id.textView1);
						iv.setImageBitmap(creatingBaby.bmPicture);
						if( oldBitmap != null ) {
							oldBitmap.recycle();
						}
					}
				}
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		mImageCaptureUri = null;
		
		//위젯을 갱신한다.
		AppWidgetManager mgr = AppWidgetManager.getInstance(MyBabyWidgetActivity.this);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.setClass(MyBabyWidgetActivity.this, BabyMCWidget.class);
        // The update reaches every widget instance of BabyMCWidget, using the ids AppWidgetManager
        // reports.
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr.getAppWidgetIds(new ComponentName(MyBabyWidgetActivity.this, BabyMCWidget.class)));
        MyBabyWidgetActivity.this.sendBroadcast(update);
        
		String sTitle;
		String sDes;
		String sBtn1;
		String sBtn2;
		String sBtn3;
		
		
		// When the activity started with no records, a localized rating dialog replaces the normal
		// exit; any language not listed gets the English texts.
		if( mNoBaby == true ) {
			if( languages.equals(KOREAN) == true ) {
				sTitle = "별점 빵빵 리뷰쓰기";
				sDes = "사용해 주셔서 감사드리며 별점 5점의 리뷰는 앱을 개선하는데 큰 격려가되고 훨씬 퀄리티 높은 앱을 제공할수 있습니다.";
				sBtn1 = "종료";
				sBtn2 = "취소";
				sBtn3 = "별점5점주기!";
			}
			else if( languages.equals("ja") ) {
				sTitle = "星いっぱいのレビュー投稿する";
				sDes = "ご利用いただきありがとうございます。星5点のレビューはアプリの改善に大きな力となり、更にクオリティーの高いアプリを提供することができます。";
				sBtn1 = "終了";
				sBtn2 = "キャンセル";
				sBtn3 = "星5点与える";
			}
			else if( languages.equals("zh")) {
				sTitle = "星点很多 写后记";
				sDes = "谢谢您使用 星点5分的后记对程序的改善有很多帮助，可以提供质量更高的程序。";
				sBtn1 = "关闭";
				sBtn2 = "取消";
				sBtn3 = "给予星点5分";
			}
			else if( languages.equals("ru")) {
				sTitle = "Написание обзора с польными оценками";
				sDes = "Спасибо большое за использавание наше приложение, и обзор с польными оценками можно развивать и улучшить приложение с воодушевлением.";
				sBtn1 = "выходить";
				sBtn2 = "отмена";
				sBtn3 = "дать оценки 5 звёдвов";
			}
			else if( languages.equals("de")) {
				sTitle = "Review schreiben";
				sDes = "Vielen Dank für die Nutzung, Revaluieren mit 5 Sternen motiviert Verbesserung des Apps und App mit höheren Qualität anzubieten";
				sBtn1 = "Beenden";
				sBtn2 = "Zurücksetzen";
				sBtn3 = "Revaluieren mit 5 Sternen!";
			}
			else {
				sTitle = "Rate 5 Stars before exit";
				sDes = "Dear user, your 5 stars ratings will encourage us to better improve the product, and provide you the most quality products.";
				sBtn1 = "Exit";
				sBtn2 = "No";
				sBtn3 = "Give us 5 star";
			}
				
			AlertDialog.Builder dlg = new AlertDialog.Builder(MyBabyWidgetActivity.this);
			dlg.setTitle(sTitle);
			dlg.setMessage(sDes);
			// Exit finishes the activity and recycles every record's picture; the nulls on
			// m_curBaby and creatingBaby only drop references to bitmaps that may already be
			// recycled.
			dlg.setPositiveButton(sBtn1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MyBabyWidgetActivity.this.finish();
							int nCnt = babyList.size();
							for( int i=0; i < nCnt; i++ ) {
								MyBabyData data = babyList.get(i);
								if( data.bmPicture != null ) {
									data.bmPicture.recycle();
									data.bmPicture = null;
								}
							}
							if( m_curBaby != null ) {
								m_curBaby.bmPicture = null;
							}
							if( creatingBaby != null ) {
								creatingBaby.bmPicture = null;
							}
						}
					});
			dlg.setNeutralButton(sBtn2, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Opens this package's store page through a market intent, without finishing.
			dlg.setNegativeButton(sBtn3, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String url = "market://details?id=" + "pr.lifestyle.animalwidget";
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					
				}
			});
			dlg.setCancelable(false);
			dlg.show();
		}
		else {
			// Normal path: PRApp shows its exit popup, and the listener frees the record pictures
			// when it reports an exit.
			PRApp.admobExitPopup(new PRApp.OnExitListener() {
				
				@Override
				public void onExit() {
					int nCnt = babyList.size();
					for( int i=0; i < nCnt; i++ ) {
						MyBabyData data = babyList.get(i);
						if( data.bmPicture != null ) {
							data.bmPicture.recycle();
							data.bmPicture = null;
						}
					}
					if( m_curBaby != null ) {
						m_curBaby.bmPicture = null;
					}
					if( creatingBaby != null ) {
						creatingBaby.bmPicture = null;
					}
				}
			});
		}


      
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the banner created in AddAdam.
		if( prAd != null ) {
			prAd.destroy();
	    	prAd = null;
		}
		
	}
	
	//추가할 아기의 정보를 입력받는 다이얼로그이다.
	public void createAddDialog(Activity context, MyBabyData modifyData) {
		
		// m_dialog must point at this dialog before any picker or crop can report back, since
		// their handlers look up views through it.
		m_dialog = new Dialog(context);
		Dialog dialog = m_dialog;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(context);
		
		
		dialog.setContentView(R.layout.add_dialog);
		
		creatingBaby = new MyBabyData();
		
		//성별 및 종족 변경 로직
		final EditText editAdoptDate = (EditText) dialog.findViewById(R.id.EditText01);
		final EditText editBreed = (EditText) dialog.findViewById(R.id.EditText02);
		final EditText editSex = (EditText) dialog.findViewById(R.id.EditText03);
		
		isModifyData = false;
		//아기정보가 수정될 데이터면 일단 복사해 둔다.
		if( modifyData != null ) {
			// Only the fields are copied, not the bitmap; a null bmPicture later tells OK that no
			// new photo was chosen, so the picture files are left as they are.
			creatingBaby.bmPicture = null;
			isModifyData = true;
			creatingBaby.dBirthDate.set(Calendar.YEAR, modifyData.dBirthDate.get(Calendar.YEAR));
			creatingBaby.dBirthDate.set(Calendar.MONTH, modifyData.dBirthDate.get(Calendar.MONTH));
			creatingBaby.dBirthDate.set(Calendar.DAY_OF_MONTH, modifyData.dBirthDate.get(Calendar.DAY_OF_MONTH));
			
			creatingBaby.dAdoptDate.set(Calendar.YEAR, modifyData.dAdoptDate.get(Calendar.YEAR));
			creatingBaby.dAdoptDate.set(Calendar.MONTH, modifyData.dAdoptDate.get(Calendar.MONTH));
			creatingBaby.dAdoptDate.set(Calendar.DAY_OF_MONTH, modifyData.dAdoptDate.get(Calendar.DAY_OF_MONTH));
			
			creatingBaby.sImgPath = modifyData.sImgPath;
			creatingBaby.sName = modifyData.sName;
			creatingBaby.nChildId = modifyData.nChildId;
			creatingBaby.sBreed = modifyData.sBreed;
			creatingBaby.nSex = modifyData.nSex;
			TextView title = (TextView) dialog.findViewById(R.id.textView4);
			title.setText(R.string.baby_modify);
		}
		
		//초기 성별, 종 정해주기
		if( creatingBaby.nSex == 0 ){
			editSex.setText(getString(R.string.man));
		}
		else {
			editSex.setText(getString(R.string.woman));
		}
		
		//성별 변경
		editSex.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if( arg1 == true ) {
					if( creatingBaby.nSex == 0 ){
						editSex.setText(getString(R.string.woman));
						creatingBaby.nSex = 1;
					}
					else {
						editSex.setText(getString(R.string.man));
						creatingBaby.nSex = 0;
					}
				}
			}
			
		});
		editSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( creatingBaby.nSex == 0 ) {
					editSex.setText(getString(R.string.woman));
					creatingBaby.nSex = 1;
				}
				else {
					editSex.setText(getString(R.string.man));
					creatingBaby.nSex = 0;
				}
			}
		});
		
		//생일 들어가는 곳을 정해주자.
		final EditText editStartDates = (EditText) dialog.findViewById(R.id.childEditText2);
		
		// The soft keyboard is hidden because both date fields are filled by DatePickerDialog
		// rather than typing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editStartDates.getWindowToken(), 0);
		editStartDates.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if( arg1 == true ) {
					// The picker opens on creatingBaby's current birth date, and m_DateSetListener
					// writes the choice back into it and into the field.
					new DatePickerDialog(MyBabyWidgetActivity.this,m_DateSetListener,
		 				   creatingBaby.dBirthDate.get(Calendar.YEAR),
		 				   creatingBaby.dBirthDate.get(Calendar.MONTH),
		 				   creatingBaby.dBirthDate.get(Calendar.DAY_OF_MONTH)).show();
				}
			}
			
		});
		editStartDates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(MyBabyWidgetActivity.this,m_DateSetListener,
		 				   creatingBaby.dBirthDate.get(Calendar.YEAR),
		 				   creatingBaby.dBirthDate.get(Calendar.MONTH),
		 				   creatingBaby.dBirthDate.get(Calendar.DAY_OF_MONTH)).show();
				
			}
		});
		
		//입양받은 날 정해주는 곳
		InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imms.hideSoftInputFromWindow(editAdoptDate.getWindowToken(), 0);
		editAdoptDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if( arg1 == true ) {
					// Same as the birth date field but for the adoption date, through
					// m_DateSetListener2.
					new DatePickerDialog(MyBabyWidgetActivity.this,m_DateSetListener2,
		 				   creatingBaby.dAdoptDate.get(Calendar.YEAR),
		 				   creatingBaby.dAdoptDate.get(Calendar.MONTH),
		 				   creatingBaby.dAdoptDate.get(Calendar.DAY_OF_MONTH)).show();
				}
			}
			
		});
		editAdoptDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(MyBabyWidgetActivity.this,m_DateSetListener2,
		 				   creatingBaby.dAdoptDate.get(Calendar.YEAR),
		 				   creatingBaby.dAdoptDate.get(Calendar.MONTH),
		 				   creatingBaby.dAdoptDate.get(Calendar.DAY_OF_MONTH)).show();
				
			}
		});
		
		//사진버튼을 눌렀을 경우 사진을 변경시킨다.
		ImageView pictureBtn = (ImageView) dialog.findViewById(R.id.textView1);
		pictureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Opens the image picker; the result comes back to onActivityResult under
				// PICK_FROM_GALLERY.
				Intent intent =new Intent(Intent.ACTION_PICK);
		        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
		        startActivityForResult(intent, BabyMC.requestCode.PICK_FROM_GALLERY); 
			}
		});
		
		//버튼을 눌렀을 시 아기의 정보에 대한 보완체크를 한다.
		Button btnOk = (Button) dialog.findViewById(R.id.childAddBtn);
		
		if( modifyData != null ) {	//변경될 경우라면 변경될 데이터를 표시해서 보여준다.
			EditText et = (EditText) dialog.findViewById(R.id.childEditText1);
			et.setText(creatingBaby.sName);
			
			editBreed.setText(creatingBaby.sBreed);
			// Shows the record's existing bitmap without copying it into creatingBaby, so that
			// bitmap stays owned by the list entry.
			pictureBtn.setImageBitmap(modifyData.bmPicture);
			
			btnOk.setText(R.string.modify);
			
		}
		
		// Date texts are year/month/day with the month turned 1-based and no leading zeros.
		editStartDates.setText(creatingBaby.dBirthDate.get(Calendar.YEAR)+"/"+(creatingBaby.dBirthDate.get(Calendar.MONTH)+1)+"/"+creatingBaby.dBirthDate.get(Calendar.DAY_OF_MONTH) );
		editAdoptDate.setText(creatingBaby.dAdoptDate.get(Calendar.YEAR)+"/"+(creatingBaby.dAdoptDate.get(Calendar.MONTH)+1)+"/"+creatingBaby.dAdoptDate.get(Calendar.DAY_OF_MONTH) );
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EditText et = (EditText) dialog.findViewById(R.id.childEditText1);
				String szText = et.getText().toString();
				String szBreed = editBreed.getText().toString();
				// Both the name and the breed must be non-empty; the two checks share the same
				// message.
				if( szText.length() == 0 ) {
					Toast.makeText(MyBabyWidgetActivity.this, R.string.Please_enter_name, Toast.LENGTH_SHORT).show();
					return;
				}
				if( szBreed.length() == 0 ) {
					Toast.makeText(MyBabyWidgetActivity.this, R.string.Please_enter_name, Toast.LENGTH_SHORT).show();
					return;
				}
				creatingBaby.sName = szText;
				creatingBaby.sBreed = szBreed;
				
				EditText et2 = (EditText) dialog.findViewById(R.id.childEditText2);
				String szText2 = et2.getText().toString();
				
				String szAdoption = editAdoptDate.getText().toString();
				
				// Only checks that the date texts are non-empty; the dates saved come from
				// creatingBaby's calendars, which the pickers set.
				if( szText2.length() == 0 || szAdoption.length() == 0 ) {
					Toast.makeText(MyBabyWidgetActivity.this, R.string.Please_enter_birthday, Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				Calendar cal = new GregorianCalendar();
				int m_year = cal.get(Calendar.YEAR);
				int m_mon = cal.get(Calendar.MONTH);
				int m_day = cal.get(Calendar.DAY_OF_MONTH);
				
				// Rejects a future date: a later year, a later month in this year, or a later day
				// in this month. Example: with today at month index 5 day 10, month 5 day 11 of
				// this year is rejected, while month 4 day 30 passes.
				if( creatingBaby.dBirthDate.get(Calendar.YEAR) >= m_year ) {
					if( creatingBaby.dBirthDate.get(Calendar.YEAR) > m_year ) {
						Toast.makeText(MyBabyWidgetActivity.this, R.string.Birthday_must_be_less, Toast.LENGTH_SHORT).show();
						return;
					}
					if( creatingBaby.dBirthDate.get(Calendar.MONTH) == m_mon ) {
						if( creatingBaby.dBirthDate.get(Calendar.DAY_OF_MONTH) > m_day ) {
							Toast.makeText(MyBabyWidgetActivity.this, R.string.Birthday_must_be_less, Toast.LENGTH_SHORT).show();
							return;
						}
					}
					else if( creatingBaby.dBirthDate.get(Calendar.MONTH) > m_mon ) {
						Toast.makeText(MyBabyWidgetActivity.this, R.string.Birthday_must_be_less, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				// Same future check for the adoption date, with the same message.
				if( creatingBaby.dAdoptDate.get(Calendar.YEAR) >= m_year ) {
					if( creatingBaby.dAdoptDate.get(Calendar.YEAR) > m_year ) {
						Toast.makeText(MyBabyWidgetActivity.this, R.string.Birthday_must_be_less, Toast.LENGTH_SHORT).show();
						return;
					}
					if( creatingBaby.dAdoptDate.get(Calendar.MONTH) == m_mon ) {
						if( creatingBaby.dAdoptDate.get(Calendar.DAY_OF_MONTH) > m_day )  {
							Toast.makeText(MyBabyWidgetActivity.this, R.string.Birthday_must_be_less, Toast.LENGTH_SHORT).show();
							return;
						}
					}
					else if( creatingBaby.dAdoptDate.get(Calendar.MONTH) > m_mon ) {
						Toast.makeText(MyBabyWidgetActivity.this, R.string.Birthday_must_be_less, Toast.LENGTH_SHORT).show();
						return;
					}
				}

				String ext = Environment.getExternalStorageState();
				// Nothing is saved unless external storage is mounted; otherwise a toast is shown
				// and the dialog stays open.
				if( ext.equals( Environment.MEDIA_MOUNTED ) == true ) {
					String sWidgetSuffix = "";
					String sWidgetPath = "";
					//카드위치
					String strSD = Environment.getExternalStorageDirectory().getAbsolutePath();      //저장 경로
					
					if( isModifyData == true ) {	//수정하려는 경우임
						// A new photo is stored twice: as mybaby_<id>.jpg and, through widgetFile,
						// as mybaby_<id>w.png for the widget.
						if( creatingBaby.bmPicture != null ) {
							creatingBaby.sImgPath = strSD+"/PetW/mybaby_"+creatingBaby.nChildId+".jpg";
							File copy_file = BabyMCBitmap.createSaveCropFile(creatingBaby.nChildId);
							BabyMCBitmap.copyFile(creatingBaby.bmPicture, copy_file);
							
							sWidgetSuffix = "w.png";
							sWidgetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PetW/mybaby_" + creatingBaby.nChildId + sWidgetSuffix;
							File widget_file = new File(sWidgetPath);
							BabyMCBitmap.widgetFile(creatingBaby.bmPicture, widget_file);
						}
						
						// Finds the edited record by id; the index stays 0 if no id matches.
						int nIdx = 0;
						int nLen = babyList.size();
						for( int i=0; i < nLen; i++ ) {
							if( babyList.get(i).nChildId == creatingBaby.nChildId  ) {
								nIdx = i;
								break;
							}
						}
						
						dataMgr.modifyBaby(babyList, nIdx, creatingBaby);
						
						// The extra store gets a new row when none exists for this id yet,
						// otherwise its breed and sex are updated.
						if( dataMgrEX.getBabyEX(creatingBaby.nChildId) == null ) {
							dataMgrEX.addBabyEX(creatingBaby.nChildId, creatingBaby.sBreed, creatingBaby.nSex);
						}
						else {
							dataMgrEX.modifyBabyEX(creatingBaby.nChildId, creatingBaby.sBreed, creatingBaby.nSex);
						}
						
						setBabyText(nIdx);
						setSelection();
						
						Toast.makeText(MyBabyWidgetActivity.this, getString(R.string.baby_has_been_modified), Toast.LENGTH_SHORT).show();
					}
					else {	//새로 등록하려는 경우임
						// Names the picture files with the id the new row will get, not the 0 of a new object.
						creatingBaby.nChildId = dataMgr.getNewBabyId();
						if( creatingBaby.bmPicture != null ) {
							creatingBaby.sImgPath = strSD+"/PetW/mybaby_"+creatingBaby.nChildId+".jpg";
							File copy_file = BabyMCBitmap.createSaveCropFile(creatingBaby.nChildId);
							BabyMCBitmap.copyFile(creatingBaby.bmPicture, copy_file);

							sWidgetSuffix = "w.png";

							sWidgetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PetW/mybaby_" + creatingBaby.nChildId + sWidgetSuffix;

							File widget_file = new File(sWidgetPath);
							BabyMCBitmap.widgetFile(creatingBaby.bmPicture, widget_file);
						}
						
						// Day counts use 1-based months and are stored on the record, together
						// with the month count and remaining days taken from nBornedDay, before it
						// is added.
						creatingBaby.nBornedDay = BabyMCCalculator.getPassDay(creatingBaby.dBirthDate.get(Calendar.YEAR), creatingBaby.dBirthDate.get(Calendar.MONTH)+1, creatingBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
						creatingBaby.nAdoptDay = BabyMCCalculator.getPassDay(creatingBaby.dAdoptDate.get(Calendar.YEAR), creatingBaby.dAdoptDate.get(Calendar.MONTH)+1, creatingBaby.dAdoptDate.get(Calendar.DAY_OF_MONTH));
						
						creatingBaby.nMonth = BabyMCCalculator.getPassMonth(creatingBaby.nBornedDay);
						creatingBaby.nDay = BabyMCCalculator.getPassDayMinusMonth(creatingBaby.nBornedDay);
						
						dataMgr.addBaby(babyList, creatingBaby);
						dataMgrEX.addBabyEX(creatingBaby.nChildId, creatingBaby.sBreed, creatingBaby.nSex);
						
						// The new record is the last one, so the selection jumps to it and leaves
						// the add slot.
						setBabyText(babyList.size()-1);
						
						mCurPos = babyList.size()-1;
						setSelection();
						// A different message is shown when this is the first record.
						if( babyList.size() == 1) {
							Toast.makeText(MyBabyWidgetActivity.this, getString(R.string.registered_baby_more), Toast.LENGTH_LONG).show();
						}
						else {
							Toast.makeText(MyBabyWidgetActivity.this, getString(R.string.baby_has_been_registered), Toast.LENGTH_SHORT).show();
						}
					}
	
					// State is cleared only after a save, so a failed validation keeps the dialog
					// and creatingBaby for another try.
					dialog.dismiss();
					m_dialog = null;
					if( creatingBaby != null ) {
						creatingBaby.bmPicture = null;
						creatingBaby = null;
					}
					mImageCaptureUri = null;
				}
				else {		//마운트 되어지지 않았을 경우 에러
					Toast.makeText(MyBabyWidgetActivity.this, R.string.used_as_mass_storage, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Button btnCancel = (Button) dialog.findViewById(R.id.childAddCancelBtn);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel recycles only a bitmap this dialog created through the crop, since a
				// modified record's own bitmap was never copied into creatingBaby.
				dialog.dismiss();
				m_dialog = null;
				if( creatingBaby != null ){
					if( creatingBaby.bmPicture != null ) {
						creatingBaby.bmPicture.recycle();
						creatingBaby.bmPicture = null;
					}
					
				}
				creatingBaby = null;
				mImageCaptureUri = null;
				
			}
		});
		
		LinearLayout star = (LinearLayout)dialog.findViewById(R.id.LinearLayout01);
		if( languages.equals(KOREAN) == false ) {
			star.setVisibility(View.INVISIBLE);
		}
		
		// The dialog cannot be cancelled, so OK and cancel are the only ways to close it, and both
		// clear the shared state.
		dialog.setCancelable(false);
		
		dialog.show();
	}
	
	//수정하려는 것을 수정하려는하는 다이얼로그로 연결시켜주는 메소드
	public void createModifyDialog(Activity context, MyBabyData data) {
		//추가하는 다이얼로그 출력
		createAddDialog(context, data);
	}
	
	//아기를 삭제하는 메소드
	public void deleteChild(int idx) {
		dataMgr.deleteBaby(babyList, idx);
		mCurPos = 0;
		setSelection();
	}
	
	//날짜 선택(달력) 리스너
	DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener(){  // dlg sets on date listener ! 

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			EditText editDates = (EditText)m_dialog.findViewById(R.id.childEditText2);
			
			editDates.setText(new StringBuilder().append(Integer.toString(year)).append("/")
			.append(Integer.toString((monthOfYear+1))).append("/")
			.append(Integer.toString(dayOfMonth)));
			
			if( creatingBaby != null ) {
				creatingBaby.dBirthDate.set(Calendar.YEAR, year);
				creatingBaby.dBirthDate.set(Calendar.MONTH, monthOfYear);
				creatingBaby.dBirthDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}

		} 
	};
	
	//날짜 선택(달력) 리스너
	DatePickerDialog.OnDateSetListener m_DateSetListener2 = new DatePickerDialog.OnDateSetListener(){  // dlg sets on date listener ! 

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			EditText editDates = (EditText)m_dialog.findViewById(R.id.EditText01);
			
			editDates.setText(new StringBuilder().append(Integer.toString(year)).append("/")
			.append(Integer.toString((monthOfYear+1))).append("/")
			.append(Integer.toString(dayOfMonth)));
			
			if( creatingBaby != null ) {
				creatingBaby.dAdoptDate.set(Calendar.YEAR, year);
				creatingBaby.dAdoptDate.set(Calendar.MONTH, monthOfYear);
				creatingBaby.dAdoptDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}
		} 
	};
		
	//오른쪽, 왼쪽에 출력되는 아기 정보(이름, 나이 등등~)
	public void setBabyText( int idx ) {
		
		
		int nLen = babyList.size();
		//새로 추가만 하는 창일 경우
		if( idx >= nLen ) {
			
			TextView tv = (TextView)findViewById(R.id.textViewName);
			tv.setText("");
			
			TextView tv1 = (TextView)findViewById(R.id.textView6);
			tv1.setText("\"" + getString(R.string.pz_regist_your_baby) + "\"");
			
			TextView tv2 = (TextView)findViewById(R.id.TextView01);
			tv2.setText("");
			
			TextView tv3 = (TextView)findViewById(R.id.textView7);
			tv3.setGravity(Gravity.CENTER);
			tv3.setText("");
			
			TextView tv4 = (TextView)findViewById(R.id.textView8);
			tv4.setText("");
		}
		else {
			MyBabyData data = babyList.get(idx);
			
			TextView tv = (TextView)findViewById(R.id.textViewName);
			tv.setGravity(Gravity.CENTER);
			tv.setText(data.sName);
			
			TextView tv1 = (TextView)findViewById(R.id.textView6);
			tv1.setGravity(Gravity.CENTER);
			tv1.setText(getString(R.string.births)+data.nBornedDay+getString(R.string.days));
			
			TextView tv2 = (TextView)findViewById(R.id.TextView01);
			Calendar calage = Calendar.getInstance();
			// Age in years is the year difference, minus one while this year's birthday is still
			// ahead. Example: a difference of 3 with today's month before the birth month shows 2.
			int nYear = calage.get(Calendar.YEAR)-data.dBirthDate.get(Calendar.YEAR);
			
			if( nYear > 0 ) {
				if( calage.get(Calendar.MONTH) < data.dBirthDate.get(Calendar.MONTH) ) {
					nYear--;
				}
				else if( calage.get(Calendar.MONTH) == data.dBirthDate.get(Calendar.MONTH) ) {
					if( calage.get(Calendar.DATE) < data.dBirthDate.get(Calendar.DATE) ) {
						nYear--;
					}
				}
			}
			
			tv2.setText(nYear+getString(R.string.age));
			// Russian picks the word form by number: 0 shows nothing, 1 and 21, 31, 41, 51, 61 use
			// "год", 2-4 and 22-24, 32-34, 42-44, 52-54 use "года", and the rest use "лет".
			if( languages.equals("ru") ) {
				if(nYear ==0 ) {
					tv2.setText("");
				}
				else if( nYear == 1 ) {
					tv2.setText(nYear+"год");
				}
				else if( nYear <5 ) {
					tv2.setText(nYear+"года");
				}
				else if( nYear < 21 ) {
					tv2.setText(nYear+"лет");
				}
				else if( nYear == 21 || nYear == 31 || nYear == 41 || nYear == 51 || nYear == 61 ){
					tv2.setText(nYear+"год");
				}
				else if( nYear < 25 ) {
					tv2.setText(nYear+"года");
				}
				else if( nYear < 31 ) {
					tv2.setText(nYear+"лет");
				}
				else if( nYear < 35 ) {
					tv2.setText(nYear+"года");
				}
				else if( nYear < 41 ) {
					tv2.setText(nYear+"лет");
				}
				else if( nYear < 45 ) {
					tv2.setText(nYear+"года");
				}
				else if( nYear < 51 ) {
					tv2.setText(nYear+"лет");
				}
				else if( nYear < 55 ) {
					tv2.setText(nYear+"года");
				}
				else {
					tv2.setText(nYear+"лет");
				}
			}
			
			
			tv2 = (TextView)findViewById(R.id.textView7);
			tv2.setGravity(Gravity.CENTER);
			String sMonths;
			
			//날짜 계산방식을 설정값에서 읽어온다.
			SharedPreferences pref = getSharedPreferences("babywidget", MODE_PRIVATE);
			int nCalMethod = pref.getInt("CalMethod", 1);
			
			if( nCalMethod == 1) {
				//개월만 정확하게 적고, 일을 표시해 주자. 
				Calendar today = Calendar.getInstance();
				
				// Months are the year difference times 12 plus the month difference, minus one
				// while this month's day is still before the birth day, and never below 0.
				// Example: birth month index 2 day 15 and today month 5 day 10 of the same year
				// give 3 - 1 = 2.
				int nThisMonth = (today.get(Calendar.YEAR) - data.dBirthDate.get(Calendar.YEAR))*12;
				
				nThisMonth += (today.get(Calendar.MONTH)+1) - (data.dBirthDate.get(Calendar.MONTH)+1); 
				//같은 개월에 있는 경우에 일수가 벌어졌다면( 오늘 != 생일 ), 아직 개월수가 모자라므로 과거개월 1을 빼주자. 
				if((today.get(Calendar.DAY_OF_MONTH)-data.dBirthDate.get(Calendar.DAY_OF_MONTH))<0){ 
					nThisMonth--; 
				} 
				if( nThisMonth < 0 ) {
					nThisMonth = 0;
				}

				if( nThisMonth == 0 ) {
					sMonths = nThisMonth + getString(R.string.months);
					tv2.setText(nThisMonth + getString(R.string.months));
				}
				else {
					Calendar cal = Calendar.getInstance();
					cal.set( data.dBirthDate.get(Calendar.YEAR),data.dBirthDate.get(Calendar.MONTH),data.dBirthDate.get(Calendar.DAY_OF_MONTH) );
					
					// getMonthDays changes the calendar it is given, so a fresh copy of the birth
					// date is passed rather than dBirthDate.
					int nDays = getMonthDays(today, cal, nThisMonth, 0);

					if( nDays == 0 ) {
						sMonths =  nThisMonth + getString(R.string.months);
					}
					else {
						sMonths =  nThisMonth + getString(R.string.months)+" "+nDays+getString(R.string.day);
					}
					
					tv2.setText(sMonths);
				}
				
			}
			else {
				// 30-day method: 75 days shows 2 months 15 days, 60 days shows just 2 months, and
				// under 30 days shows 0 months.
				if( data.nBornedDay >= 30 ) {
					int nMonth = data.nBornedDay/30;
					int nDay = data.nBornedDay%30;

					if( nDay == 0 ) {
						sMonths =  nMonth + getString(R.string.months);
					}
					else {
						sMonths =  nMonth + getString(R.string.months)+" "+nDay+getString(R.string.day);
					}
					
				}
				else {
					sMonths =  "0" + getString(R.string.months);
				}
				tv2.setText(sMonths);
			}

			
			
			
			TextView tv3 = (TextView)findViewById(R.id.textView8);
			tv3.setGravity(Gravity.CENTER);
			
			// Breed followed by the male or female sign for nSex 0 or 1.
			String sLast = data.sBreed+", ";

			if( data.nSex == 0 ) {
				sLast += "♂";
			}
			else {
				sLast += "♀";
			}
			
			tv3.setText(sLast);
			
			if( languages.equals(KOREAN) == true ) {
				// For Korean users with an adoption date differing from birth, the three lines
				// become days since adoption, days since birth, and years with the month text in
				// parentheses.
				if( data.nAdoptDay != data.nBornedDay ) {
					tv2 = (TextView)findViewById(R.id.textView6);
					tv2.setText("가족된지 "+data.nAdoptDay+"일째");
					
					TextView tv21 = (TextView)findViewById(R.id.TextView01);
					tv21.setText("태어난지 "+data.nBornedDay+"일째");
				
					TextView tv31 = (TextView)findViewById(R.id.textView7);
					
					tv31.setText(nYear+"세( "+sMonths+" )");
					
				}
			}
			
		}
	}
	
	//특정일 즉 기념일등의 숫자비교를 위해 날짜의 수를 계산해 주는 곳
	public int getPassDay( int year, int month, int day ) {
		
        Calendar cal = Calendar.getInstance();
        
        BabyMCDataMgr mgr = new BabyMCDataMgr(MyBabyWidgetActivity.this);
		MyBabyData dataTemp = mgr.getBabyData(m_curBaby.nChildId);
		
		// Birth is set to midnight and the target to 23:59:59, so each whole day adds one after
		// the truncating division. Example: a target 9 days after birth gives a difference just
		// under 10 days, so 9 + 1 = 10.
		dataTemp.dBirthDate.set(Calendar.HOUR_OF_DAY, 0);
		dataTemp.dBirthDate.set(Calendar.MINUTE, 0);
		dataTemp.dBirthDate.set(Calendar.SECOND, 0);
        
        long event_day = dataTemp.dBirthDate.getTimeInMillis(); 
        
        cal.set(year,month-1,day);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
        long now_day = cal.getTimeInMillis(); 

  
        long d_day = (now_day - event_day)/(1000*60*60*24)+1; //출생일 당일을 1일째로 계산한다.
        // Dates well before the birth date give 0 instead of a negative count.
        if( d_day < 0 ) {
        	d_day = 0;
        }
        int result = (int)d_day; 
        return result;
	}
	
	/// 해당일로부터 해당월 까지의 날수를 반환한다.
    public int getMonthDays(Calendar today, Calendar birth, int nMonths, int nDays)
    { 
    	birth.add(Calendar.DATE, 1);
    	int nThisMonth = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR))*12;
		
		nThisMonth += (today.get(Calendar.MONTH)+1) - (birth.get(Calendar.MONTH)+1); 
		
		//같은 개월에 있는 경우에 일수가 벌어졌다면( 오늘 != 생일 ), 아직 개월수가 모자라므로 과거개월 1을 빼주자. 
		if((today.get(Calendar.DAY_OF_MONTH)-birth.get(Calendar.DAY_OF_MONTH))<0){ 
			nThisMonth--; 
		} 
		if( nThisMonth < 0 ) {
			nThisMonth = 0;
		}
		
		// Recursion stops on the first shifted day whose month count differs, so the depth is
		// about one month's days at most.
		return ( nMonths != nThisMonth ) ? nDays : getMonthDays(today,  birth, nMonths, nDays+1 );
		
    }
    
    //신체정보를 입력하는 다이얼로그
    public void createBodyDialog(Activity context) {
    	// Same form and checks as BodyActivity's add dialog. The first record is saved for
    	// m_curBaby and BodyActivity then opens on it.
    	final Dialog dialog = new Dialog(context);
    	// The body date starts at today.
    	final Calendar dDate = Calendar.getInstance();
    	
    	// Only dDate is read when saving, so the picker writes both it and the visible text.
    	final DatePickerDialog.OnDateSetListener bodyDateSetListener = new DatePickerDialog.OnDateSetListener() {
    		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    			EditText editDates = (EditText) dialog.findViewById(R.id.EditText01);
    			editDates.setText(year+"/"+(monthOfYear+1)+"/"+dayOfMonth);
    			dDate.set(year, monthOfYear, dayOfMonth);
    		}
    	};
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	dialog.setOwnerActivity(context);
    	dialog.setContentView(R.layout.add_body);
    	
    	final EditText editTall = (EditText) dialog.findViewById(R.id.childEditText1);
    	final EditText editWeight = (EditText) dialog.findViewById(R.id.childEditText2);
    	final EditText editDate = (EditText) dialog.findViewById(R.id.EditText01);
    	editDate.setText(dDate.get(Calendar.YEAR)+"/"+(dDate.get(Calendar.MONTH)+1)+"/"+dDate.get(Calendar.DAY_OF_MONTH));
    	editDate.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			new DatePickerDialog(MyBabyWidgetActivity.this, bodyDateSetListener,
    					dDate.get(Calendar.YEAR), dDate.get(Calendar.MONTH), dDate.get(Calendar.DAY_OF_MONTH)).show();
    		}
    	});
    	
    	Button btnOk = (Button) dialog.findViewById(R.id.childAddBtn);
    	btnOk.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			String sTall = editTall.getText().toString();
    			String sWeight = editWeight.getText().toString();
    			// The height and weight must both be present and parse as floats, but they are
    			// saved as the text the user typed.
    			if( editDate.getText().length() == 0 ) {
    				Toast.makeText(MyBabyWidgetActivity.this, "날짜를 입력하세요.", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			if( sTall.length() == 0 ) {
    				Toast.makeText(MyBabyWidgetActivity.this, "키를 입력하세요.", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			try {
    				Float.parseFloat(sTall);
    			} catch (NumberFormatException e) {
    				Toast.makeText(MyBabyWidgetActivity.this, "키가 잘못입력되었습니다.", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			if( sWeight.length() == 0 ) {
    				Toast.makeText(MyBabyWidgetActivity.this, "몸무게를 입력하세요.", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			try {
    				Float.parseFloat(sWeight);
    			} catch (NumberFormatException e) {
    				Toast.makeText(MyBabyWidgetActivity.this, "몸무게가 잘못입력되었습니다.", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			
    			BodyData data = new BodyData();
    			data.nChildId = m_curBaby.nChildId;
    			data.sDate = dDate.get(Calendar.YEAR)+"."+(dDate.get(Calendar.MONTH)+1)+"."+dDate.get(Calendar.DAY_OF_MONTH);
    			data.sTall = sTall;
    			data.sWeight = sWeight;
    			// The day count uses getPassDay with the body date, so the measurement is stored
    			// together with the record's age in days on that date.
    			data.nDay = getPassDay(dDate.get(Calendar.YEAR), dDate.get(Calendar.MONTH)+1, dDate.get(Calendar.DAY_OF_MONTH));
    			dataMgrEX.addBodyData(data);
    			dialog.dismiss();
    			
    			Intent intent = new Intent( MyBabyWidgetActivity.this, BodyActivity.class );
    			intent.putExtra("SEX", m_curBaby.nSex);
    			intent.putExtra("CHILD_ID", m_curBaby.nChildId);
    			startActivity(intent);
    			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    		}
    	});
    	
    	Button btnCancel = (Button) dialog.findViewById(R.id.childAddCancelBtn);
    	btnCancel.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    		}
    	});
    	
    	dialog.show();
    }
	
    //////////////////////////////////////////////KINUM 로직///////////////////////////////////////
    //mList셋팅해주기위한 리스트생성
    public void setList() {
    	mList.clear();
    	
    	//성장로직에 들어가야 할 정보를 세팅한다.
    	if( m_curBaby != null ) {
    		KinumDay data = new KinumDay();
    		setKinumDay( 0, data);			//출생일
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 10, data);			//10일째
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 20, data);			//20일째
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 30, data);			//30일째
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 50, data);			//50일째
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 100, data);		//100일
    		mList.add(data);
    		
    		int nDay = 200;
    		for( int i=1; i < 10; i++ ) {
    			
    			if( nDay == 400 ) {
    				data = new KinumDay();
    				setKinumDay( 1, data);		//1주년
    	    		mList.add(data);
    			}
    			else if( nDay == 800 ) {
    				data = new KinumDay();
    				setKinumDay( 2, data);		//2주년
    	    		mList.add(data);
    			}
    			data = new KinumDay();
        		setKinumDay(nDay,  data);	//nDay일째
        		mList.add(data);
        		
        		nDay+=100;
    		}
    		
    		data = new KinumDay();
    		setKinumDay( 3, data);		//3주년
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 4, data);		//4주년
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 1500, data);		//1500일
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 5, data);		//5주년
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 2000, data);		//2000일
    		mList.add(data);
    		
    		data = new KinumDay();
    		setKinumDay( 6, data);		//6주년
    		mList.add(data);
    		
    		// The adapter is notified only when rows were added; with no current record mList is
    		// emptied but not reported.
    		m_adapter.notifyDataSetChanged();
    	}
    }
    
	/**
	 * Shows the modify/delete choice for m_curBaby; modify reopens the add dialog on that record,
	 * and delete asks for confirmation first.
	 */
	public void createOptionDialog(Activity context) {

		// m_dialog points here only until modify replaces it with the add dialog.
		m_dialog = new Dialog(context);
		final Dialog dialog = m_dialog;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(context);

		dialog.setContentView(R.layout.select_dialog);

		Button modifyBtn = (Button) dialog.findViewById(R.id.button1);

		modifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				createModifyDialog(MyBabyWidgetActivity.this, m_curBaby);
			}
		});

		Button deleteBtn = (Button) dialog.findViewById(R.id.Button01);

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				AlertDialog.Builder dlg = new AlertDialog.Builder(MyBabyWidgetActivity.this);
				dlg.setTitle(getString(R.string.ok));
				dlg.setMessage(getString(R.string.do_you_want_delete_baby));
				dlg.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								int nIdx = 0;
								int nLen = babyList.size();
								// Finds the record by id and recycles its picture before deleting,
								// since the list entry is its only owner.
								for( int i=0; i < nLen; i++ ) {
									MyBabyData data = babyList.get(i);
									if( data.nChildId == m_curBaby.nChildId  ) {
										if( data.bmPicture != null ) {
											data.bmPicture.recycle();
											data.bmPicture = null;
										}
										nIdx = i;
										break;
									}
								}
								deleteChild(nIdx);
								
								// Widgets are refreshed so a deleted record no longer shows on the
								// home screen.
								AppWidgetManager mgr = AppWidgetManager.getInstance(MyBabyWidgetActivity.this);
		                        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		                        update.setClass(MyBabyWidgetActivity.this, BabyMCWidget.class);
		                        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr.getAppWidgetIds(new ComponentName(MyBabyWidgetActivity.this, BabyMCWidget.class)));
		                        MyBabyWidgetActivity.this.sendBroadcast(update);
		                        
		                        // deleteChild has already selected index 0; these calls render
		                        // idx's text and then select mCurPos again.
		                        setBabyText(nIdx);
		                        setSelection();
							}
						});
				dlg.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				dlg.show();
			}
		});

		dialog.show();
	}
    
    /**
     * Draws mList rows with the anniversary layout; getItem returns null, so rows are read from
     * mList by position, and passed rows are struck through while upcoming ones are bold.
     */
    public class MyListAdapter extends BaseAdapter {

        Context maincon;
        LayoutInflater Inflater;

   		String m_sDescription;
   		String m_sMiniTitle;
   		String m_sTitle;
   		int m_nImgRes;

        public MyListAdapter(Context context) {
            maincon = context;
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
        	return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so every style is set on each call rather than only when
            // inflated.
            if (convertView == null) {
            	convertView = Inflater.inflate(R.layout.anniversary, parent, false);
            }

            
            KinumDay data = mList.get(position);
            
            TextView tv1 = (TextView) convertView.findViewById(R.id.textView3);
            tv1.setText(data.sDay);
            
            TextView tv2 = (TextView) convertView.findViewById(R.id.textView7);
            tv2.setText(data.sDate);
            
            if( data.bPass == true ) {
                // setPaintFlags replaces all the flags, so a reused row that was struck through
                // loses the strike once it gets ANTI_ALIAS_FLAG.
                tv1.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv1.setTypeface(null, Typeface.NORMAL);
                
                tv2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv2.setTypeface(null, Typeface.NORMAL);
                
            }
            else {
            	tv1.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                tv1.setTypeface(null, Typeface.BOLD);
                
                tv2.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                tv2.setTypeface(null, Typeface.BOLD);
            }
            
            // sColor and sColor2 must be valid colour strings, as setKinumDay always sets them, or
            // parseColor throws.
            tv1.setTextColor(Color.parseColor(data.sColor));
            
            tv2.setTextColor(Color.parseColor(data.sColor2));
            
            return convertView;
        }
    }
    
    
}
