/*
 * Refreshes home-screen widgets that show a pet's name, its age in days, months and years, its
 * breed and sex, and its photo. A caller first stores the context, widget manager and widget ids
 * in static fields through regAppWidget. When the service then starts, onStart builds the data
 * managers, runs updateAppWidget for each stored id and stops itself. updateAppWidget loads the
 * pet's record and the widget's style settings, picks a layout by background colour and opacity,
 * fills the text and image views, and pushes the result to the widget manager. Bitmaps decoded for
 * some device models are kept in a static list, so the previous one for a widget can be recycled
 * on the next refresh.
 */
package pr.lifestyle.animalwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Calendar;
import java.util.Locale;

/**
 * Started service with no binding; each start does one update pass and then the service stops
 * itself.
 */
public class BabyMCService extends Service
{
	/**
	 * Static so that values set by regAppWidget before the service exists are still there when
	 * onStart runs. Only the last registration is kept, so a second call replaces the ids of the
	 * first.
	 */
	private static AppWidgetManager m_appWidgetManager;
	private static Context m_context;
	private static int[] m_sAppIds;
	/**
	 * Created in onStart and read by updateAppWidget, so calling updateAppWidget before onStart
	 * has run leaves it null.
	 */
	private BabyMCDataMgr dataMgr = null;
	private BabyDataMgrEX dataMgrEX = null;
	
	/**
	 * Read once when the service instance is created. The language code drives the name's text
	 * size, the spacing between month and day, the Russian year suffixes and the Korean adoption
	 * view.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	/**
	 * Static, so entries outlive each short-lived service instance; each entry pairs a widget id
	 * with the record whose decoded bitmap it still holds.
	 */
	public static ArrayList<WidgetBitmapData> widgetBitmapList = new ArrayList<WidgetBitmapData>();

	@Override
	public void onStart(Intent intent, int startId)
	{
		
		Log.d("BabyMCService", "onStart 호출!!");

		// Rebuilt on every start from the context stored by regAppWidget, not from this service's
		// own context.
		dataMgr = new BabyMCDataMgr(m_context);
		dataMgrEX  = new BabyDataMgrEX(m_context);
		
		if (widgetBitmapList == null)
			widgetBitmapList = new ArrayList<WidgetBitmapData>();
		
		// Without a prior regAppWidget call there are no ids, so the service stops without
		// touching any widget.
		if (m_sAppIds != null)
		{
			final int N = m_sAppIds.length;
			for (int i = 0; i < N; i++)
	        {
	            int appWidgetId = m_sAppIds[i];
	            updateAppWidget(m_context, m_appWidgetManager, appWidgetId);
	        }
		}
		// Each start does a single pass, and every update has already been handed to the widget
		// manager, so stopping here loses nothing.
		stopSelf();
	}
 
