/*
 * Shows biorhythm values for the baby held in BabyMC.m_curBaby, each computed as
 * sin(2πd/period)×100 with periods of 23, 28 and 33 days, for a chosen day and the days either
 * side. onCreate binds the views, wires a button to a date picker, starts an ad and builds dotted
 * date strings for today, yesterday and tomorrow before calling setBio with a day of zero. An
 * accepted pick recomputes the day count through BabyMCCalculator and calls setBio again. setBio
 * colours the numbers, chooses icons and lets setTitle fill the title and description, then
 * setBio2 fills the neighbouring days. mCal holds the last accepted date and seeds the picker.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import pr.lib.prapp.PRAd;

public class BioActivity extends Activity
{	
	/**
	 * Ad helper that AddAdam creates; it stays null until onCreate calls AddAdam.
	 */
	PRAd prAd = null;
	TextView tvName = null;
	TextView tvToday = null;
	TextView tvDate = null;
	Button 	btnSearch = null;
	TextView tvBodyNum = null;
	TextView tvEmotionNum = null;
	TextView tvIntelligenceNum = null;
	ImageView ivBody = null;
	ImageView ivEmotion = null;
	ImageView ivIntelligence = null;
	TextView tvTitle = null;
	TextView tvDes = null;
	
	/**
	 * Views for the day before the base day, filled by setBio and setBio2.
	 */
	TextView tvDate2 = null;
	TextView tvBodyNum2 = null;
	TextView tvEmotionNum2 = null;
	TextView tvIntelligenceNum2 = null;
	
	/**
	 * Views for the day after the base day, filled the same way.
	 */
	TextView tvDate3 = null;
	TextView tvBodyNum3 = null;
	TextView tvEmotionNum3 = null;
	TextView tvIntelligenceNum3 = null;

	//날짜변경 팝업 콜백 리스너
	Calendar mCal = Calendar.getInstance();
	/**
	 * Accepts a picked date only when it falls on or after BabyMC.m_curBaby.dBirthDate; an earlier
	 * pick is ignored without feedback and mCal keeps its old value. The picker's month is
	 * zero-based like Calendar.MONTH, so the two compare directly.
	 */
	DatePickerDialog.OnDateSetListener m_DateSetListener 
		= new DatePickerDialog.OnDateSetListener(){
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {			
			// Example: same year and month as the birth date with birth day 15; picking day 10
			// fails every clause and nothing changes, while picking day 15 passes the last clause.
			if(BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR) < year
					||(BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR) <= year
						&&(BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH) < monthOfYear
				    	|| (BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH)==monthOfYear
						    &&BabyMC.m_curBaby.dBirthDate.get(Calendar.DATE) <= dayOfMonth))))
			{
				// mCal is updated before the strings are built, so the next picker opens on this
				// date.
				mCal.set(Calendar.YEAR, year); 
			    mCal.set(Calendar.MONTH, monthOfYear); 
			    mCal.set(Calendar.DATE, dayOfMonth); 
			    String sMonth = "";
			    if(mCal.get(Calendar.MONTH)+1<10)
			    {
			    	sMonth = "0";
			    }
			    
			    String sDay = "";
			    if(mCal.get(Calendar.DATE)<10)
			    {
			    	sDay = "0";
			    }
				
			    // Builds a dotted year.month.day string with the month and day zero-padded, so
			    // month index 2 and day 7 end in ".03.07".
			    String today = mCal.get(Calendar.YEAR)+"."+sMonth+(mCal.get(Calendar.MONTH)+1)+"."+sDay+mCal.get(Calendar.DATE);
			    Calendar cal = Calendar.getInstance();
			    // Calendar is lenient by default, so day minus one on the first of a month rolls
			    // back to the last day of the previous month; the time fields are zeroed.
			    cal.set(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DATE)-1, 0, 0, 0);
			    // The padding strings are reused, so each branch must reset them; without the
			    // else, a "0" left over from the previous date would stay in the string.
			    if(cal.get(Calendar.MONTH)+1<10)
			    {
			    	sMonth = "0";
			    }
			    else
			    {
			    	sMonth = "";
			    }
			    
			    if(cal.get(Calendar.DATE)<10)
			    {
			    	sDay = "0";
			    }
			    else
			    {
			    	sDay = "";
			    }
			    
			    String yesterday = cal.get(Calendar.YEAR)+"."+sMonth+(cal.get(Calendar.MONTH)+1)+"."+sDay+cal.get(Calendar.DATE);
			    
			    // Adding two days to yesterday gives the day after the picked date, again rolling
			    // over month and year ends.
			    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)+2, 0, 0, 0);
			    if(cal.get(Calendar.MONTH)+1<10)
			    {
			    	sMonth = "0";
			    }
			    else
			    {
			    	sMonth = "";
			    }
			    
			    if(cal.get(Calendar.DATE)<10)
			    {
			    	sDay = "0";
			    }
			    else
			    {
			    	sDay = "";
			    }
			    String tomorrow = cal.get(Calendar.YEAR)+"."+sMonth+(cal.get(Calendar.MONTH)+1)+"."+sDay+cal.get(Calendar.DATE);
			    
			    // Passes a one-based month; the returned day count drives setBio in place of the
			    // baby's stored count.
			    int nPassDay = BabyMCCalculator.getPassDayByBirth(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH)+1, mCal.get(Calendar.DATE));
			    setBio(nPassDay, today, yesterday, tomorrow);
			}
		}
	};
	
	/**
	 * Puts an ad into the layout with id ad and starts it; this must run after setContentView so
	 * that the container exists.
	 */
	public void AddAdam()
    {
        RelativeLayout ll = (RelativeLayout)findViewById(R.id.ad);
        prAd = new PRAd(this, ll);
        prAd.addAd(PRAd.ADMOB_TYPE, PR.AD_ADMOB);

        prAd.start();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bio);
	
		tvName = (TextView)findViewById(R.id.textView1);
		tvToday = (TextView)findViewById(R.id.textView5);
		tvDate = (TextView)findViewById(R.id.textView6);
		tvBodyNum = (TextView)findViewById(R.id.textView3);
		tvEmotionNum = (TextView)findViewById(R.id.textView3_2);
		tvIntelligenceNum = (TextView)findViewById(R.id.textView3_3);
		tvTitle = (TextView)findViewById(R.id.textView14);
		tvDes = (TextView)findViewById(R.id.textView15);
		
		tvDate2 = (TextView)findViewById(R.id.textView11);
		tvBodyNum2 = (TextView)findViewById(R.id.textView13);
		tvEmotionNum2 = (TextView)findViewById(R.id.TextView01);
		tvIntelligenceNum2 = (TextView)findViewById(R.id.TextView04);
		
		tvDate3 = (TextView)findViewById(R.id.TextView05);
		tvBodyNum3 = (TextView)findViewById(R.id.TextView07);
		tvEmotionNum3 = (TextView)findViewById(R.id.TextView12);
		tvIntelligenceNum3 = (TextView)findViewById(R.id.TextView08);
		btnSearch = (Button)findViewById(R.id.button1);
		// The picker opens on mCal, which holds the current date until an accepted pick replaces
		// it.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				new DatePickerDialog( BioActivity.this, m_DateSetListener, mCal.get(Calendar.YEAR), 
						mCal.get(Calendar.MONTH), mCal.get(Calendar.DATE) ).show();
			}
		});
			
		ivBody = (ImageView)findViewById(R.id.imageView1);
		ivEmotion = (ImageView)findViewById(R.id.imageView2);
		ivIntelligence = (ImageView)findViewById(R.id.imageView3);
		
		AddAdam();
	
		// Builds the same three date strings as the picker listener, but for the current date.
		Calendar cal = Calendar.getInstance();
		String sMonth = "";
	    if(cal.get(Calendar.MONTH)+1<10)
	    {
	    	sMonth = "0";
	    }
	    
	    String sDay = "";
	    if(cal.get(Calendar.DATE)<10)
	    {
	    	sDay = "0";
	    }
	    
		String today = cal.get(Calendar.YEAR)+"."+sMonth+(cal.get(Calendar.MONTH)+1)+"."+sDay+cal.get(Calendar.DATE);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)-1, 0, 0, 0);
		if(cal.get(Calendar.MONTH)+1<10)
	    {
	    	sMonth = "0";
	    }
		
		else
	    {
	    	sMonth = "";
	    }
		 if(cal.get(Calendar.DATE)<10)
		    {
		    	sDay = "0";
		    }
		 else
		    {
		    	sDay = "";
		    }
		 
		 String yesterday = cal.get(Calendar.YEAR)+"."+sMonth+(cal.get(Calendar.MONTH)+1)+"."+sDay+cal.get(Calendar.DATE);
		 
		 cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)+2, 0, 0, 0);
		 if(cal.get(Calendar.MONTH)+1<10)
		    {
		    	sMonth = "0";
		    }
		 else
	    {
	    	sMonth = "";
	    }
		 
		 if(cal.get(Calendar.DATE)<10)
		    {
		    	sDay = "0";
		    }
		 else
		    {
		    	sDay = "";
		    }
		 String tomorrow = cal.get(Calendar.YEAR)+"."+sMonth+(cal.get(Calendar.MONTH)+1)+"."+sDay+cal.get(Calendar.DATE);
		 
				
		// A day of zero tells setBio to use the baby's stored day count and to keep the today
		// labels shown.
		setBio(0, today, yesterday, tomorrow);
	}
	
	/**
	 * Maps a signed value in -100..100 to five bands: 90 and above gives 5, 50 to 89 gives 4, 21
	 * to 49 gives 3, -20 to 20 gives 2, and below -20 gives 1; so 20 maps to 2 and 21 maps to 3.
	 */
	public int getBioClass(int nVal)
	{
		return nVal >= 90?5:nVal >= 50?4:nVal > 20?3:nVal >= -20?2:1;
	}
	
	/**
	 * Expects the signed values, since setBio takes their absolute values only after this call;
	 * the sign decides the two low bands.
	 */
	public void setTitle(int body, int sensibility, int intelligence)
	{
		//값에따라 5단계로
		int bodyClass = getBioClass(body);
		int sensibilityClass = getBioClass(sensibility);
		int intelligenceClass = getBioClass(intelligence);
		
		//타이틀셋팅
		if(bodyClass == 5&&sensibilityClass==5&&intelligenceClass==5)	//종합최고
		{
			tvTitle.setText(R.string.bio_t1);
			tvDes.setText(R.string.bio_t1_d);
		}
		else if(bodyClass == 2&&sensibilityClass==2&&intelligenceClass==2)//조심주의
		{
			tvTitle.setText(R.string.bio_t2);
			tvDes.setText(R.string.bio_t2_d);
		}
		else //나머지 종합설명
		{
			// The title patterns are checked in order and the first match wins; classes 3 to 5
			// count alike as "above 2". Example: body 95, emotion 30 and intelligence -50 give
			// classes 5, 3 and 1, miss every bio_t3 pattern and match the second bio_t4 pattern.
			if((bodyClass==1&&sensibilityClass>2&&intelligenceClass==1)//우울충족
					||(bodyClass==1&&sensibilityClass>2&&intelligenceClass>2)
					||(bodyClass==2&&sensibilityClass>2&&intelligenceClass==2)
					||(bodyClass==2&&sensibilityClass>2&&intelligenceClass>2)
					||(bodyClass==2&&sensibilityClass==1&&intelligenceClass>2))
			{
				tvTitle.setText(R.string.bio_t3);
			}
			else if((bodyClass>2&&sensibilityClass>2&&intelligenceClass>2)//충실
					||(bodyClass>2&&sensibilityClass>2&&intelligenceClass==1)
					||(bodyClass>2&&sensibilityClass==1&&intelligenceClass>2)
					||(bodyClass>2&&sensibilityClass>2&&intelligenceClass==2)
					||(bodyClass>2&&sensibilityClass==2&&intelligenceClass==2))
			{
				tvTitle.setText(R.string.bio_t4);
			}
			else if((bodyClass>2&&sensibilityClass==1&&intelligenceClass==1)//조심
					||(bodyClass>2&&sensibilityClass==2&&intelligenceClass==1)
					||(bodyClass==2&&sensibilityClass==1&&intelligenceClass==2))
			{
				tvTitle.setText(R.string.bio_t5);
			}
			else if((bodyClass==2&&sensibilityClass==2&&intelligenceClass>2)//동요
					||(bodyClass==1&&sensibilityClass==2&&intelligenceClass==2)
					||(bodyClass==1&&sensibilityClass==2&&intelligenceClass>2)
					||(bodyClass==1&&sensibilityClass==1&&intelligenceClass>2)
					||(bodyClass>2&&sensibilityClass==2&&intelligenceClass>2))//동요
			{
				tvTitle.setText(R.string.bio_t6);
			}
			else if((bodyClass==2&&sensibilityClass>2&&intelligenceClass==1)//퇴화기
					||(bodyClass==2&&sensibilityClass==2&&intelligenceClass==1)
					||(bodyClass>2&&sensibilityClass==1&&intelligenceClass==2)
					||(bodyClass==1&&sensibilityClass>2&&intelligenceClass==2))
			{
				tvTitle.setText(R.string.bio_t7);
			}
			else if((bodyClass==2&&sensibilityClass==2&&intelligenceClass==2)//쇠퇴기
					||(bodyClass==1&&sensibilityClass==1&&intelligenceClass==2)
					||(bodyClass==1&&sensibilityClass==2&&intelligenceClass==1))
			{
				tvTitle.setText(R.string.bio_t8);
			}
			else
			{
				// Any mix not matched above falls through to this title.
				tvTitle.setText(R.string.bio_t9);
			}
			
			//컨텐츠 셋팅
			String sDes = "";
			if(bodyClass == 5)
			{
				sDes = getString(R.string.bio_s1_1);
			}
			else if(bodyClass == 4)
			{
				sDes = getString(R.string.bio_s1_2);
			}
			else if(bodyClass == 3)
			{
				sDes = getString(R.string.bio_s1_3);
			}
			else if(bodyClass == 2)
			{
				sDes = getString(R.string.bio_s1_4);
			}
			else
			{
				sDes = getString(R.string.bio_s1_5);
			}
			
			// Emotion has only four texts, so classes 4 and 5 share one.
			if(sensibilityClass == 5||sensibilityClass == 4)
			{
				sDes += "\n"+getString(R.string.bio_s2_1);
			}
			else if(sensibilityClass == 3)
			{
				sDes += "\n"+getString(R.string.bio_s2_2);
			}
			else if(sensibilityClass == 2)
			{
				sDes += "\n"+getString(R.string.bio_s2_3);
			}
			else
			{
				sDes += "\n"+getString(R.string.bio_s2_4);
			}
			
			if(intelligenceClass == 5)
			{
				sDes += "\n"+getString(R.string.bio_s3_1);
			}
			else if(intelligenceClass == 4)
			{
				sDes += "\n"+getString(R.string.bio_s3_2);
			}
			else if(intelligenceClass == 3)
			{
				sDes += "\n"+getString(R.string.bio_s3_3);
			}
			else if(intelligenceClass == 2)
			{
				sDes += "\n"+getString(R.string.bio_s3_4);
			}
			else
			{
				sDes += "\n"+getString(R.string.bio_s3_5);
			}
		
			tvDes.setText(sDes);	
		}	
	}
	
	/**
	 * Fills the neighbouring-day views: the decrement moves to the day before the base day, and
	 * the later add of two moves to the day after. The int cast truncates toward zero, so the
	 * values stay within -100..100.
	 */
	public void setBio2(int nPassDay)
	{
		nPassDay--;
		// Uses a six-decimal PI rather than Math.PI.
		double PI = 3.141592;
		
		// Example: day 9 gives sin(9/23·2π) ≈ 0.63, so body is 63 and is shown in blue.
		int body = (int)(Math.sin((double)nPassDay / 23 * 2 * PI) * 100);   //체력 23
		int sensibility = (int)(Math.sin((double)nPassDay / 28 * 2 * PI) * 100);   //감성 28
		int intelligence = (int)(Math.sin((double)nPassDay / 33 * 2 * PI) * 100);   //지성 33
	
		// Negative values turn red and all others blue, because the text later shows only the
		// magnitude.
		if(body < 0)
		{
			tvBodyNum2.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvBodyNum2.setTextColor(Color.parseColor("#0095fe"));
		}

		if(sensibility < 0)
		{
			tvEmotionNum2.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvEmotionNum2.setTextColor(Color.parseColor("#0095fe"));
		}
		
		if(intelligence < 0)
		{
			tvIntelligenceNum2.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvIntelligenceNum2.setTextColor(Color.parseColor("#0095fe"));
		}
		
		
		// Absolute values are taken only after colouring, so the sign survives as the colour.
		body = Math.abs(body);
		sensibility = Math.abs(sensibility);
		intelligence = Math.abs(intelligence);

		tvBodyNum2.setText(""+body);
		tvEmotionNum2.setText(""+sensibility);
		tvIntelligenceNum2.setText(""+intelligence);
		
		
		nPassDay+=2;
		 body = (int)(Math.sin((double)nPassDay / 23 * 2 * PI) * 100);   //체력 23
		 sensibility = (int)(Math.sin((double)nPassDay / 28 * 2 * PI) * 100);   //감성 28
		 intelligence = (int)(Math.sin((double)nPassDay / 33 * 2 * PI) * 100);   //지성 33
		
		if(body < 0)
		{
			tvBodyNum3.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvBodyNum3.setTextColor(Color.parseColor("#0095fe"));
		}

		if(sensibility < 0)
		{
			tvEmotionNum3.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvEmotionNum3.setTextColor(Color.parseColor("#0095fe"));
		}
		
		if(intelligence < 0)
		{
			tvIntelligenceNum3.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvIntelligenceNum3.setTextColor(Color.parseColor("#0095fe"));
		}
		
		
		body = Math.abs(body);
		sensibility = Math.abs(sensibility);
		intelligence = Math.abs(intelligence);

		tvBodyNum3.setText(""+body);
		tvEmotionNum3.setText(""+sensibility);
		tvIntelligenceNum3.setText(""+intelligence);
		
	}
	
	/**
	 * Shows the main values for one day, then passes the same base day to setBio2 for the days on
	 * either side.
	 */
	public void setBio(int nPassDay, String todayDate, String yesterdayDate, String tomorrowDate)
	{	
		tvName.setText(BabyMC.m_curBaby.sName);
		tvDate.setText(todayDate);	
		
		//해당날짜의일수에 따른 5가지데이터 산출
		int nCurDate = nPassDay;
		// Zero means today, and the day index becomes the baby's nBornedDay minus one. An
		// nBornedDay of 1 gives day 0, where all three sines are 0, so every value shows 0 in blue
		// with the s5 image and setTitle picks bio_t2.
		if(nPassDay == 0)	//오늘이면
		{
			
			nCurDate = BabyMC.m_curBaby.nBornedDay-1;			
		}
		else //날짜선택이면 타이틀 날짜수정
		{
			// A picked day hides the today, yesterday and tomorrow labels; nothing here shows them
			// again, so they stay hidden after the first accepted pick.
			tvToday.setVisibility(TextView.INVISIBLE);
			TextView tvyes = (TextView)findViewById(R.id.textView10);
			TextView tvtow = (TextView)findViewById(R.id.TextView06);
			tvyes.setVisibility(TextView.INVISIBLE);
			tvtow.setVisibility(TextView.INVISIBLE);
		}
		
		double PI = 3.141592;
		
		
		int body = (int)(Math.sin((double)nCurDate / 23 * 2 * PI) * 100);   //체력 23
		int sensibility = (int)(Math.sin((double)nCurDate / 28 * 2 * PI) * 100);   //감성 28
		int intelligence = (int)(Math.sin((double)nCurDate / 33 * 2 * PI) * 100);   //지성 33
		
		if(body < 0)
		{
			tvBodyNum.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvBodyNum.setTextColor(Color.parseColor("#0095fe"));
		}

		if(sensibility < 0)
		{
			tvEmotionNum.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvEmotionNum.setTextColor(Color.parseColor("#0095fe"));
		}
		
		if(intelligence < 0)
		{
			tvIntelligenceNum.setTextColor(Color.parseColor("#e73723"));
		}
		else
		{
			tvIntelligenceNum.setTextColor(Color.parseColor("#0095fe"));
		}
		
		//값에따라 이미지셋팅 (90 이상 , 50이상 90미만, 50이하 20초과, -20이상 20이하, -20미만) 5단계
		if(body >= 90)	//좋음
		{
			ivBody.setImageResource(R.drawable.s1);
		}
		else if(body >= 50)	//보통
		{
			ivBody.setImageResource(R.drawable.s2);
		}
		else if(body > 20)	//보통
		{
			ivBody.setImageResource(R.drawable.s3);
		}
		else if(body >= -20)	//나쁨
		{
			ivBody.setImageResource(R.drawable.s5);
		}
		else
		{
			ivBody.setImageResource(R.drawable.s4);
		}
		
		if(sensibility >= 90)	//좋음
		{
			ivEmotion.setImageResource(R.drawable.s1);
		}
		else if(sensibility >= 50)	//보통
		{
			ivEmotion.setImageResource(R.drawable.s2);
		}
		else if(sensibility > 20)	//보통
		{
			ivEmotion.setImageResource(R.drawable.s3);
		}
		else if(sensibility >= -20)	//나쁨
		{
			ivEmotion.setImageResource(R.drawable.s5);
		}
		else
		{
			ivEmotion.setImageResource(R.drawable.s4);
		}
		
		if(intelligence >= 90)	//좋음
		{
			ivIntelligence.setImageResource(R.drawable.s1);
		}
		else if(intelligence >= 50)	//보통
		{
			ivIntelligence.setImageResource(R.drawable.s2);
		}
		else if(intelligence > 20)	//보통
		{
			ivIntelligence.setImageResource(R.drawable.s3);
		}
		else if(intelligence >= -20)	//나쁨
		{
			ivIntelligence.setImageResource(R.drawable.s5);
		}
		else
		{
			ivIntelligence.setImageResource(R.drawable.s4);
		}
		
		// Called before Math.abs so that the classes see the signed values.
		setTitle(body, sensibility, intelligence);
		
		body = Math.abs(body);
		sensibility = Math.abs(sensibility);
		intelligence = Math.abs(intelligence);

		tvBodyNum.setText(""+body);
		tvEmotionNum.setText(""+sensibility);
		tvIntelligenceNum.setText(""+intelligence);
		
		tvDate2.setText(yesterdayDate);
		tvDate3.setText(tomorrowDate);
		setBio2(nCurDate);
	}
}