	@Override
	public void onDestroy()
	{
		Log.d("BabyMCService", "onDestroy 호출!!");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	/**
	 * Must run before the service is started; it only records the arguments, and the update itself
	 * waits for onStart.
	 */
	public static void regAppWidget(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds)
	{
		m_sAppIds = appWidgetIds;
		m_context = context;
		m_appWidgetManager = appWidgetManager;
	}
	
	/**
	 * Frees the bitmap held for this widget and drops its entry. The loop stops at the first
	 * match, which is enough because updateAppWidget calls this before each add, leaving at most
	 * one entry per widget id. Breaking right after the remove also keeps the loop from reading
	 * past the shortened list.
	 */
	public void recycleOldBitmap(int appWidgetId)
	{
		int nCnt = widgetBitmapList.size();
		for(int i=0;i<nCnt;i++)
		{
			WidgetBitmapData data = widgetBitmapList.get(i);
			if (data == null) continue;
			
			if (data.widgetId == appWidgetId)
			{
				if ((data.data != null) && (data.data.bmPicture != null))
				{
					data.data.bmPicture.recycle();
					data.data.bmPicture = null;
				}
				widgetBitmapList.remove(data);
				break;
			}			
		}
	}
	
	/**
	 * Each call moves birth one day forward, so the caller's Calendar is changed. It then
	 * recomputes the whole months to today and returns nDays once that count drops below nMonths.
	 * Recursion depth equals the result. Example: birth Jan 10, today Mar 15, nMonths 2: Jan 11 to
	 * Jan 15 still give 2 months and Jan 16 gives 1, so it returns 5.
	 */
	public int getMonthDays(Calendar today,Calendar birth,int nMonths,int nDays)
	{
		// The birth date is advanced before counting, so the first call already tests the day
		// after birth. A result of 0 therefore means the very next day would already lower the
		// month count.
		birth.add(Calendar.DAY_OF_MONTH,1);
		int nThisMonth = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12;
		nThisMonth += (today.get(Calendar.MONTH) + 1) - (birth.get(Calendar.MONTH) + 1);
		if (today.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH) < 0)
			nThisMonth--;
		// Clamped to 0 the same way as in updateAppWidget, so the comparison with nMonths matches
		// the caller's own count.
		if (nThisMonth < 0)	nThisMonth = 0;
		if (nMonths == nThisMonth)
			nDays++;
		else
			return nDays;
		return getMonthDays(today,birth,nMonths,nDays);
	}
	
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId)
    {

    	RemoteViews updateViews;
        BabyDataMgrEX exMgr = new BabyDataMgrEX(context);
        // If no record comes back, nothing below runs and this widget is left as it was in this
        // pass.
        MyBabyData curBaby = dataMgr.getBabyData(appWidgetId,exMgr);

       if (curBaby != null)
       {
    	   // Settings are looked up by the pet's child id, not by the widget id. Null means the 65
    	   // layout is used and text colours stay as the layout defines them.
    	   WidgetData wData = dataMgrEX.getWidgetSetting(curBaby.nChildId);
    	   WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	   Display display = wm.getDefaultDisplay();
    	   display.getWidth();

    	   String sModel = "MODEL:"+android.os.Build.MODEL;

    	   // Colour codes 0 to 3 select a family of layouts, and opacity 20, 35, 50 or 65 selects
    	   // one layout inside it. Any other opacity falls to the 80 layout, and any other colour
    	   // code falls to the plain layout. Example: colour 2 with opacity 40 gives
    	   // baby_widget_layout_g80.
    	   if (wData == null)
    	   {
    		   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b65); //초기값
    	   }
    	   else
    	   {
    		   if (wData.nBackColor == 0) //배경색 검정
    		   {
    			   if (wData.nBackAlpha == 20)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b20);
    	    	   }
    			   else if (wData.nBackAlpha == 35)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b35);
    	    	   }
    			   else if (wData.nBackAlpha == 50)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b50);
    	    	   }
    			   else if (wData.nBackAlpha == 65)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b65);
    	    	   }
    			   else
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b80);
    	    	   }
    		   }
    		   else if (wData.nBackColor == 1) //배경색 하양
    		   {
    			   if (wData.nBackAlpha == 20)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w20);
    	    	   }
    			   else if (wData.nBackAlpha == 35)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w35);
    	    	   }
    			   else if (wData.nBackAlpha == 50)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w50);
    	    	   }
    			   else if (wData.nBackAlpha == 65)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w65);
    	    	   }
    			   else
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w80);
    	    	   }
    		   }
    		   else if (wData.nBackColor == 2) //배경색 초록
    		   {
    			   if (wData.nBackAlpha == 20)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g20);
    	    	   }
    			   else if (wData.nBackAlpha == 35)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g35);
    	    	   }
    			   else if (wData.nBackAlpha == 50)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g50);
    	    	   }
    			   else if (wData.nBackAlpha == 65)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g65);
    	    	   }
    			   else
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g80);
    	    	   }
    		   }
    		   else if (wData.nBackColor == 3) //배경색 오렌지
    		   {
    			   if (wData.nBackAlpha == 20)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o20);
    	    	   }
    			   else if (wData.nBackAlpha == 35)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o35);
    	    	   }
    			   else if (wData.nBackAlpha == 50)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o50);
    	    	   }
    			   else if (wData.nBackAlpha == 65)
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o65);
    	    	   }
    			   else
    	    	   {
    				   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o80);
    	    	   }
    		   }
    		   else
    		   {
    			   updateViews = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout);
    		   }
    	   }
    	   
 //     Remote Views를 이용하여 이미지, 텍스트등을 변경시킨다.
          updateViews.setTextViewText(R.id.textView3, curBaby.sName);
          // Names in languages other than Korean, Japanese and Chinese get a fixed text size of 20
          // through the view's setTextSize method.
          if (!(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")))
          {
        	  updateViews.setFloat(R.id.textView3, "setTextSize", 20);
          }

          if (wData != null)
  		  {
  			  updateViews.setTextColor(R.id.textView3,wData.nNameColor); //글씨 색상 변경함;
      	  }
        
          updateViews.setTextViewText(R.id.TextView04, getString(R.string.births) + curBaby.nBornedDay + getString(R.string.days));
          SharedPreferences pref = getSharedPreferences("babywidget", Context.MODE_PRIVATE);
          // Calendar months are the default (1); any other stored value switches to fixed 30-day
          // months.
          int nCalMethod = pref.getInt("CalMethod",1);

       //개월수 계산
          String sMonths = ""; 
          String sKAge = "";
          if(nCalMethod == 1) //run time 계산
          {
        	  Calendar today = Calendar.getInstance();
              // Counts whole calendar months: the year gap times 12 plus the month gap, less one
              // when today's day of month comes before the birth day. Example: born Jan 20 and
              // today Mar 15 of the same year gives 2; then 15 minus 20 is negative, so the count
              // is 1.
              int nThisMonth = (today.get(Calendar.YEAR) - curBaby.dBirthDate.get(Calendar.YEAR)) * 12;
              nThisMonth += (today.get(Calendar.MONTH) + 1) - (curBaby.dBirthDate.get(Calendar.MONTH) + 1);
              if (today.get(Calendar.DAY_OF_MONTH) - curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH) < 0)
            	  nThisMonth--;
              if (nThisMonth < 0)	nThisMonth = 0;
              if (nThisMonth == 0)
              {
            	  sMonths = nThisMonth + getString(R.string.months);
            	  updateViews.setTextViewText(R.id.TextView06,sMonths);
              }
              else
              {
            	  // A fresh Calendar set to the birth date is passed because getMonthDays moves
            	  // its argument forward day by day, and passing dBirthDate would change the pet's
            	  // record. Continuing the example above, it returns 26, giving 1 month 26 days.
            	  Calendar cal = Calendar.getInstance();
                  cal.set(curBaby.dBirthDate.get(Calendar.YEAR), curBaby.dBirthDate.get(Calendar.MONTH), curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
                  
            	  int nDays = getMonthDays(today,cal,nThisMonth,0);
                  // With no leftover days, only the months are shown.
                  if (nDays == 0) 
                  {
                	  sMonths = nThisMonth + getString(R.string.months);
                	  updateViews.setTextViewText(R.id.TextView06,sMonths);
                  }
                  else
                  {
                	  // Korean, Japanese and Chinese put a space between the month and day parts;
                	  // other languages join them directly.
                	  if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh"))
                	  {
                    	  updateViews.setTextViewText(R.id.TextView06, nThisMonth + getString(R.string.months) + " " + nDays +  getString(R.string.day));
                	  }
                	  else
                	  {
                    	  updateViews.setTextViewText(R.id.TextView06, nThisMonth + getString(R.string.months) + nDays +  getString(R.string.day));
                	  }
                  }
              }
          }
          else //태어난 날짜로 계산 
          {
        	  // Uses fixed 30-day months from the stored day count. Example: 75 days gives 75 / 30
        	  // = 2 months and 75 % 30 = 15 days, while 60 days gives 2 months with no day part.
        	  // Under 30 days the line shows 0 months.
        	  if (curBaby.nBornedDay >= 30)
        	  {
        		  int nMonth = curBaby.nBornedDay / 30;
        		  int nDay =  curBaby.nBornedDay % 30;
        		  if (nDay == 0)
        		  {
        			  sMonths = nMonth + getString(R.string.months);
        			  updateViews.setTextViewText(R.id.TextView06,sMonths);
        		  }
        		  else
        		  {
        			  if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh"))
              		  {              		  
      	                updateViews.setTextViewText(R.id.TextView06, nMonth + getString(R.string.months) + " " + nDay + getString(R.string.day));
              		  }
                	  else
                	  {
        	              updateViews.setTextViewText(R.id.TextView06, nMonth + getString(R.string.months) + nDay + getString(R.string.day));
                	  }
        		  }
        	  }
        	  else
        		  updateViews.setTextViewText(R.id.TextView06, "0" + getString(R.string.months));
          }
          
          Calendar cal = Calendar.getInstance();
          // Counts full years: the year gap, less one if this year's birthday is still ahead.
          // Example: born June 10 five calendar years back and today June 9 gives 5; the month is
          // the same and 9 is before 10, so the result is 4. The check runs only for a positive
          // gap.
          int nYear =  cal.get(Calendar.YEAR) - curBaby.dBirthDate.get(Calendar.YEAR);
          if (nYear > 0)
          {
        	  if (cal.get(Calendar.MONTH) < curBaby.dBirthDate.get(Calendar.MONTH))
        		  nYear--;
        	  else if (cal.get(Calendar.MONTH) == curBaby.dBirthDate.get(Calendar.MONTH))
        	  {
        		  if (cal.get(Calendar.DAY_OF_MONTH) < curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH))
            		  nYear--;
        	  }
          }
          updateViews.setTextViewText(R.id.TextView05,nYear + getString(R.string.age));

          // For Russian, the age text is replaced with a year suffix chosen from the number. 0
          // shows nothing. 1, 21, 31, 41, 51 and 61 take the first form. 2 to 4, 22 to 24, 32 to
          // 34, 42 to 44 and 52 to 54 take the second. All other ages take the third.
          if (languages.equals("ru"))
          {
        	  if (nYear == 0)
        		  updateViews.setTextViewText(R.id.TextView05,"");
        	  else if (nYear == 1)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "год");
        	  else if (nYear < 5)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "года");
        	  else if (nYear < 21)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "лет");
        	  else if ((nYear == 21) || (nYear == 31) || (nYear == 41) || (nYear == 51) || (nYear == 61))
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "год");
        	  else if (nYear < 25)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "года");
        	  else if (nYear < 31)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "лет");
        	  else if (nYear < 35)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "года");
        	  else if (nYear < 41)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "лет");
        	  else if (nYear < 45)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "года");
        	  else if (nYear < 51)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "лет");
        	  else if (nYear < 55)
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "года");
        	  else
        		  updateViews.setTextViewText(R.id.TextView05,nYear + "лет");
          }
          
          
          // The day, age and month lines share one colour, while the name and the breed line each
          // have their own.
          if (wData != null)
  		  {
  			  updateViews.setTextColor(R.id.TextView04,wData.nWordColor); //일수 색상 변경함;
  			  updateViews.setTextColor(R.id.TextView05,wData.nWordColor); //나이 색상 변경함;
  			  updateViews.setTextColor(R.id.TextView06,wData.nWordColor); //개월 색상 변경함;
      	  }
        
          //종, 성별 표시하기
          String sLast = "";
          sLast = curBaby.sBreed + ", ";
          // A sex code of 0 shows the male sign, and every other value shows the female sign.
          if (curBaby.nSex == 0)
        	  sLast += "♂";
          else
        	  sLast += "♀";

          updateViews.setTextViewText(R.id.TextView07,sLast);
          if (wData != null)
  		  {
        	  updateViews.setTextColor(R.id.TextView07,wData.nEtc1Color); //종, 성별 색상 변경함;
      	  }
          
          if(languages.equals(KOREAN))
          {
        	  // This applies only in Korean, and only when the adoption and birth day counts
        	  // differ. The day line then shows days since adoption, the age line is overwritten
        	  // with days since birth, and the month line becomes years followed by the months
        	  // text in parentheses. Otherwise the lines set above stay as they are.
        	  if(curBaby.nAdoptDay != curBaby.nBornedDay)
        	  {
        		  updateViews.setTextViewText(R.id.TextView04, "가족된지 " + curBaby.nAdoptDay + "일째");
        		  updateViews.setTextViewText(R.id.TextView05, "태어난지 " + curBaby.nBornedDay + "일째");
        		  
        		  // Repeats the month computation above but only builds the string. Here the space
        		  // between months and days is always included, whatever the language.
        		  if(nCalMethod == 1) //run time 계산
                  {
                	  Calendar today = Calendar.getInstance();
                      int nThisMonth = (today.get(Calendar.YEAR) - curBaby.dBirthDate.get(Calendar.YEAR)) * 12;
                      nThisMonth += (today.get(Calendar.MONTH) + 1) - (curBaby.dBirthDate.get(Calendar.MONTH) + 1);
                      if (today.get(Calendar.DAY_OF_MONTH) - curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH) < 0)
                    	  nThisMonth--;
                      if (nThisMonth < 0)	nThisMonth = 0;
                      if (nThisMonth == 0)
                      {
                    	  sMonths = nThisMonth + getString(R.string.months);
                      }
                      else
                      {
                    	  Calendar cals = Calendar.getInstance();
                          cals.set(curBaby.dBirthDate.get(Calendar.YEAR), curBaby.dBirthDate.get(Calendar.MONTH), curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
                          
                    	  int nDays = getMonthDays(today,cals,nThisMonth,0);
                          if (nDays == 0) 
                          {
                        	  sMonths = nThisMonth + getString(R.string.months);
                          }
                          else
                          {
                            	 sMonths = nThisMonth + getString(R.string.months) + " " + nDays +  getString(R.string.day);
                          }
                      }
                  }
                  else //태어난 날짜로 계산 
                  {
                	  if (curBaby.nBornedDay >= 30)
                	  {
                		  int nMonth = curBaby.nBornedDay / 30;
                		  int nDay =  curBaby.nBornedDay % 30;
                		  if (nDay == 0)
                		  {
                			  sMonths = nMonth + getString(R.string.months);
                		  }
                		  else
                		  {
                     	   sMonths = nMonth + getString(R.string.months) + " " + nDay + getString(R.string.day);
                		  }
                	  }
                	  else
                		 sMonths = "0" +getString(R.string.months);
                  }
        		  // Uses nYear from the full-year calculation above, so it follows the same
        		  // birthday rule.
        		  sKAge = nYear + "세( "+ sMonths + " )"; 
        		  updateViews.setTextViewText(R.id.TextView06, sKAge);
        	  }
          }   

          if (curBaby.sImgPath != null)
          {
        	  if (curBaby.sImgPath.length() > 0)
        	  {
        		  // Device models whose name matches these patterns get the decoded bitmap itself;
        		  // all others get a file URI that the widget host loads.
        		  if (sModel.matches(".*SHV-E3.*") || sModel.matches(".*SHV-E47.*") || sModel.matches(".*SM-G72.*"))
        		  {
    	    		  curBaby.bmPicture = BitmapFactory.decodeFile(curBaby.sImgPath);
    	    		  updateViews.setImageViewBitmap(R.id.imageView1,curBaby.bmPicture);
    	    		  // The old bitmap for this widget is freed and its entry removed before the
    	    		  // new record is added, so the list keeps one entry per widget. The new
    	    		  // record is kept so the next refresh can free its bitmap in turn.
    	    		  recycleOldBitmap(appWidgetId); //이전 비트맵을 해제한다.
    	    		  WidgetBitmapData newData = new WidgetBitmapData();
    	    		  newData.widgetId = appWidgetId; 
    	    		  newData.data = curBaby;
    	    		  widgetBitmapList.add(newData); //리스트에 넣어 두고 나중에 찾아서 비트맵을 해제 하도록 함
            	  }
        		  else
        		  {
        	    	  updateViews.setImageViewUri(R.id.imageView1,Uri.parse("")); //이전 이미지를 먼저 지운다.
                	  // The host loads the image from this path itself, so the file must stay
                	  // readable at sImgPath.
                	  Uri uri = Uri.fromFile(new File(curBaby.sImgPath));
                	  updateViews.setImageViewUri(R.id.imageView1,uri);
            	  }
        	  }
            }
            Intent intents = new Intent(context, MyBabyWidgetActivity.class); 
            
            // Tapping the widget root opens MyBabyWidgetActivity. The request code is 0 and no
            // flags are set, so every widget gets an equivalent PendingIntent and opens the same
            // screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
            updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
            // Nothing reaches the widget until this call; all the earlier set calls only record
            // changes in updateViews.
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
      }
        
  	} 
}
